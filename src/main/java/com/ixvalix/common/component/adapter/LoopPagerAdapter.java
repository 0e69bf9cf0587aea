package com.ixvalix.common.component.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Pager adapter that goes round: with more than one real page it offers a very long run of pages,
 * page p showing real page p % getRealCount(). Page views are kept per view type when they leave
 * and handed back to getRealView as convert views.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

	/**
	 * With 3 real pages getCount gives 30000. A count of 0 or 1 is returned unchanged, so one page
	 * never loops.
	 */
	private static final int LOOPS = 10000;

	/**
	 * One queue of spare views per view type index; the queues are added as types are met. Types
	 * must be non-negative.
	 */
	private final ArrayList<LinkedList<View>> recycled = new ArrayList<LinkedList<View>>();

	public abstract int getRealCount();

	public abstract View getRealView(int position, View convertView, ViewGroup container);

	public int getViewTypeCount() {
		return 1;
	}

	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		int real = getRealCount();
		return real > 1 ? real * LOOPS : real;
	}

	private LinkedList<View> recycled(int type) {
		while (recycled.size() <= type) {
			recycled.add(new LinkedList<View>());
		}
		return recycled.get(type);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// E.g. position 7 with 3 real pages shows real page 1. The pager only asks for positions
		// below getCount, so the real count is above 0 here.
		int real = position % getRealCount();
		int type = getItemViewType(real);
		View view = getRealView(real, recycled(type).poll(), container);
		// The type goes in the tag so destroyItem can return the view to the right queue.
		view.setTag(com.dbdfdfgf.dgfsdg.R.id.loop_pager_view_type, type);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		// This works only for views made by instantiateItem, since the tag must hold the type.
		recycled((Integer) view.getTag(com.dbdfdfgf.dgfsdg.R.id.loop_pager_view_type)).offer(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged destroy and recreate every page on screen.
		return POSITION_NONE;
	}
}
