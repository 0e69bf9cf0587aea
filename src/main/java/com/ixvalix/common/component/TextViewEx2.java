/*
 * Widens letter gaps by inserting a no-break space between characters and scaling each inserted
 * space horizontally. getText returns the caller's text without the spaces, while the base view
 * holds the spaced version. setText, setLetterSpacing and the letterSpacing attribute all rebuild
 * the spaced version through applySpacing.
 */
package com.ixvalix.common.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;

import com.ixvalix.common.AppResources;

public class TextViewEx2 extends TextViewTypeface {

	public TextViewEx2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}
	public TextViewEx2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}
	public TextViewEx2(Context context) {
		super(context);
		initAttributes(context, null);
	}
	public void initAttributes(Context context, AttributeSet attrs){
		if (attrs == null) {
			return;
		}
		if (null != attrs) {
			TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.TextViewEx2);
			// Read as a pixel dimension. The default of 0 leaves the text unspaced.
			letterSpacing=a.getDimensionPixelSize(AppResources.Styleable.TextViewEx2_letterSpacing, 0);
			applySpacing();
			a.recycle();
		}
	}

	private CharSequence text;
	private float letterSpacing = 0;

	@Override
	public void setLetterSpacing(float letterSpacing) {
		this.letterSpacing = letterSpacing;
		applySpacing();
	}

	@Override
	public float getLetterSpacing() {
		return letterSpacing;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		this.text = text;
		applySpacing();
	}

	@Override
	public CharSequence getText() {
		return text;
	}

	private void applySpacing() {
		// Empty text, or a spacing of zero or less, is set as it is.
		if (TextUtils.isEmpty(text) || letterSpacing <= 0) {
			super.setText(text, BufferType.SPANNABLE);
			return;
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < text.length() - 1; i++) {
			builder.append(text.charAt(i));
			builder.append("\u00A0");
		}
		builder.append(text.charAt(text.length() - 1));
		SpannableString spannableString = new SpannableString(builder.toString());

		// The inserted spaces sit at every odd index. For example, "abc" becomes a, space, b,
		// space, c, with spaces at indexes 1 and 3.
		for (int i = 1; i < builder.toString().length(); i += 2) {
			// The scale is (letterSpacing + 1) / 10, so 9 gives 1.0, a normal space, and 19 gives
			// 2.0. Values between 0 and 9 make the gaps narrower than a space.
			spannableString.setSpan(new ScaleXSpan((letterSpacing + 1) / 10), i, i + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		super.setText(spannableString, BufferType.SPANNABLE);
	}

}
