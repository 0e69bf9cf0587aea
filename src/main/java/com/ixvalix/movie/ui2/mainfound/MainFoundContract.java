/*
 * Declares the two-way contract for the discover home page: MainFoundFragment implements
 * MainFoundView and MainFoundPresenterImpl implements MainFoundPresenter. The fragment calls the
 * load methods, and the presenter answers each finished request through the view's show, append
 * and refresh methods.
 */
package com.ixvalix.movie.ui2.mainfound;

import com.ixvalix.movie.PageCallback;
import com.ixvalix.movie.ViewStateCallback;
import com.ixvalix.movie.data.bean.MainFoundMovieCoverInfo;
import com.ixvalix.movie.data.bean.MovieCategoryInfo;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfo;
import com.ixvalix.movie.data.bean.ResourceChartsExtInfo;

import java.util.List;

/**
 * 主页视图类
 *
 */
public class MainFoundContract {

    public interface MainFoundView extends ViewStateCallback<MainFoundPresenter> {

        //显示分类
        void showCategories(List<MovieCategoryInfo> list);

        //显示影视图
        void showResourceCharts(List<ResourceChartsExtInfo> list);

        //显示影视单
        void showMovieSets(List<MovieSetCollectionInfo> list, boolean hasMore);

        //追加影视单
        void appendMovieSets(List<MovieSetCollectionInfo> list, boolean hasMore);

        void showMainCover(MainFoundMovieCoverInfo coverInfo);


        //刷新收藏状态
        void refreshCollectState(List<MovieSetCollectionInfo> movieSets);

        //刷新标记状态
        void refreshMarkState(List<MovieSetCollectionInfo> movieSets);
    }

    interface MainFoundPresenter extends PageCallback {
        //加载影视图
        public void loadResourceCharts(boolean isRefresh);

        //加载影视单
        public void loadMovieSets(boolean isRefresh);

        //加载更多影视单
        public void loadMoreMovieSets();

        /**
         * The fragment passes its rank id here as movieId, and the presenter forwards both values
         * to the movie manager.
         */
        public void markMovie(int movieId, int markState);

        /**
         * Its reply comes back through showMainCover.
         */
        public void loadCover();

    }
}
