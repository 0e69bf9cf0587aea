/*
 * Applies named font styles like TextViewTypeface, on the truncating TextViewEllipsizing base,
 * reading the typeface attribute after the base constructor. It uses TextViewTypeface's static
 * typeface and useCustomFont, so setting those affects both classes.
 */
package com.ixvalix.common.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixvalix.common.AppResources;

/**
 * 封装TextView,控制字体
 * @ClassName: TextViewTypeface2
 * 
 */
public class TextViewTypeface2 extends TextViewEllipsizing {

	public  TextViewTypeface2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A subclass that overrides initAttributes, such as TextViewEx, has its own version run
		// here instead of this one, before its own field initializers.
		initAttributes(context, attrs);
	}

	public  TextViewTypeface2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public  TextViewTypeface2(Context context) {
		super(context);
		initAttributes(context, null);
	}
	

	/**
	 * 初始化参数
	 * @Title: initAttributes
	 * @param context
	 * @param attrs
	 */
	public void initAttributes(Context context, AttributeSet attrs) {
		if (attrs == null) {
			return;
		}
		if (null != attrs) {
			TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.TextViewTypeface);
			setTypeface(a.getString(AppResources.Styleable.TextViewTypeface_typeface));
			a.recycle();
		}
	}
	
	/**
	 * 设置字体
	 * @Title: setTypeface 
	 */
	public void setTypeface(String typefacename){
		if(TextUtils.isEmpty(typefacename)){
			return;
		}
        try {
        	// Unlike TextViewTypeface, regular and light never touch fake bold or the default
        	// typeface. Only two names load asset fonts here.
        	if(typefacename.equals("bold")){
        		if (TextViewTypeface.useCustomFont) {
        			setTypeface(TextViewTypeface.typeface);
				}
                getPaint().setFakeBoldText(true);
        	}else if(typefacename.equals("regular")){
        		if (TextViewTypeface.useCustomFont) {
        			setTypeface(TextViewTypeface.typeface);
				}
        		
        	}else if(typefacename.equals("light")){
        		if (TextViewTypeface.useCustomFont) {
        			setTypeface(TextViewTypeface.typeface);
				}
        	}else if(typefacename.equals("MediumItalicAlt")){
        		// A missing asset makes createFromAsset throw, and the catch below leaves the
        		// typeface unchanged.
        		setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "fonts/DIN-MediumItalicAlt.otf"));
        	}else if(typefacename.equals("din-light")){
        		setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "fonts/DIN-Light.otf"));
        	}
        } catch (Exception e) {
        	
        }
	}
	
}
