/*
 * The tags list and the child views are kept at the same indexes. addTag inserts into both, and
 * removeTag removes both at the index of the tag. Each view is inflated from tagLayout, gets the
 * title when it is a TextView, keeps its TagItem as the view tag and routes clicks to onClick.
 */
package com.ixvalix.common.component.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows TagItems as views of the tag layout in a FlowLayout; a tap reports the view and its tag,
 * and the init listener may style each view as it is made.
 */
public class TagListView extends FlowLayout implements View.OnClickListener {

	public interface OnTagClickListener {
		void onTagClick(View view, TagItem tag);
	}

	public interface TagInitListener {
		void onInitTag(View view, TagItem tag);
	}

	/**
	 * Parallel to the child views, index for index.
	 */
	private final List<TagItem> tags = new ArrayList<TagItem>();
	private int tagLayout;
	private OnTagClickListener onTagClickListener;
	private TagInitListener onInitTagListener;

	public TagListView(Context context) {
		super(context);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTagLayout(int tagLayout) {
		this.tagLayout = tagLayout;
	}

	public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
		this.onTagClickListener = onTagClickListener;
	}

	/**
	 * Runs only on views made after it is set.
	 */
	public void setOnInitTagListener(TagInitListener onInitTagListener) {
		this.onInitTagListener = onInitTagListener;
	}

	/**
	 * Replaces the shown tags.
	 */
	public void setTags(List<? extends TagItem> tags) {
		// Both are emptied before refilling, so indexes line up from 0.
		removeAllViews();
		this.tags.clear();
		for (TagItem tag : tags) {
			addTag(this.tags.size(), tag);
		}
	}

	public void addTag(int index, TagItem tag) {
		tags.add(index, tag);
		addView(createTagView(tag), index);
	}

	public void removeTag(TagItem tag) {
		// TagItem has no equals of its own, so only the same instance is found.
		int index = tags.indexOf(tag);
		if (index >= 0) {
			tags.remove(index);
			removeViewAt(index);
		}
	}

	private View createTagView(TagItem tag) {
		View view = View.inflate(getContext(), tagLayout, null);
		if (view instanceof TextView) {
			((TextView) view).setText(tag.getTitle());
		}
		view.setTag(tag);
		view.setOnClickListener(this);
		if (onInitTagListener != null) {
			onInitTagListener.onInitTag(view, tag);
		}
		return view;
	}

	@Override
	public void onClick(View view) {
		if (onTagClickListener != null) {
			// The TagItem comes back from the view tag set in createTagView.
			onTagClickListener.onTagClick(view, (TagItem) view.getTag());
		}
	}
}
