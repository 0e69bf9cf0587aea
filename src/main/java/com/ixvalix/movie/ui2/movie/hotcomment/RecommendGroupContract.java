/*
 * Declares the view and presenter pair for the recommendation grid: the presenter loads
 * recommendations and resolves clicks by position, and the view shows them.
 */
package com.ixvalix.movie.ui2.movie.hotcomment;

import android.view.View;

import com.ixvalix.movie.PageCallback;
import com.ixvalix.movie.ViewStateCallback;
import com.ixvalix.movie.data.bean.RecommendInfo;

import java.util.ArrayList;

public class RecommendGroupContract {

	/**
	 * View接口
	 */
	interface RecommendGroupView extends ViewStateCallback<RecommendGroupPresenter> {

		void showRecommends(ArrayList<RecommendInfo> recommends);

		/**
		 * index is the clicked adapter position, passed so the view can log it.
		 */
		void showRecommendClicked(RecommendInfo info, int index);

	}

	/**
	 * Presenter接口
	 */
	interface RecommendGroupPresenter extends PageCallback {

		// 刷新
		void loadRecommends(boolean loadMore);

		// 推荐点击
		void onRecommendClick(View view, int position);

	}

}
