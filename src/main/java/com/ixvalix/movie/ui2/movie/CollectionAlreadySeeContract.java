/*
 * Pairs the view and presenter interfaces for the watched-movies page: the presenter loads, pages,
 * marks and deletes, and the view receives the first page, further pages, a refreshed list or a
 * request to reload.
 */
package com.ixvalix.movie.ui2.movie;

import com.ixvalix.movie.PageCallback;
import com.ixvalix.movie.ViewStateCallback;
import com.ixvalix.movie.data.bean.UserAlreadySeeMovieInfo;

import java.util.List;

public class CollectionAlreadySeeContract {

    public interface CollectionAlreadySeeView extends ViewStateCallback<CollectionAlreadySeePresenter> {

        public void showFirstPage(List<UserAlreadySeeMovieInfo> mList, boolean hasMore, int totalCount); //适用于第 1 页加载

        public void appendPage(List<UserAlreadySeeMovieInfo> mList, boolean hasMore, int totalCount); //适用于第 2 页，以及后续页加载

        public void showMovies(List<UserAlreadySeeMovieInfo> list, int totalCount);//界面刷新观影状态

        public void reload();

    }

    interface CollectionAlreadySeePresenter extends PageCallback{

        /**
         * The third argument is the category; CollectionAlreadySeeFragment always passes 0.
         */
        public void loadList(boolean b,int doubanId, int category); //获取电影列表

        public void loadMore(int doubanId);//加载更多

        public void markMovieState(int movieId, int state);

        public void deleteMovie(int movieId);//删除影片
    }
}
