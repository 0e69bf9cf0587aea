/*
 * Shows a pull-to-refresh, paged list of movies for a keyword, topped by a header with a blurred
 * cover, a title and a total count. Loads start from onPageEnter, onRetry, pull-to-refresh or
 * scrolling near the end. Each calls the user manager's loadHotMovie with a request type (0 first
 * load, 1 refresh, 2 load more) and this fragment as listener. onSuccess and onFailure branch on
 * that same type. The movies list is shared by the adapter, item clicks, de-duplication and
 * mark-state updates. setScrollHelper must be called before the list scrolls, and showShareDialog
 * must run before any share button is handled.
 */
package com.ixvalix.movie.ui.main;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.component.ScrollTracker;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.baseservice.share.ShareHelper;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.RecommendInfo;
import com.ixvalix.movie.data.bean.StatMovieInfoGroup;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.ui.adapter.MovieListAdapter2;
import com.ixvalix.movie.ui.listener.MovieInfoActionCallback;
import com.ixvalix.movie.util.BlurImageLoader;

import java.util.ArrayList;

/**
 * Registers itself as the listener for load responses, mark-count changes, list item actions and
 * share dialog buttons.
 */
public class StatRecommendMovieFragment extends NetStateFragment implements View.OnClickListener, ResponseListener, MovieDataManager.CountListener, MovieInfoActionCallback {
    private RefreshListView listView;
    private ArrayList<MovieInfo> movies = new ArrayList<>();
    private MovieListAdapter2 adapter;

    /**
     * Offset sent with the next load-more request; after each success it is the response's start
     * index plus pageSize, so a start of 0 gives 20.
     */
    private int nextIndex = 0;
    /**
     * Comes from the latest successful response and drives the list's no-more-data state.
     */
    private boolean hasMore = false;
    private int pageSize = 20;

    private View headerView;
    private ImageView coverImage;
    private TextView titleText;
    private TextView summaryText;
    private TextView tipText;


    private Dialog shareDialog;
    private RecommendInfo recommendInfo;
    /**
     * Total reported by the server; it is shown in the header summary, not taken from
     * movies.size().
     */
    private int totalCount;

    private ScrollTracker scrollHelper;
    private long lastResumeTime;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_list_nodiv, null);
        // While the tip text is visible, this consumes touches that reach the root view and hides
        // the tip on release, so such a tap only dismisses the tip.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (tipText.getVisibility() == View.VISIBLE) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        tipText.setVisibility(View.GONE);
                    }
                    return true;
                }

                return false;
            }
        });
        view.setBackgroundColor(getResources().getColor(R.color.color_white_activity_bg2));

        listView = (RefreshListView) view.findViewById(R.id.list);


        // Pull-to-refresh calls loadData(true), which sends request type 1.
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        View noDataView = inflater.inflate(R.layout.item_list_bottom, null);
        listView.setCustomNoDataView(noDataView);
        listView.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Dereferences scrollHelper, so setScrollHelper must already have been called when
                // the first scroll event arrives.
                scrollHelper.onScrollStateChanged(view, scrollState);
                // 判断是否位于列表顶部
                if (view.getFirstVisiblePosition() == 0) {
                    View v = view.getChildAt(0);
                    if (null != v && v.getTop() == 0) {
                        scrollHelper.reset();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Load-more is enabled only once the rows no longer all fit on screen. The
                // listener and the no-more-data flag are reapplied on every scroll event, so they
                // pick up the latest hasMore.
                if (totalItemCount > visibleItemCount) {
                    listView.setCanLoadMore(true);
                    listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            loadMore();
                        }
                    });
                    listView.setNoMoreData(!hasMore);
                }
            }
        });
        headerView = inflater.inflate(R.layout.fragment_stat_recommend_head2, null);
        // Stays invisible until bindRecommend runs after the first successful load, so an empty
        // header is never shown.
        headerView.setVisibility(View.INVISIBLE);
        coverImage = (ImageView) headerView.findViewById(R.id.cover);
        titleText = (TextView) headerView.findViewById(R.id.title);
        summaryText = (TextView) headerView.findViewById(R.id.summary);
        tipText = (TextView) headerView.findViewById(R.id.tip_info);

        // Tapping the tip icon shows the tip text; the root view's touch listener hides it again.
        headerView.findViewById(R.id.tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipText.setVisibility(View.VISIBLE);
            }
        });
        // Added as a non-selectable header, so it takes list position 0 and item positions must be
        // offset.
        listView.addHeaderView(headerView, null, false);

        adapter = new MovieListAdapter2(getActivity());
        adapter.setItemListener(this);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the list position to a movies index. With one header, position 1 maps
                // to index 0, while the logged position for that row is "2".
                int index = position - listView.getHeaderViewsCount();
                MovieInfo detail = movies.get(index);
                AppNavigator.openMovieDetail(getActivity(), detail.getMovieIntroInfo().getId());
                EventLogger.logEventWithParam(getActivity(), "list_3daysearch_film_N", "position", "" + (position + 1));
            }
        });

        // Paired with removeCountListener in onDestroyView so count events stop when the view is
        // gone.
        MovieDataManager.getInstance().addCountListener(this);
        EventLogger.logEvent(getActivity(), "list_3daysearch_film");
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches this fragment from the user manager and the count listeners, undoing the
        // registrations made while the view was created and loading.
        MovieDataManager.getInstance().getUserManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().removeCountListener(this);
    }

    @Override
    public void onPageEnter() {
        // Only the first entry triggers a load; dataLoaded becomes true after a successful first
        // load or refresh.
        if (!dataLoaded) {
            loadData(false);
        }
        lastResumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPageLeave() {
        int time = (int) (System.currentTimeMillis() - lastResumeTime);
    }

    @Override
    protected String getPageName() {
        return "StatRecommendMovieFragment2";
    }


    private String keyword;

    /**
     * Sent with every loadHotMovie request, so it must be set before the page is first entered.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    public void setScrollHelper(ScrollTracker scrollHelper) {
        this.scrollHelper = scrollHelper;
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry repeats the first load, which shows the loading state again.
        loadData(false);
    }

    // 请求类型: 0 首次加载, 1 刷新, 2 加载更多
    // 页面状态: 0 加载中, 1 失败, 2 无数据, 3 隐藏
    protected void loadData(boolean useCache) {
        // useCache true maps to request type 1 (refresh) and false to type 0 (first load); both
        // request from offset 0.
        int type = useCache ? 1 : 0;
        boolean isNetwork = MovieDataManager.getInstance().getUserManager().loadHotMovie(type, this, keyword, 0, pageSize);
        // The full-page loading state appears only for a first load and only when loadHotMovie
        // returns true; a refresh relies on the list's own refresh indicator.
        if (isNetwork && !useCache) {
            setNetState(0);
        }
    }


    protected void loadMore() {
        // Type 2 asks for the page starting at nextIndex; the result is appended in onSuccess.
        MovieDataManager.getInstance().getUserManager().loadHotMovie(2, this, keyword, nextIndex, pageSize);
    }


    private boolean dataLoaded = false;

    @Override
    public void onSuccess(Response response) {
        // The type passed to loadHotMovie comes back on the response and selects the branch below.
        int type = response.getType();
        if (type == 0 || 1 == type) {
            // A first load or refresh replaces the whole list instead of appending.
            movies.clear();
            StatMovieInfoGroup groupInfo = (StatMovieInfoGroup) response.getData();
            if (null != groupInfo.getMovieDataList() && groupInfo.getMovieDataList().size() > 0) {
                movies.addAll(groupInfo.getMovieDataList());
            }
            nextIndex = groupInfo.getStartIndex() + pageSize;
            hasMore = groupInfo.hasMore();

            // A first load hides the state page; a refresh ends the pull indicator and records
            // whether more pages exist.
            if (0 == type) {
                setNetState(3);
            } else {
                listView.finishRefreshWithMoreFlag(true, hasMore);
            }
            // Pull-to-refresh stays on after each successful load or refresh, so the list can be
            // refreshed again.
            listView.setCanRefresh(true);
            // Runs after setNetState(3), so an empty result ends up on the no-data page.
            if (movies.size() <= 0) {
                setNetState(2);
            }
            recommendInfo = groupInfo.getRecommend();
            totalCount = groupInfo.getTotal();
            // bindRecommend reads recommendInfo and totalCount, so both must be assigned first.
            bindRecommend();
            adapter.setMovies(movies);
            dataLoaded = true;
        } else if (2 == type) {
            StatMovieInfoGroup groupInfo = (StatMovieInfoGroup) response.getData();
            if (null != groupInfo.getMovieDataList() && groupInfo.getMovieDataList().size() > 0) {
                int len = groupInfo.getMovieDataList().size();
                MovieInfo data;
                for (int i = 0; i < len; i++) {
                    data = groupInfo.getMovieDataList().get(i);
                    if (!containsMovie(data)) {
                        movies.add(data);
                    }
                }
            }
            nextIndex = groupInfo.getStartIndex() + pageSize;
            hasMore = groupInfo.hasMore();

            // Ends the load-more indicator and, when hasMore is false, marks the list as having no
            // more data.
            listView.finishLoadMoreWithMoreFlag(true, hasMore);
            adapter.setMovies(movies);
        }
    }

    private void bindRecommend() {
        headerView.setVisibility(View.VISIBLE);
        // Loads the cover with a size suffix added to the URI. On success the cover is shown
        // blurred with radius 20; on failure the cover is left as it was.
        ImageLoadHelper.preloadImage(getActivity(), recommendInfo.getImageUri() + "-w1200h750", new ImageLoadHelper.ImageLoadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResourceReady(String url, Drawable drawable) {
                // Passes a new drawable built from the loaded drawable's constant state, not the
                // loaded instance itself.
                BlurImageLoader.setImageBlurred(coverImage, recommendInfo.getImageUri() + "-w1200h750", drawable.getConstantState().newDrawable(), 20);
            }

            @Override
            public void onFailed() {

            }
        });
        titleText.setText(recommendInfo.getTitle());
        // Shows the server total, so a total of 35 reads "总计35条".
        summaryText.setText("总计" + totalCount + "条");
        getActivity().setTitle(recommendInfo.getTitle());
    }

    /**
     * Matches by movie intro id with a linear scan of the current list; the load-more path calls
     * it once per incoming movie.
     */
    private boolean containsMovie(MovieInfo movie) {
        int len = movies.size();
        MovieInfo data;
        for (int i = 0; i < len; i++) {
            data = movies.get(i);
            if (data.getMovieIntroInfo().getId() == movie.getMovieIntroInfo().getId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFailure(Response response) {
        int type = response.getType();
        // Only a first-load failure changes the page state: code 18 shows the no-data page, and
        // any other code shows the failure page that leads to onRetry.
        if (type == 0) {
            // 18: 服务端返回无数据
            if (18 == response.getCode()) {
                setNetState(2);
            } else {
                setNetState(1);
            }
        } else if (1 == type) {
            // A failed refresh ends the pull indicator and keeps the current list.
            listView.finishRefresh(false);
        } else if (2 == type) {
            // A failed load-more keeps nextIndex and hasMore, so scrolling to the end requests the
            // same page again.
            listView.finishLoadMoreWithMoreFlag(false, hasMore);

        }

    }

    /*标记列表点击事件回调*/
    @Override
    public void onMovieClicked(MovieInfo movieInfo) {
        // A logged-out user is sent to login. Otherwise the mark toggles: a state at or below 0
        // sends a mark (request 20, value 1) and logs a favourite event, and any other state sends
        // an unmark (request 21, value -1). Movies without personalized data are ignored.
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(getActivity());
        } else {
            if (movieInfo.getPersonalizedData() != null) {
                if (movieInfo.getPersonalizedData().getMarkState() <= 0) {
                    MovieDataManager.getInstance().getMovieManager().markMovie(getActivity(), 20, this, movieInfo.getMovieIntroInfo().getId(), 1);
                    String[] keys = new String[]{"movieId", "movieTitle"};
                    String[] values = new String[]{"" + movieInfo.getMovieIntroInfo().getId(), movieInfo.getMovieIntroInfo().getTitle()};
                    EventLogger.logEventWithParams(getActivity(), "favourite", keys, values);
                } else {
                    MovieDataManager.getInstance().getMovieManager().markMovie(getActivity(), 21, this, movieInfo.getMovieIntroInfo().getId(), -1);
                }
            }
        }

    }

    @Override
    public void onCountChanged(int movieId, int state) {

    }

    /**
     * Writes the new mark state into every movie with this id that has personalized data, then
     * rebinds the adapter so the rows redraw.
     */
    @Override
    public void onCountRemoved(int movieId, int state) {
        //更新数据源中电影的标记状态
        int len = movies.size();
        for (int i = 0; i < len; i++) {
            if (movies.get(i).getMovieIntroInfo().getId() == movieId && null != movies.get(i).getPersonalizedData()) {
                movies.get(i).getPersonalizedData().setMarkState(state);
            }
        }
        if (adapter != null) {
            adapter.setMovies(movies);
        }
    }


    @Override
    public void onClick(View v) {
        // Cancel and every share button go through shareTo, which dismisses the dialog before
        // sharing.
        switch (v.getId()) {
            case R.id.cancel:
            case R.id.share_wechat:
            case R.id.share_wechat_circle:
            case R.id.share_qq:
            case R.id.share_weibo:
            case R.id.share_qqzone:
            case R.id.share_link:
                shareTo(v);
                break;
        }
    }

    public void showShareDialog() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View contentView = inflater.inflate(R.layout.dialog_share2, null);
        contentView.findViewById(R.id.share_wechat).setOnClickListener(this);
        contentView.findViewById(R.id.share_wechat_circle).setOnClickListener(this);
        contentView.findViewById(R.id.share_qq).setOnClickListener(this);
        contentView.findViewById(R.id.share_qqzone).setOnClickListener(this);
        contentView.findViewById(R.id.share_weibo).setOnClickListener(this);
        contentView.findViewById(R.id.cancel).setOnClickListener(this);
        shareDialog = new Dialog(getActivity(), R.style.custom_dialog);
        shareDialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        // Places the dialog at the bottom: y is set to the display height, width fills the screen
        // and height wraps the content.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = getActivity().getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        shareDialog.onWindowAttributesChanged(lp);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    public void shareTo(View view) {
        // Needs shareDialog from showShareDialog and recommendInfo from a successful load. Cancel
        // only dismisses the dialog, because it falls to the default case.
        shareDialog.dismiss();
        // Every target shares the recommendation's image URI and title; content stays empty except
        // for Weibo.
        String url = recommendInfo.getImageUri();
        String title = recommendInfo.getTitle();
        String content = "";
        switch (view.getId()) {
            case R.id.share_wechat:
                new ShareHelper(this.getActivity()).shareWechatFriends(url, title, content, "");
                break;
            case R.id.share_wechat_circle:
                new ShareHelper(this.getActivity()).shareWechatMoments(url, title, content, "");
                break;
            case R.id.share_qq:
                new ShareHelper(this.getActivity()).shareQq(url, title, content, "");
                break;
            case R.id.share_weibo:
                // Weibo receives the title with a source suffix as its content, and an empty title
                // argument.
                content = title + "来自@示例应用";
                new ShareHelper(this.getActivity()).shareSinaWeibo(url, content, "", "");
                break;
            case R.id.share_qqzone:
                new ShareHelper(this.getActivity()).shareQZone(url, title, content, "");
                break;
            default:
                break;
        }
    }
}
