/*
 * Fetches the discover page's data through MovieDataManager's managers and pushes it to the view.
 * Each load method sends a request with a numeric type, and onSuccess and onFailure switch on
 * response.getType() to choose the list to rebuild and the view method to call. Movie sets are
 * paged with nextStart and pageSize and build up across load-more calls. The constructor registers
 * this as state and count listener, so collect and mark changes made elsewhere are patched into
 * movieSets, and onRelease must run to undo that registration.
 */
package com.ixvalix.movie.ui2.mainfound;

import android.content.Context;
import android.text.TextUtils;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.MainFoundMovieCoverInfo;
import com.ixvalix.movie.data.bean.MovieCategoryInfo;
import com.ixvalix.movie.data.bean.MovieCategoryInfoGroup;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfo;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfoGroup;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.data.bean.ResourceChartsExtInfo;
import com.ixvalix.movie.data.bean.ResourceChartsInfoGroup;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * MainFoundContract Presenter实现类
 *
 */
public class MainFoundPresenterImpl implements ResponseListener, MovieDataManager.CountListener,
        MovieDataManager.StateListener, MainFoundContract.MainFoundPresenter {

    private final MainFoundContract.MainFoundView view;
    private final Context context;

    /**
     * Start index of the next page, set to the reply's start index plus pageSize: a page starting
     * at 0 gives 5, and the next, starting at 5, gives 10.
     */
    private int nextStart = 0;
    private boolean hasMore = false;
    private int pageSize = 5;   //默认每页5个

    private List<MovieCategoryInfo> categories = new ArrayList<>();
    private List<ResourceChartsExtInfo> resourceCharts = new ArrayList<>();
    /**
     * Builds up across pages; cleared by first or refreshed pages, edited in place by the listener
     * callbacks, and handed whole to the view each time.
     */
    private List<MovieSetCollectionInfo> movieSets = new ArrayList<>();

    /**
     * Calls view.setPresenter before registering listeners, so the view can use the presenter as
     * soon as construction ends.
     */
    public MainFoundPresenterImpl(MainFoundContract.MainFoundView view, Context context) {
        this.view = view;
        this.context = context;
        view.setPresenter(this);

        MovieDataManager.getInstance().addStateListener(this);
        MovieDataManager.getInstance().addCountListener(this);
    }

    /**
     * The view's showLoading calls back into the load methods.
     */
    @Override
    public void onStart() {
        view.showLoading();
    }

    @Override
    public void onStop() {

    }

    /**
     * Detaches this from the four managers it sends requests through and from both listener lists
     * joined in the constructor.
     */
    @Override
    public void onRelease() {
        MovieDataManager.getInstance().getUserManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getSplashManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getCommentManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().removeStateListener(this);
        MovieDataManager.getInstance().removeCountListener(this);
    }


    @Override
    public void loadResourceCharts(boolean isRefresh) {
        // Types 12 and 11 are handled alike in onSuccess; the refresh flag only chooses which one
        // is sent.
        int requestType = isRefresh ? 12 : 11;
        if (MovieDataManager.getInstance().getSplashManager().listResourceCharts(requestType,
                this, 20) && !isRefresh) {
        }
    }

    @Override
    public void loadCover() {
        // The reply arrives as type 11111 and goes straight to showMainCover.
        if (MovieDataManager.getInstance().getUserManager().loadMovieCoverAndMonthCover(11111, this)) {

        }
    }

    @Override
    public void loadMovieSets(boolean isRefresh) {
        // Always loads from index 0. When an initial load, not a refresh, is accepted, hideLoading
        // runs at once; a failed 112 shows empty, and a failed 111 ends the refresh.
        int requestType = isRefresh ? 111 : 112;
        if (MovieDataManager.getInstance().getUserManager().loadCustomMovieSheetDefault(requestType,
                this, 0, pageSize) && !isRefresh) {
            view.hideLoading();
        }
    }

    @Override
    public void loadMoreMovieSets() {
        // Continues from nextStart, as set by the last movie-set reply.
        if (MovieDataManager.getInstance().getUserManager().loadCustomMovieSheetDefault(113,
                this, nextStart, pageSize)) {

        }
    }

    @Override
    public void markMovie(int movieId, int markState) {
        // Sent as type 1112, which no onSuccess branch handles, so this reply does not update the
        // view.
        if (MovieDataManager.getInstance().getMovieManager()
                .markMovie(context, 1112, this, movieId, markState)) {

        }
    }


    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        // Collects child categories in parent order, skipping those named "其他地区" or "其他", up to 9,
        // then appends an entry named "全部", so at most 10 are shown. Parents with 4 and 7 usable
        // children give 4 plus 5, and collection stops there. With no parents, the list stays
        // empty and gets no "全部" entry.
        if (type == 2 || type == 1) {
            MovieCategoryInfoGroup group = (MovieCategoryInfoGroup) response.getData();
            categories.clear();
            if (group.getCategoryList() != null && group.getCategoryList().size() > 0) {
                ArrayList<MovieCategoryInfo> infos = group.getCategoryList();
                int count = infos.size();
                boolean flag = false;
                for (int i = 0; i < count; i++) {
                    // Set by the inner loop on reaching 9, so the outer loop stops too.
                    if (flag) {
                        break;
                    }
                    MovieCategoryInfo parentCategory = infos.get(i);
                    ArrayList<MovieCategoryInfo> childs = parentCategory.getCategoryChild();
                    if (childs != null && childs.size() > 0) {
                        for (int j = 0; j < childs.size(); j++) {
                            MovieCategoryInfo info = childs.get(j);
                            if (!TextUtils.equals(info.getName(), "其他地区") && !TextUtils.equals(info.getName(), "其他")) {
                                categories.add(info);
                                if (categories.size() == 9) {
                                    flag = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                MovieCategoryInfo info = new MovieCategoryInfo();
                info.setName("全部");
                categories.add(info);
            }
            view.showCategories(categories);
        } else if (type == 12 || type == 11) {
            // Charts are replaced wholesale; a missing or empty list leaves the view with an empty
            // list.
            ResourceChartsInfoGroup group = (ResourceChartsInfoGroup) response.getData();
            resourceCharts.clear();
            if (group.getResourceChartsInfoList() != null) {
                List<ResourceChartsExtInfo> charts = group.getResourceChartsInfoList();
                if (charts.size() > 0) {
                    resourceCharts.addAll(charts);
                }
            }
            view.showResourceCharts(resourceCharts);
        } else if (type == 11111) {
            MainFoundMovieCoverInfo movieCoverInfo = (MainFoundMovieCoverInfo) response.getData();
            view.showMainCover(movieCoverInfo);
        } else if (type == 111 || type == 112) {
            MovieSetCollectionInfoGroup group = (MovieSetCollectionInfoGroup) response.getData();
            movieSets.clear();
            if (group.getMovieSetList() != null) {
                movieSets.addAll(group.getMovieSetList());
            }
            nextStart = group.getStartIndex() + pageSize;
            hasMore = group.hasMore();
            // The view gets showError before the sets, then showContent only when the page is
            // empty.
            view.showError();
            view.showMovieSets(movieSets, hasMore);
            if (movieSets.size() == 0) {
                view.showContent();
            }
        } else if (type == 113) {
            // Appends the page to the sets already held and sends the whole list: 5 held plus 5
            // new gives the view 10, and a page that started at 5 sets nextStart to 10.
            MovieSetCollectionInfoGroup group = (MovieSetCollectionInfoGroup) response.getData();
            if (this.movieSets != null && group.getMovieSetList() != null) {
                movieSets.addAll(group.getMovieSetList());
            }
            nextStart = group.getStartIndex() + pageSize;
            hasMore = group.hasMore();
            view.showError();
            view.appendMovieSets(movieSets, hasMore);
        }
    }

    /**
     * Only movie-set failures are handled, and other types are ignored; the previous hasMore is
     * passed along, so a failed load-more keeps its prior state.
     */
    @Override
    public void onFailure(Response response) {
        int type = response.getType();
        if (type == 112) {
            view.showEmpty();
        } else if (type == 111) {
            view.setState(false, hasMore);
        } else if (type == 113) {
            view.setFlags(false, hasMore);
        }
    }

    /**
     * Changes a set's collect flag and count only when the state really flips, so a repeated
     * notice does not count twice: count 10, uncollected, then a collect gives 11, and a second
     * collect leaves 11. Only the first set with the id is checked, and the view refreshes only on
     * a change.
     */
    @Override
    public void onStateChanged(int id, boolean isCollect) {
        boolean changed = false;
        if (movieSets != null && movieSets.size() > 0) {
            int count = movieSets.size();
            for (int i = 0; i < count; i++) {
                MovieSetCollectionInfo info = movieSets.get(i);
                if (id == info.getMovieSet().getId()) {
                    if (isCollect) {
                        if (!info.getPersonalizedData().isCollecte()) {
                            changed = true;
                            info.getPersonalizedData().setCollecte(true);
                            info.setCollectionCount(info.getCollectionCount() + 1);
                        }
                    } else {
                        if (info.getPersonalizedData().isCollecte()) {
                            changed = true;
                            info.getPersonalizedData().setCollecte(false);
                            info.setCollectionCount(info.getCollectionCount() - 1);
                        }
                    }
                    break;
                }
            }
        }

        if (changed) {
            view.refreshCollectState(movieSets);
        }
    }

    @Override
    public void onCountRemoved(int movieId, int markState) {
        updateMovieMark(movieId, markState);
    }

    @Override
    public void onCountChanged(int movieId, int markState) {

    }

    /**
     * Stops at the first movie with the id across all sets, so the same movie in a later set keeps
     * its old mark. markState 1 sets 1 and -1 sets 0, while any other value changes nothing yet
     * still refreshes the view.
     */
    private void updateMovieMark(int movieId, int markState) {
        boolean changed = false;
        boolean flag = false;
        for (int i = 0; i < movieSets.size() && !flag; i++) {
            MovieSetInfo movieSetInfo = movieSets.get(i).getMovieSet();
            if (movieSetInfo != null && movieSetInfo.getMovieDataList() != null) {
                int count = movieSetInfo.getMovieDataList().size();
                for (int j = 0; j < count; j++) {
                    if (movieSetInfo.getMovieDataList().get(j).getMovieIntroInfo().getId() == movieId) {
                        if (markState == 1) {
                            movieSetInfo.getMovieDataList().get(j).getPersonalizedData().setMarkState(1);
                        } else if (markState == -1) {
                            movieSetInfo.getMovieDataList().get(j).getPersonalizedData().setMarkState(0);
                        }
                        changed = true;
                        flag = true;
                        break;
                    }
                }
            }
        }

        if (changed) {
            view.refreshMarkState(movieSets);
        }
    }

}
