/*
 * Builds a title bar by inflating common_title_bar into itself and keeping references to its
 * parts. Each setter then changes one part. setButton is the only code here that sets a button's
 * text, icon and listener together, and it also makes the button visible. The public fields let
 * callers reach the title, badge and author views directly.
 */
package com.ixvalix.common.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;

/**
 * Title bar of the action bar containers: a left (back/close) button, a centred title with an
 * optional author avatar and badges, and up to two right buttons.
 */
public class ActionTitleBar extends RelativeLayout {

	/**
	 * Public so callers can change these views directly, past the setters below.
	 */
	public TextView titleView;
	public ImageView titleBadge;
	public View authorLayout;
	public ImageView authorView;
	public ImageView levelView;

	private TextView leftButton;
	private TextView rightButton;
	private TextView rightButton2;
	private View centerLayout;

	public ActionTitleBar(Context context) {
		super(context);
		init(context);
	}

	public ActionTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ActionTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Every constructor runs this, so the child views exist before any setter is called; inflating
	 * with this as the root adds the layout's views as children of this bar.
	 */
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.common_title_bar, this);
		leftButton = (TextView) findViewById(R.id.title_bar_left);
		rightButton = (TextView) findViewById(R.id.title_bar_right);
		rightButton2 = (TextView) findViewById(R.id.title_bar_right2);
		centerLayout = findViewById(R.id.title_bar_center);
		titleView = (TextView) findViewById(R.id.title);
		titleBadge = (ImageView) findViewById(R.id.title_bar_badge);
		authorLayout = findViewById(R.id.title_bar_author_layout);
		authorView = (ImageView) findViewById(R.id.title_bar_author);
		levelView = (ImageView) findViewById(R.id.title_bar_level);
	}

	public void setTitleText(int resId) {
		titleView.setText(resId);
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	public void setTitleTextColor(int color) {
		titleView.setTextColor(color);
	}

	/**
	 * Shows the drawable left of the title text.
	 */
	public void setTitleDrawable(Drawable drawable) {
		// setCompoundDrawables draws nothing for a drawable without bounds, so it is sized to a
		// square one text line high; a line height of 48 px gives a 48 by 48 icon.
		if (drawable != null) {
			drawable.setBounds(0, 0, titleView.getLineHeight(), titleView.getLineHeight());
		}
		// A null drawable clears any drawable shown before.
		titleView.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * Shows the author block with the avatar loaded from url.
	 */
	public void setAvatar(String url, int placeholder) {
		// Nothing in this class hides the author block again once this has shown it.
		authorLayout.setVisibility(VISIBLE);
		ImageLoadHelper.loadCircleImage(getContext(), authorView, url, placeholder);
	}

	public void setLeftButton(OnClickListener listener, String text) {
		setLeftButton(listener, text, null);
	}

	public void setLeftButton(OnClickListener listener, String text, Drawable icon) {
		setButton(leftButton, listener, text, icon);
	}

	public void setRightButton(OnClickListener listener, String text) {
		setRightButton(listener, text, (Drawable) null);
	}

	public void setRightButton(OnClickListener listener, String text, Drawable icon) {
		setButton(rightButton, listener, text, icon);
	}

	/**
	 * The colour is set after the shared set-up, which leaves colours alone, so only this overload
	 * changes the right button's text colour.
	 */
	public void setRightButton(OnClickListener listener, String text, int textColor) {
		setRightButton(listener, text, (Drawable) null);
		rightButton.setTextColor(textColor);
	}

	public void setRightBtnVisible(int visibility) {
		rightButton.setVisibility(visibility);
	}

	public void setRightButton2Visibility(int visibility) {
		rightButton2.setVisibility(visibility);
	}

	/**
	 * Only the listener is set here; setRightButton2Visibility is needed to show the button.
	 */
	public void setRightButton2Listener(OnClickListener listener) {
		rightButton2.setOnClickListener(listener);
	}

	/**
	 * With both right buttons shown the centre block keeps a wider margin so the title stays clear
	 * of them.
	 */
	public void setRefreshPadding(boolean refresh) {
		// true puts one title_height of padding on each side of the centre block, and false puts
		// none; for example a 48dp height at density 2 gives 96 px on both sides.
		int padding = refresh ? getResources().getDimensionPixelSize(R.dimen.title_height) : 0;
		centerLayout.setPadding(padding, 0, padding, 0);
	}

	/**
	 * Sets a button's icon, text and click listener together and always makes it visible, even
	 * when the text is null and the icon is null.
	 */
	private void setButton(TextView button, OnClickListener listener, String text, Drawable icon) {
		if (icon != null) {
			// The icon gets its own intrinsic size as bounds, because setCompoundDrawables draws
			// nothing for a drawable without bounds; a null icon clears any icon shown before.
			icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
		}
		button.setCompoundDrawables(icon, null, null, null);
		button.setText(text);
		button.setOnClickListener(listener);
		button.setVisibility(VISIBLE);
	}
}
