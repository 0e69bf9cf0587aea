/*
 * Defines the view and presenter interfaces for a movie collection page with sorting and category
 * filters. The presenter loads pages, stores the sort and filter, marks movies and fetches the
 * filter categories. The view receives first pages, further pages, in-place updates and the
 * category group, and can enable or disable sorting.
 */
package com.ixvalix.movie.ui2.movie;

import com.ixvalix.movie.PageCallback;
import com.ixvalix.movie.ViewStateCallback;
import com.ixvalix.movie.data.bean.MarkMovieCategoryInfoGroup;
import com.ixvalix.movie.data.bean.MovieInfo;

import java.util.List;

import org.json.JSONArray;

public class CollectionMovieContract {

    public interface CollectionMovieView extends ViewStateCallback<CollectionMoviePresenter> {

        public void showFirstPage(List<MovieInfo> mList, int offset, boolean hasMore, int totalCount); //适用于第 1 页加载

        public void appendPage(List<MovieInfo> mList, int offset, boolean hasMore, int totalCount); //适用于第 2 页，以及后续页加载

        public void setShowAll(boolean all);

        public void setSortEnabled(boolean enabled);

        public void showMovies(List<MovieInfo> list, int totalCount);//界面刷新观影状态

        public void showCategoryGroup(MarkMovieCategoryInfoGroup group);

    }

    interface CollectionMoviePresenter extends PageCallback{

        /**
         * Passing true for b makes this a pull refresh rather than a normal first load.
         */
        public void loadList(boolean b,int doubanId); //获取电影列表

        public void loadMore(int doubanId);//加载更多

        /**
         * In CollectionAllMoviePresenter this only stores the sort and ids for later loads and
         * does not request data itself.
         */
        public void setFilter(int sortType,JSONArray categoryIds);

        public void markMovieState(int movieId, int state);

        public void loadCategoryGroup(int doubanId);//获取影片筛选条件列表

    }

}
