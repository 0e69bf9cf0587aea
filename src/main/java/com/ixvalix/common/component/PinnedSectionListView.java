package com.ixvalix.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List view for adapters that mark the view types of their section rows; the adapter interface
 * is the part the code uses.
 */
public class PinnedSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		/**
		 * Returns true for view types whose rows are section rows.
		 */
		boolean isItemViewTypePinned(int viewType);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
