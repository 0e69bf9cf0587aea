package com.ixvalix.movie.ui2.recommend;

import com.ixvalix.movie.PageCallback;
import com.ixvalix.movie.ViewStateCallback;
import com.ixvalix.movie.data.bean.MovieRecommendBannerInfoGroup;
import com.ixvalix.movie.data.bean.MovieRecommendCinemaFilmInfoGroup;
import com.ixvalix.movie.data.bean.MovieRecommendDailyTopicInfoGroup;
import com.ixvalix.movie.data.bean.main.Visitable;

import java.util.List;

/**
 * Contract pairing the recommendation page presenter with its view.
 */
public class RecommendContract {

    /**
     * Presenter callbacks driven by the page lifecycle and list gestures.
     */
    interface Presenter extends PageCallback {

        /**
         * start loading recommendation
         */
        void loadBanner();

        void loadCinemaFilms();

        void loadDailyTopics();

        /**
         * hasNewFlag is true for a pull-to-refresh.
         */
        void loadFeed(boolean hasNewFlag);

        void loadMore();

        /**
         * Loads the header groups and the first feed page.
         */
        void loadData();

        /**
         * Items currently held for display, in the order the view renders them.
         */
        List<Visitable> getItems();

        /**
         * Paging starts again from the first page.
         */
        void reset();

        void clearLoadState();

        /**
         * Drops the items held.
         */
        void clearCache();
    }

    /**
     * View side; group additions are expected in the order the groups are received.
     */
    public interface View2 extends ViewStateCallback<Presenter> {

        /**
         * 根据先后顺序添加Banner类型的推荐信息组
         *
         * @param bannerGroup 电影banner组
         */
        void addBannerGroup(MovieRecommendBannerInfoGroup bannerGroup);

        /**
         * 根据先后顺序添加院线电影推荐信息组
         *
         * @param cinemaFilmGroup 院线电影推荐组
         */
        void addCinemaFilmGroup(MovieRecommendCinemaFilmInfoGroup cinemaFilmGroup);

        /**
         * 根据先后顺序添加今日热点信息组
         *
         * @param dailyTopicGroup 今日热点组
         */
        void addDailyTopicGroup(MovieRecommendDailyTopicInfoGroup dailyTopicGroup);

        void showMessage(String message);

        /**
         * numUpdates accompanies showRefreshedInfo so the view can report how many items a refresh
         * brought in.
         */
        void showRecommendItems(List<Visitable> items, boolean showRefreshedInfo, int numUpdates);

        void showVirtualAd(String url);

    }

}
