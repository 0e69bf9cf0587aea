/*
 * Reads the typeface attribute from XML and makes the text bold only when the value is exactly
 * "bold"; any other value, or none, leaves the paint as it was.
 */
package com.ixvalix.common.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixvalix.common.AppResources;

/**
 * EditText whose typeface attribute "bold" makes its text bold, like TextViewTypeface.
 */
public class EditTextTypeface extends EditText {

	public EditTextTypeface(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.TextViewTypeface);
		// Calling equals on the literal means a missing attribute, for which getString returns
		// null, does not throw.
		if ("bold".equals(a.getString(AppResources.Styleable.TextViewTypeface_typeface))) {
			getPaint().setFakeBoldText(true);
		}
		a.recycle();
	}
}
