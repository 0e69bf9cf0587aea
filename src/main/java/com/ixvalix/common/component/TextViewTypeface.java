/*
 * A TextView that applies a named font style from a layout attribute, caches the maxLines it was
 * given and passes non-null text through EmojiParser before display. The static typeface and
 * useCustomFont are shared by every instance and by TextViewTypeface2. They affect only views
 * whose style name is applied after they are set.
 */
package com.ixvalix.common.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixvalix.common.AppResources;
import com.emoji.parser.EmojiParser;

/**
 * 封装TextView,控制字体
 * @ClassName: TextViewTypeface
 * 
 */
public class TextViewTypeface extends TextView {

	/**
	 * Holds the maxLines attribute (1 if absent) or the last setMaxLines value. getMaxLines
	 * returns this instead of asking the base view.
	 */
	private int maxLines;
	public static Typeface typeface;
	public static boolean useCustomFont = false;
	public  TextViewTypeface(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
	}

	public  TextViewTypeface(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs, 0);
	}

	public  TextViewTypeface(Context context) {
		super(context);
		initAttributes(context, null, 0);
	}
	

	/**
	 * 初始化参数
	 * @Title: initAttributes
	 * @param context
	 * @param attrs
	 * @param defStyle void
	 */
	public void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		if (attrs == null) {
			return;
		}
		if (null != attrs) {
			TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.TextViewTypeface);
			setTypeface(a.getString(AppResources.Styleable.TextViewTypeface_typeface));
			a.recycle();
			// Read with defStyle, so a value supplied by a style also counts.
			TypedArray maxlinesTypeArray = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.maxLines }, defStyle, 0);
	        maxLines = maxlinesTypeArray.getInteger(0, 1);
	        maxlinesTypeArray.recycle();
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
        // Any exception, such as a missing asset, is caught, and the typeface stays as it was.
        try {
        	// Bold, regular and light use the shared typeface only when useCustomFont is on. Bold
        	// then adds fake bold.
        	if(typefacename.equals("bold")){
        		if (useCustomFont) {
        			setTypeface(typeface);
				}
                getPaint().setFakeBoldText(true);
        	}else if(typefacename.equals("regular")){
        		if (useCustomFont) {
        			setTypeface(typeface);
				}
				// Regular ends on the default typeface with fake bold off.
				setTypeface(Typeface.DEFAULT);
        		getPaint().setFakeBoldText(false);
        	}else if(typefacename.equals("light")){
        		if (useCustomFont) {
        			setTypeface(typeface);
				}
        		getPaint().setFakeBoldText(false);
        	} else if(typefacename.equals("MediumItalicAlt")){
        		// These three names load a font file from the app's assets on every call.
        		setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "fonts/DINPro-Bold.otf"));
        	}else if(typefacename.equals("din-light")){
        		setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "fonts/DIN-Light.otf"));
        	}else if(typefacename.equals("DINCondensedC")){
        		setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "fonts/PT_DIN_Condensed_Cyrillic.ttf"));
        	}
        	postInvalidate();
        } catch (Exception e) {
        	
        }
	}
	
    @Override
    public void setText(CharSequence text, BufferType type) {
    	// Null text skips the parser.
    	if( text != null )
    		text = EmojiParser.getInstance().parse(text);
        super.setText(text, type);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w > 0) {
            // When the width changes, the current text goes through setText again, so subclasses
            // that lay out text in setText redo it.
            if (oldw != w) {
                // re-apply the text when the width changes
                setText(getText());
            }
        }
    }

	@Override
	public int getMaxLines() {
		return maxLines;
	}

	@Override
	public void setMaxLines(int maxlines) {
		super.setMaxLines(maxlines);
		maxLines = maxlines;
		
	}
}
