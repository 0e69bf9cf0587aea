/*
 * Declares the view and presenter pair for one tab of hot comments. The presenter requests pages,
 * handles item clicks and praise taps, and hands the resulting comment list back to the view.
 */
package com.ixvalix.movie.ui2.movie.hotcomment;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.ixvalix.movie.PageCallback;
import com.ixvalix.movie.ViewStateCallback;
import com.ixvalix.movie.data.bean.CommentDynamic;

import java.util.List;

public class HotCommentContract {

	/**
	 * View接口
	 */
	interface HotCommentView extends ViewStateCallback<HotCommentPresenter> {

		void showComments(List<CommentDynamic> comments);

		/**
		 * Called after a refresh with the whole list. hasMore decides whether the view turns on
		 * loading more.
		 */
		void showFirstPage(List<CommentDynamic> comments, int nextIndex, boolean hasMore);

		/**
		 * The presenter passes the full accumulated list here, not only the entries of the new
		 * page.
		 */
		void showMorePage(List<CommentDynamic> comments, int nextIndex, boolean hasMore);

		void openComment(CommentDynamic comment);

	}

	/**
	 * Presenter接口
	 */
	interface HotCommentPresenter extends PageCallback {

		// 刷新
		void refresh(boolean needToast, int orderBy);

		// 加载更多
		void loadMore(int orderBy);

		// 评论点击
		void onCommentItemClick(AdapterView<?> parent, View view, int position, long id);

		// 赞评论
		void praiseComment(View view, CommentDynamic comment, Context context);

	}

}
