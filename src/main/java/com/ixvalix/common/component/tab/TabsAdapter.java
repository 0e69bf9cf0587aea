/*
 * Supplies the tab views for a TabsView and styles the selected one differently. The constructor
 * registers the adapter as the view's TabSelectedListener. When TabsView reports a new page,
 * onTabSelected stores the index and calls notifyDataSetChanged. TabsView's observer then rebuilds
 * the tabs through getView, which recolors the titles and shows or hides each tip marker.
 */
package com.ixvalix.common.component.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvalix.common.AppResources;
import com.ixvalix.common.component.TextViewTypeface;

public class TabsAdapter extends BaseAdapter implements TabsView.TabSelectedListener {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Index that getView styles as selected. It starts at 0 and is changed only by onTabSelected.
	 */
	private int selectedIndex = 0;
	private String[] titles;
	private int selectedColor;
	private int unSelectedColor;
	/**
	 * Holds -1 until setItemLayout is called. Any negative value makes getView fall back to the
	 * default tab item layout.
	 */
	private int itemLayout = -1;

	private boolean hasTips = false;
	/**
	 * Read only while hasTips is true. It is indexed by tab position, so it needs at least as many
	 * entries as titles.
	 */
	private boolean[] tips;

	@Override
	public Object getItem(int position) {
		return getTitle(position);
	}

	/**
	 * Colors come from the theme's tab attributes. When the theme does not define them, the
	 * resource colors are used instead.
	 */
	public TabsAdapter(Context context, TabsView tabsView) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		tabsView.setOnTabSelectedListener(this);
		TypedArray a = context.getTheme().obtainStyledAttributes(
				new int[] { AppResources.Attr.color_activity_tab_normal, AppResources.Attr.color_activity_tab_selected });

		int normColor = a.getColor(0, context.getResources().getColor(AppResources.ColorRes.color_white_activity_tab_normal));

		int selectedColor = a.getColor(1, context.getResources().getColor(AppResources.ColorRes.color_white_activity_tab_selected));
		// The TypedArray is recycled once both colors have been read.
		a.recycle();

		unSelectedColor = normColor;
		this.selectedColor = selectedColor;
	}

	public void setItemLayout(int layout) {
		itemLayout = layout;
	}

	public void setTitles(String[] titles) {
		this.titles = titles;
		// Plain titles clear the tip flag, so every tip marker is set INVISIBLE on the next
		// getView.
		hasTips = false;
		this.notifyDataSetChanged();
	}

	public void setTitlesAndTips(String[] titles, boolean[] tips) {
		this.titles = titles;
		hasTips = true;
		this.tips = tips;
		this.notifyDataSetChanged();
	}

	public void setSelectedColor(int selectedColor) {
		this.selectedColor = selectedColor;
		this.notifyDataSetChanged();
	}

	public void setUnSelectedColor(int unSelectedColor) {
		this.unSelectedColor = unSelectedColor;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return titles != null ? titles.length : 0;
	}

	public String getTitle(int position) {
		// Returns null for a null array or an out-of-range index. getView treats that null as "no
		// view".
		return titles != null && position >= 0 && position < titles.length ? titles[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String title = getTitle(position);
		if (title == null) {
			// With no title there is nothing to bind, so null is returned even if a recycled view
			// was passed in.
			convertView = null;
		} else {
			// A non-null convertView is reused as it is. TabsView passes its existing child at
			// that index here.
			if (convertView == null) {
				if (itemLayout >= 0) {
					convertView = inflater.inflate(itemLayout, null);
				} else {
					convertView = inflater.inflate(AppResources.Layout2.tab_item, null);
				}
			}
			TextViewTypeface titleTV = (TextViewTypeface) convertView.findViewById(AppResources.Id.tab_name);
			// The selected tab gets the selected color and the "MediumItalicAlt" typeface. Every
			// other tab reverts to the unselected color and "regular", so a recycled view never
			// keeps old styling.
			if (position == selectedIndex) {
				titleTV.setTextColor(selectedColor);
				titleTV.setTypeface("MediumItalicAlt");
			} else {
				titleTV.setTextColor(unSelectedColor);
				titleTV.setTypeface("regular");
			}
			titleTV.setText(title);

			View tipV = convertView.findViewById(AppResources.Id.tab_tip);
			// The layout may lack the tip view entirely. INVISIBLE rather than GONE keeps its
			// space, so the title does not shift when a tip appears.
			if (tipV != null) {
				if (hasTips) {
					if (tips[position]) {
						tipV.setVisibility(View.VISIBLE);
					} else {
						tipV.setVisibility(View.INVISIBLE);
					}
				} else {
					tipV.setVisibility(View.INVISIBLE);
				}
			}

		}
		return convertView;
	}

	@Override
	public void onTabSelected(int index) {
		selectedIndex = index;
		this.notifyDataSetChanged();
	}

}
