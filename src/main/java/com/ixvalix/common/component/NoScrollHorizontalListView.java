/*
 * HorizontalListView subtype whose touches HorizontalListViewContainer_ListView does not count as
 * horizontal-list touches.
 */
package com.ixvalix.common.component;

import android.content.Context;
import android.util.AttributeSet;

public class NoScrollHorizontalListView extends HorizontalListView {

	public NoScrollHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
