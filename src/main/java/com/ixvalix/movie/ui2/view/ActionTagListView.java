/*
 * A FlowLayout that shows ActionTypeInfo items as tappable tags. setTags and addTags rebuild
 * everything: they clear the child views and the tags list, then addTag appends each item and adds
 * one inflated view, so list order matches child order. Each view stores its item as its view tag,
 * and onClick reads it back for the OnTagClickListener.
 */
package com.ixvalix.movie.ui2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.tagview.FlowLayout;
import com.ixvalix.movie.data.bean.ActionTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表view
 */
public class ActionTagListView extends FlowLayout implements View.OnClickListener {
	private final List<ActionTypeInfo> tags = new ArrayList<ActionTypeInfo>();
	private int tagLayout = -1;

	private OnTagClickListener onTagClickListener;
	private boolean deleteMode;

	public ActionTagListView(Context context) {
		super(context);
		init();
	}

	public ActionTagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ActionTagListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
	}

	@Override
	public void onClick(View view) {
		if (onTagClickListener != null) {
			// The cast holds because only views built in createTagView get this class as click
			// listener, and each stores its ActionTypeInfo as its tag first.
			ActionTypeInfo tag = (ActionTypeInfo) view.getTag();
			onTagClickListener.onTagClick(view, tag);
		}
	}

	public void setTagLayout(int tagLayout) {
		this.tagLayout = tagLayout;
	}

	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
	}

	public void setOnTagClickListener(ActionTagListView.OnTagClickListener onTagClickListener) {
		this.onTagClickListener = onTagClickListener;
	}

	public interface OnTagClickListener {
		void onTagClick(View tagView, ActionTypeInfo tag);

	}

	public void setTags(List<? extends ActionTypeInfo> tags) {
		addTags(tags, false);
	}

	public void addTags(List<? extends ActionTypeInfo> tags, boolean uniq) {
		// Replaces rather than appends: an empty list leaves the layout empty, and a null list
		// throws at size() after the clearing has already happened.
		removeAllViews();
		this.tags.clear();
		for (int i = 0; i < tags.size(); i++) {
			addTag(tags.get(i), uniq);
		}
	}

	public void addTag(ActionTypeInfo tag, boolean uniq) {
		tags.add(tag);
		addTagView(tag, uniq);
	}

	private void addTagView(ActionTypeInfo tag, boolean uniq) {
		addView(createTagView(tag, uniq));
	}

	private View createTagView(ActionTypeInfo tag, boolean uniq) {
		View view = View.inflate(getContext(),R.layout.fragment_serarch_action_item, null);
		TextView tagView = (TextView) view.findViewById(R.id.tag_text) ;
		TextView recommendTextView = (TextView)view.findViewById(R.id.recommend_text) ;
		tagView.setText(tag.getTitle());
		// Only a recommend value of exactly 1 shows the badge; any other value, such as 0 or 2,
		// hides it with GONE so it takes no space.
		if(tag.getRecommend() == 1){
			recommendTextView.setVisibility(View.VISIBLE);
		}else{
			recommendTextView.setVisibility(View.GONE);
		}
		view.setTag(tag);
		view.setOnClickListener(this);
		return view;
	}

}
