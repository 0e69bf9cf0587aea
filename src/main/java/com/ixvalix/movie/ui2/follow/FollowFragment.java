/*
 * Shows a scrolling feed of activity from followed users and turns every tap on it into
 * navigation, a presenter call or an analytics event. It acts as the passive view in
 * FollowDataContract: refresh, load-more, filter changes and item actions are sent to the
 * presenter, and the presenter answers through setData, appendData, updateData, setGroupInfo and
 * the state callbacks. The chosen filter (0, 1 or 2) is saved in public preferences under
 * "red_point_type" and restored each time the view is built. setPresenter must run before the view
 * is used, because most callbacks dereference the presenter without a check. The video hooks
 * inherited from RecommendVideoFragment look up rows by position through presenter.getDynamicData.
 */
package com.ixvalix.movie.ui2.follow;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.MovieApplication;
import com.ixvalix.movie.MovieWebActivity;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.CommentDynamic;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.FollowDynamicData;
import com.ixvalix.movie.data.bean.GroupInfoGroup;
import com.ixvalix.movie.data.bean.GroupTopicInfo;
import com.ixvalix.movie.data.bean.MovieArticleInfo;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyTopicInfo;
import com.ixvalix.movie.data.bean.MovieRecommendThinInformationInfo;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfo;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.data.bean.OpusData;
import com.ixvalix.movie.data.bean.ThinInformationResourcesInfo;
import com.ixvalix.movie.data.bean.TopicMediaInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.prefs.PreferencesProvider;
import com.ixvalix.movie.ui.common.MovieLableFloatView;
import com.ixvalix.movie.ui.common.RecommendVideoFragment;
import com.ixvalix.movie.ui.main.MainActivity;
import com.ixvalix.movie.ui.main.MovieSetMoviesActivity2;
import com.ixvalix.movie.ui.movies.BoboPopup;
import com.ixvalix.movie.ui.movies.FollowFilterPopup;
import com.ixvalix.movie.ui.movies.MovieSrcActivity2;
import com.ixvalix.movie.ui.topic.TopicCreateActivity;
import com.ixvalix.movie.ui2.adapter.FollowAdapter;
import com.ixvalix.movie.ui2.adapter.GroupAdapter;
import com.ixvalix.movie.ui2.circle.CircleRulesActivity;
import com.ixvalix.movie.ui2.movie.hotcomment.RecommendDFanHotCommentActivity;
import com.ixvalix.movie.util.PopupController;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides being the list view for the presenter, the fragment acts as the click handler for the
 * filter label and left image, the listener for the filter popup, and the video listener for the
 * adapter.
 */
public class FollowFragment extends RecommendVideoFragment implements View.OnClickListener, FollowFilterPopup.FilterListener, FollowDataContract.FollowDataView {
    /**
     * Injected through setPresenter. It is read on almost every path, including scroll callbacks
     * and onDestroyView, so it must be set before the view is created.
     */
    private FollowDataContract.FollowDataPresenter presenter;
    private RefreshListView listView;
    private View headView;
    private FollowAdapter adapter;
    private TextView typeText;
    /**
     * Dropdown that offers the three filter choices. It calls back into onAllSelected,
     * onBigVSelected, onNorFansSelected and onFilterDismissed.
     */
    private FollowFilterPopup lablePopup;
    /**
     * Becomes true on the first setData and never goes back to false. onPageEnter uses it so that
     * only the first visit starts the presenter.
     */
    private boolean dataLoaded = false;
    /**
     * The arrows on the right of the filter label. Their bounds are set once in createContentView
     * so the same objects can be swapped in repeatedly.
     */
    private Drawable expandDownDrawable;
    private Drawable expandUpDrawable;
    /**
     * Time in milliseconds of the latest onPageEnter. onPageLeave subtracts it to log how long the
     * page was open.
     */
    private long startTime;
    private ImageView bgThemeImage;
    private ImageView sendTopicImage;
    /**
     * The current hot-circles header, kept so that a later setGroupInfo can remove it before
     * adding a new one.
     */
    private View groupHeaderView;

    public void onUserClick(int position) {
    }

    /**
     * Builds the screen and wires every listener. The filter drawables get their bounds, the
     * send-topic button and pull-to-refresh are hooked up, a scroll listener is attached that
     * drives exposure tracking and the label tip, and the adapter callbacks are registered. Last,
     * the saved filter index is restored into both the label text and the popup selection.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.fragment_follow, null);
        // setCompoundDrawables does not size drawables itself, so without the setBounds calls
        // below the arrows would be drawn with empty bounds and would not appear.
        expandDownDrawable = getContext().getResources().getDrawable(R.drawable.icon_expand_down);
        expandDownDrawable.setBounds(0, 0, expandDownDrawable.getIntrinsicWidth(), expandDownDrawable.getIntrinsicHeight());
        expandUpDrawable = getContext().getResources().getDrawable(R.drawable.icon_expand_up);
        expandUpDrawable.setBounds(0, 0, expandUpDrawable.getIntrinsicWidth(), expandUpDrawable.getIntrinsicHeight());
        // Tapping this header goes through openRecommendFollow, which sends logged-out users to
        // login first.
        headView = View.inflate(getActivity(), R.layout.fragment_follow_head_head, null);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRecommendFollow();
            }
        });
        adapter = new FollowAdapter(getContext());
        contentView.findViewById(R.id.left_image).setOnClickListener(this);
        bgThemeImage = (ImageView) contentView.findViewById(R.id.bg_theme);
        sendTopicImage = (ImageView) contentView.findViewById(R.id.send_topic);
        // The order of checks matters. A logged-out user goes to login. A logged-in user without
        // the hasFlag400 privilege gets a short toast. A privileged user sees the rules screen on
        // the first tap and the topic composer after that. The publish event is logged whichever
        // branch runs.
        sendTopicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(getContext());
                } else {
                    if (UserBadgeUtils.hasFlag400(MovieDataManager.getInstance().getAccountManager().currentUserInfo().getPrivileges())) {
                        SharedPreferences sp = PreferencesProvider.getGlobalPreferences(getContext());
                        // The flag lives in global preferences and defaults to true. The first
                        // privileged tap flips it and opens CircleRulesActivity, and every later
                        // tap opens TopicCreateActivity with isFromFollow set.
                        if (sp.getBoolean("first_send_topic", true)) {
                            // commit writes synchronously, so the flag is already false if the
                            // user returns and taps again straight away.
                            sp.edit().putBoolean("first_send_topic", false).commit();
                            Intent intent = new Intent(getContext(), CircleRulesActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getContext(), TopicCreateActivity.class);
                            intent.putExtra("isFromFollow", true);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), "毒饭等级4级以上才能发帖", Toast.LENGTH_SHORT).show();
                    }
                }
                EventLogger.logEvent(getActivity(), "subscribe_publish");
            }
        });
        typeText = (TextView) contentView.findViewById(R.id.type);
        typeText.setOnClickListener(this);
        // The label starts with the down arrow. onClick swaps in the up arrow when the popup
        // opens, and onFilterDismissed swaps it back.
        typeText.setCompoundDrawables(null, null, expandDownDrawable, null);
        listView = (RefreshListView) contentView.findViewById(R.id.list);
        listView.setCanRefresh(true);
        // Pull-to-refresh reloads through loadData(true), while filter changes and showLoading
        // pass false.
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadData(true);
                EventLogger.logEvent(getActivity(), "subscribe_refresh");
            }
        });
        // This view is what the list shows when it has no rows.
        View listBottomView = inflater.inflate(R.layout.item_list_bottom, null);
        listView.setCustomNoDataView(listBottomView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header rows, so subtracting getHeaderViewsCount gives the
                // adapter index. With one header, list position 3 is adapter item 2.
                int realIndex = position - listView.getHeaderViewsCount();
            }
        });

        // When scrolling stops, three things run in turn: visibility checks for playback, the
        // label tip for the row at the vertical center, and exposure tracking for the rows on
        // screen.
        listView.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    checkVisibility(listView);
                }
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    showLableTipOnVisibleItem();
                }
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (listView != null && adapter != null) {
                        // onScrollStateChanged is not given positions, so it uses the values
                        // cached by onScroll. With firstVisiblePosition 2 and one header, first is
                        // 1. When a header row is still on screen, first is negative and exposure
                        // tracking is skipped.
                        int first = firstVisiblePosition - listView.getHeaderViewsCount();
                        if (first >= 0) {
                            adapter.trackExposure(first, visibleItemCount, listView.getFooterViewsCount());
                        }
                        // Fires only when adapter row 1 is the top visible row, which matches the
                        // event name for the user-comment section.
                        if (first == 1) {
                            EventLogger.logEvent(getContext(), "subscribe_usercomment_show");
                        }
                    }
                }
            }

            // Written by onScroll and read by onScrollStateChanged in this same anonymous
            // listener. They start at 0 until the first scroll callback arrives.
            private int firstVisiblePosition = 0;
            private int visibleItemCount = 0;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstVisiblePosition = firstVisibleItem;
                this.visibleItemCount = visibleItemCount;
                // Runs on every scroll frame, not only when idle, so a label float that has
                // scrolled out of the list is reset at once.
                checkVisibility(listView);
                dismissLableFloatIfOffscreen();
                // Load-more is switched on only once the adapter holds more rows than fit on
                // screen. For example, with 12 total rows and 8 visible, paging is enabled; with 6
                // total and 8 visible, it is not. The listener is re-registered and onStop
                // is called on every scroll callback while that holds, so both must tolerate
                // repeated calls.
                if (totalItemCount > visibleItemCount) {
                    listView.setCanLoadMore(true);
                    listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            presenter.loadMore();
                        }
                    });
                    presenter.onStop();
                }
            }
        });

        // Built once per view and remembered, so onClick can reuse it and the restore step below
        // can preselect its index.
        lablePopup = new FollowFilterPopup(getActivity());
        lablePopup.setListener(this);
        // The fragment receives video events from the adapter, and setupPlayer configures the
        // player inherited from RecommendVideoFragment.
        adapter.setVideoListener(this);
        setupPlayer(true, true);
        setAdapterListeners();

        // Restores the saved filter. Index 0, 1 and 2 match the values written by onAllSelected,
        // onBigVSelected and onNorFansSelected. Any other stored value leaves the label as
        // inflated and the popup selection untouched.
        SharedPreferences sp = PreferencesProvider.getPublicPreferences(getContext());
        int type = sp.getInt("red_point_type", 0);
        if (type == 0) {
            typeText.setText("全部");
            lablePopup.setSelectedIndex(0);
        } else if (type == 1) {
            typeText.setText("认证用户");
            lablePopup.setSelectedIndex(1);
        } else if (type == 2) {
            typeText.setText("普通用户");
            lablePopup.setSelectedIndex(2);
        }

        return contentView;
    }

    /**
     * Registers one callback object per row family on the adapter. Each handler navigates or
     * delegates to the presenter, then logs category events. Most also end with logSubscribeClick;
     * the movie-set and topic praise handlers log nothing.
     */
    private void setAdapterListeners() {
        adapter.setArticleListener(new FollowAdapter.ArticleListener() {
            @Override
            public void onArticleUserTap(int position) {
                AppNavigator.openUserDetail(getContext(), position);
                logUserClick();
                logArticleClick();
                logSubscribeClick();
            }

            @Override
            public void onArticleLikeClick(int id, int position, boolean like) {
                // The position is passed with the id so the presenter can refresh that row after
                // the praise request.
                presenter.praiseArticle(id, position, like, getContext());
                logLikeClick();
                logArticleClick();
                logSubscribeClick();
            }

            @Override
            public void onArticleTap(MovieArticleInfo info) {
                if (info != null) {
                    // A null article skips navigation, but the click is still logged.
                    AppNavigator.openMovieCritic(getContext(), info.getId(), info.getContentUrl());
                }
                logArticleClick();
                logSubscribeClick();
            }

            @Override
            public void onMovieTap(MovieInfo info) {
                int id = info.getMovieIntroInfo().getId();
                AppNavigator.openMovieDetail(getContext(), id);
                logFilmDetailFromTopic();
                EventLogger.logEvent(getActivity(),"subscribe_filmcard_click");
                logSubscribeClick();
                logArticleClick();
            }

            @Override
            public void onMovieCommentClick(MovieInfo info) {
                // Ticket branch: it needs a ticket grade, a ticket channel, stat data and
                // isCinemaOnline all present, and then it opens the channel URL in
                // MovieWebActivity. Otherwise a non-empty play-source list opens
                // MovieSrcActivity2. If neither holds, nothing opens but the events are still
                // logged.
                if (info.getExtendPropData() != null && info.getExtendPropData().getTicketGrade() != null && info.getMovieIntroInfo().getTicketChannel() != null
                        && info.getStatData() != null && info.getStatData().isCinemaOnline()) {
                    Intent intent = new Intent(getContext(), MovieWebActivity.class);
                    intent.putExtra("url", info.getMovieIntroInfo().getTicketChannel().getUrl());
                    startActivity(intent);
                } else {
                    if (info != null && info.getPlaySourceList() != null && info.getPlaySourceList().size() > 0) {
                        Intent intent = new Intent(getActivity(), MovieSrcActivity2.class);
                        Bundle bundle = new Bundle();
                        // Both extras go in as Serializable inside one Bundle, under the keys
                        // "movie" and "movieSrcs".
                        bundle.putSerializable("movie", info.getMovieIntroInfo());
                        bundle.putSerializable("movieSrcs", info.getPlaySourceList());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                logArticleClick();
                logSubscribeClick();
            }
        });
        adapter.setYdArticleListener(new FollowAdapter.YdArticleListener() {
            @Override
            public void onYdArticleUserClick(int userId) {
                AppNavigator.openUserDetail(getContext(), userId);
                logUserClick();
                logArticleClick();
                logSubscribeClick();
            }

            @Override
            public void onYdArticlePraiseClick(int articleId, int position, boolean like) {
                presenter.praiseYdArticle(articleId, position, like, getContext());
                logLikeClick();
                logArticleClick();
                logSubscribeClick();
            }

            @Override
            public void onYdArticleClick(MovieArticleInfo info) {
                if (info != null) {
                    AppNavigator.openMovieReview(getContext(), info.getId(), info.getContentUrl());
                }
                logArticleClick();
                logSubscribeClick();
            }


        });
        adapter.setThinInfoListener(new FollowAdapter.ThinInfoListener() {
            @Override
            public void onThinInfoUserClick(int userId) {
                AppNavigator.openUserDetail(getContext(), userId);
                logUserClick();
                logNewsClick();
                logSubscribeClick();
            }

            @Override
            public void onThinInfoClick(MovieRecommendThinInformationInfo info) {
                // Thin-info rows are opened by the presenter, which is given the context to start
                // any screen.
                presenter.handleThinInfoClick(info, getContext());
                logLikeClick();
                logNewsClick();
                logSubscribeClick();
            }

            @Override
            public void onThinInfoCommentClick(View clickView, MovieRecommendThinInformationInfo info) {
                // The act param is stamped with the light info's id as its webview id, then handed
                // to MainActivity. When the activity or any link in the info chain is null,
                // nothing is opened.
                MovieApplication application = (MovieApplication) getActivity().getApplication();
                MainActivity activity = (MainActivity) application.getCurrentActivity();
                if (activity != null && info != null && info.getLightInfo() != null && info.getLightInfo().getActParam() != null) {
                    info.getLightInfo().getActParam().setWebviewId(info.getLightInfo().getId());
                    activity.handleActParam(info.getLightInfo().getActParam());
                }
                logNewsClick();
                logSubscribeClick();
            }

            @Override
            public void onThinInfoResourceClick(ThinInformationResourcesInfo info) {
                AppNavigator.openMovieDetail(getContext(), info.getMovieDataVo().getMovieIntroInfo().getId());
                logFilmDetailFromTopic();
                EventLogger.logEvent(getActivity(), "subscribe_filmcard_click");
                logNewsClick();
                logSubscribeClick();
            }

            @Override
            public void onThinInfoMovieClick(MovieInfo info) {
                presenter.handleMovieClick(info, getContext());
                logNewsClick();
                logSubscribeClick();
            }

            @Override
            public void onThinInfoImagesClick(int curIndex, ArrayList<String> imageUrls) {
                // Opens the gallery at the tapped index, with the type argument 2, unlike the
                // topic gallery, which uses openImageGallery.
                AppNavigator.openImageGalleryOfType(getContext(), imageUrls, curIndex, 2);
                logNewsClick();
                logSubscribeClick();
            }

        });

        adapter.setMovieSetListener(new FollowAdapter.MovieSetListener() {
            @Override
            public void onMovieSetUserTap(int userId) {
                AppNavigator.openUserDetail(getContext(), userId);
                logUserClick();
                logFilmListClick();
                logSubscribeClick();
            }

            @Override
            public void onMovieSetClick(MovieSetCollectionInfo info) {
                // Passes the movie set, its collection count and the user's collected state as
                // intent extras. A null info skips both navigation and logging.
                if (info != null) {
                    Intent intent = new Intent(getContext(), MovieSetMoviesActivity2.class);
                    intent.putExtra("movieSet", info.getMovieSet());
                    intent.putExtra("collectCount", info.getCollectionCount());
                    intent.putExtra("collect", info.getPersonalizedData().isCollecte());
                    startActivity(intent);
                    logFilmListClick();
                    logSubscribeClick();
                }
            }

            @Override
            public void onMovieSetPraiseClick(MovieSetCollectionInfo info, boolean isLike) {
                // Praise is forwarded to the presenter and, unlike the collect action below, logs
                // no event.
                presenter.praiseMovieSet(info, isLike, getContext());
            }

            @Override
            public void onMovieSetCollectClick(MovieSetInfo info, boolean isCollect) {
                presenter.collectMovieSet(info, isCollect, getContext());
                logFilmListClick();
                logSubscribeClick();
            }
        });


        adapter.setUserRecommendListener(new FollowAdapter.UserRecommendListener() {
            @Override
            public void onRecommendUserClick(int userId) {
                AppNavigator.openUserDetail(getContext(), userId);
                EventLogger.logEvent(getActivity(), "subscribe_userrecommend_user");
                logSubscribeClick();
            }

            @Override
            public void onRecommendFollowClick(int userId, int followPosition) {
                // followPosition goes with the user id so the presenter can update that
                // recommendation row.
                presenter.followUser(userId, getContext(), followPosition);
                EventLogger.logEvent(getActivity(), "subscribe_userrecommend_subscribe");
                logSubscribeClick();
            }

            @Override
            public void onRecommendMoreClick() {
                openRecommendFollow();
                EventLogger.logEvent(getActivity(), "subscribe_userrecommend_more_click");
                logSubscribeClick();
            }
        });

        adapter.setCommentListener(new FollowAdapter.CommentActionListener() {
            @Override
            public void onUserClick(int userId) {
                AppNavigator.openUserDetail(getContext(), userId);
                logUserClick();
                logCommentClick();
                logSubscribeClick();
            }

            @Override
            public void onCommentClick(CommentInfo info) {
                presenter.openComment(info, getContext());
                logLikeClick();
                logCommentClick();
                logSubscribeClick();
            }

            @Override
            public void onCommentReplyClick(CommentInfo info) {
                presenter.replyComment(info, getContext());
                logLikeClick();
                logCommentClick();
                logSubscribeClick();
            }

            @Override
            public void onCommentLikeClick(CommentInfo info) {
                presenter.likeComment(info, getContext());
                logLikeClick();
                logCommentClick();
                logSubscribeClick();
            }

            @Override
            public void onOpusPraiseClick(OpusData topicOpus, long topicId, boolean like) {
                presenter.praiseOpus(topicOpus, topicId, like, getContext());
                logLikeClick();
                logCommentClick();
                logSubscribeClick();
            }

            @Override
            public void onCommentShareClick(CommentInfo info) {
                presenter.shareComment(info, getContext());
                logLikeClick();
                logCommentClick();
                logSubscribeClick();
            }

            @Override
            public void onCommentImageClick(CommentInfo info) {
                presenter.previewCommentImage(info, getContext());
                logLikeClick();
                logCommentClick();
                logSubscribeClick();
            }

            @Override
            public void onFollowItemClick(FollowDynamicData data) {
                openCommentReply(data);
                logCommentClick();
                logSubscribeClick();
            }

            @Override
            public void onFollowItemMoreClick(FollowDynamicData data) {
                openDynamicDetail(data);
                logCommentClick();
                logSubscribeClick();
            }
        });

        adapter.setCollectionListener(new FollowAdapter.MovieSetItemListener() {
            @Override
            public void onMovieSetUserClick(int userId) {
                // The third argument picks the start position in the user detail: 0 for the avatar
                // tap, 1 for the comment tap below.
                AppNavigator.openUserDetailAtPosition(getContext(), userId, 0);
                logUserClick();
                logFavoriteFilmClick();
                logSubscribeClick();
            }

            @Override
            public void onMovieSetCommentClick(int userId) {
                AppNavigator.openUserDetailAtPosition(getContext(), userId, 1);
                logFavoriteFilmClick();
                logSubscribeClick();
            }

            @Override
            public void onMovieSetMovieClick(MovieInfo info, int position) {
                int id = info.getMovieIntroInfo().getId();
                AppNavigator.openMovieDetail(getContext(), id);
                logFilmDetailFromTopic();
                logFavoriteFilmClick();
                logSubscribeClick();
            }
        });

        adapter.setArticleClickListener(new FollowAdapter.ArticleClickListener() {
            @Override
            public void onArticleUserClick(int userId) {
                AppNavigator.openUserDetail(getContext(), userId);
                logUserClick();
                logVideoClick();
                logSubscribeClick();
            }

            @Override
            public void onArticlePraiseClick(int articleId, int position, boolean like) {
                presenter.praiseArticleFromList(articleId, position, like, getContext());
                logLikeClick();
                logVideoClick();
                logSubscribeClick();
            }

            @Override
            public void onArticleClick(MovieArticleInfo info) {
                if (info != null) {
                    AppNavigator.openMovieCritic(getContext(), info.getId(), info.getContentUrl());
                }
                logVideoClick();
                logSubscribeClick();
            }
        });

        adapter.setCommentDynamicListener(new FollowAdapter.CommentDynamicListener() {
            @Override
            public void onCommentPraiseClick(int praiseId) {
                AppNavigator.openUserDetail(getContext(), praiseId);
                EventLogger.logEvent(getContext(), "subscribe_usercomment_avatar");
                logUserClick();
                logSubscribeClick();
            }

            @Override
            public void onCommentDynamicClick(CommentDynamic info) {
                // AppNavigator builds the destination from the whole CommentDynamic object.
                AppNavigator.openCommentDynamic(info, getContext());
                logSubscribeClick();
                EventLogger.logEvent(getContext(), "subscribe_usercomment_click");
            }

            @Override
            public void onMoreCommentsClick() {
                // The "more comments" entry opens the hot-comment screen with no extras.
                Intent intent = new Intent(getContext(), RecommendDFanHotCommentActivity.class);
                startActivity(intent);
                logSubscribeClick();
                EventLogger.logEvent(getContext(), "subscribe_usercomment_more");
            }


        });

        adapter.setTopicListener(new FollowAdapter.TopicListener() {
            @Override
            public void onTopicClick(int userId) {
                AppNavigator.openUserDetail(getContext(), userId);
                logUserClick();
                logSubscribeClick();
            }

            @Override
            public void onTopicItemClick(MovieRecommendDailyTopicInfo info) {
                if (info != null && info.getTopicData() != null && info.getTopicData().getTopicInfo() != null) {
                    // Opens only when the topic data and topic info are both present. The constant
                    // 100 is the same source code passed by onTopicCommentClick.
                    AppNavigator.openTopicDetailFrom(getContext(), info.getTopicData().getTopicInfo().getId(), 100);
                }
                logSubscribeClick();

            }

            @Override
            public void onTopicPraiseClick(int id, int position, boolean like) {
                // Topic praise goes straight to the presenter with the row position and logs
                // nothing.
                presenter.praiseTopic(id, position, like, getContext());
            }

            @Override
            public void onTopicCommentClick(int topicId) {
                AppNavigator.openTopicDetailFrom(getContext(), topicId, 100);
                logSubscribeClick();
            }

            @Override
            public void onTopicMovieClick(int movieId) {
                AppNavigator.openMovieDetail(getContext(), movieId);
                EventLogger.logEvent(getContext(), "filmdetail_from_subscribetopic");
                logSubscribeClick();
            }

            @Override
            public void onTopicImagesClick(int curIndex, ArrayList<String> imageUrls) {
                AppNavigator.openImageGallery(getContext(), imageUrls, curIndex);
                logSubscribeClick();
            }

            @Override
            public void onTopicMediaClick(String webUrl, GroupTopicInfo groupInfo) {
                // The web URL and its group are passed together so the page can show the group.
                AppNavigator.openWebPageWithGroup(getContext(), webUrl, groupInfo);
                logSubscribeClick();
            }

            @Override
            public void onGroupClick(String groupName, int groupId) {
                // Circle opens from this screen pass 2 as the source, as do the group header and
                // its "more" card.
                AppNavigator.openCircleFrom(getContext(), groupId, groupName, 2);
                logSubscribeClick();

            }
        });
    }


    /**
     * After the base retry, the presenter is started again. The null check covers a retry before
     * setPresenter.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    protected String getPageName() {
        return "FollowFragment";
    }

    /**
     * Records the entry time, then starts the presenter only while dataLoaded is false, so coming
     * back after a successful load does not reload. The tip popup over the send button is shown
     * 500 ms later, once per markShownOnce key, and only when PopupController reports a matching
     * session. GIFs resume on every entry.
     */
    @Override
    public void onPageEnter() {
        super.onPageEnter();
        startTime = System.currentTimeMillis();
        if (presenter != null && !dataLoaded) {
            presenter.onStart();
        }
        if (PopupController.isSessionMatched() && PopupController.markShownOnce("follow_fragment_first")) {
            ThreadUtil.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    BoboPopup popup = new BoboPopup(getContext());
                    popup.showCentered(R.drawable.tips_fabuhuati, sendTopicImage, 0, 0);
                }
            }, 500);
        }

        if (adapter != null) adapter.startGifs();
    }

    /**
     * Releases the presenter once the view hierarchy is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onRelease();
    }

    /**
     * Logs time on page. If entry was at 10,000 ms and leave at 22,500 ms, the interval is 12,500
     * ms. It goes both to EventLogger and to the recommend manager log. The cast to int holds
     * intervals of up to about 24 days.
     */
    @Override
    public void onPageLeave() {
        super.onPageLeave();
        int interval = (int) (System.currentTimeMillis() - startTime);
        EventLogger.logEventWithCount(getActivity(), "subscribe", interval);
        MovieDataManager.getInstance().getRecommendManager().addLog(101, 0, "0", 1, interval);

        // Balances the startGifs call in onPageEnter.
        if (adapter != null) adapter.stopGifs();
    }

    @Override
    public void setPresenter(FollowDataContract.FollowDataPresenter presenter) {
        // Must be called before createContentView, because the scroll and refresh listeners use
        // this field directly.
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        presenter.loadData(false);
    }

    @Override
    public void hideLoading() {
        // The view states map onto the base class's setNetState codes: 0 here, 3 for error and 1
        // for empty.
        setNetState(0);
    }

    @Override
    public void showError() {
        setNetState(3);
    }

    @Override
    public void showEmpty() {
        setNetState(1);
    }

    @Override
    public void showContent() {
        showNoData("暂无关注的用户\n赶紧去关注感兴趣的用户吧");
    }


    @Override
    public void setLoading(boolean hasMore) {
        // Inverts the flag: hasMore true lets the list keep paging, false marks it as having no
        // more data.
        listView.setNoMoreData(!hasMore);
    }

    @Override
    public void setState(boolean success, boolean hasNext) {
        // Ends the pull-to-refresh animation with the success flag.
        listView.finishRefresh(success);
    }

    @Override
    public void setFlags(boolean success, boolean hasNext) {
        // Ends a load-more cycle and tells the list whether another page exists.
        listView.finishLoadMoreWithMoreFlag(success, hasNext);
    }

    /**
     * Handles a full load. It marks the fragment as loaded, ends the refresh, and enables
     * load-more only when isNext is true, registering the listener in that case. It sets the
     * reason flag (true only for showReasonType 1) and the comment limit before setItems, so the
     * new rows bind with both.
     */
    @Override
    public void setData(List<FollowDynamicData> data, int total, boolean isNext, int showReasonType, int commentLimit) {
        dataLoaded = true;
        listView.finishRefreshWithMoreFlag(true, isNext);
        listView.setCanLoadMore(isNext);
        if (isNext) {
            listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    presenter.loadMore();
                }
            });
        }
        if (adapter != null) {
            if (showReasonType == 1) {
                adapter.setShowReason(true);
            } else {
                adapter.setShowReason(false);
            }
            adapter.setCommentLimit(commentLimit);
            adapter.setItems(data);
        }
    }

    @Override
    public void appendData(List<FollowDynamicData> data, int total, boolean isNext) {
        // Load-more ends first. A last page also switches paging off, so later scrolls to the
        // bottom do not request more.
        listView.finishLoadMoreWithMoreFlag(true, isNext);
        if (!isNext) {
            listView.setCanLoadMore(false);
        }
        // A null list keeps the current rows. A non-null list goes through setItems, the same
        // replace call as setData, so the adapter shows exactly the list given here.
        if (data != null) {
            adapter.setItems(data);
        }
    }

    @Override
    public void updateData(List<FollowDynamicData> data) {
        // Used for in-place changes such as praise or follow results. A null list leaves the rows
        // as they are.
        if (data != null) {
            adapter.setItems(data);
        }
    }

    @Override
    public void onUserLoaded(long lastTime) {
        // Saves the timestamp under "follow_lastTime" in public preferences, written synchronously
        // with commit.
        PreferencesProvider.getPublicPreferences(getActivity()).edit().putLong("follow_lastTime", lastTime).commit();
    }

    /**
     * Builds the hot-circles header. It returns early before the list exists, when the group list
     * is null or empty, and when the activity is gone or finishing. The old header is removed
     * before the new one is added, so repeated calls leave one group header.
     */
    @Override
    public void setGroupInfo(GroupInfoGroup group) {
        if (listView == null) {
            return;
        }
        if (group == null ||
                group.getGroupDataList() == null || group.getGroupDataList().size() <= 0 ||
                getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (groupHeaderView != null) {
            listView.removeHeaderView(groupHeaderView);
        }
        groupHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_follow_head_head2, null);
        TextView titleView = (TextView) groupHeaderView.findViewById(R.id.tip_title);
        titleView.setText("热门圈子");
        TextView moreText = (TextView) groupHeaderView.findViewById(R.id.more);
        moreText.setText("更多");
        ImageView moreIcon = (ImageView) groupHeaderView.findViewById(R.id.more_icon);
        moreIcon.setImageResource(R.drawable.found_recommend_more_selector);
        groupHeaderView.findViewById(R.id.more_container).setVisibility(View.VISIBLE);

        // Tapping the header card opens the full circle list with source 2.
        groupHeaderView.findViewById(R.id.card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppNavigator.openAllCircleFrom(getContext(), 2);
            }
        });
        RecyclerView groupRecycler = (RecyclerView) groupHeaderView.findViewById(R.id.recycler);
        // A horizontal LinearLayoutManager lays the circles out in one scrolling row.
        LinearLayoutManager staggeredGridLayoutManager = new LinearLayoutManager(getContext());
        staggeredGridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        groupRecycler.setLayoutManager(staggeredGridLayoutManager);
        final GroupAdapter groupAdapter = new GroupAdapter(getContext());
        groupRecycler.setAdapter(groupAdapter);
        groupAdapter.setGroups(group.getGroupDataList());
        groupAdapter.setListener(new GroupAdapter.GroupActionListener() {
            @Override
            public void onGroupClick(int position, String groupName) {
                // GroupAdapter hands the circle's id in the first argument, not an adapter position.
                AppNavigator.openCircleFrom(getContext(), position, groupName, 2);
            }
        });

        // Adding a header shifts every list position by one, which is why the scroll and click
        // code subtract getHeaderViewsCount.
        listView.addHeaderView(groupHeaderView);
    }

    @Override
    public void onArticleExViewUpdated(MovieArticleInfoEx info) {
    }

    @Override
    public void onClick(View v) {
        // Two views share this handler. The filter label opens the popup and shows the up arrow.
        // The left image logs an event and opens recommend-follow through the login check.
        switch (v.getId()) {
            case R.id.type:
                if (lablePopup != null) {
                    lablePopup.showAsDropDown(typeText);
                    typeText.setCompoundDrawables(null, null, expandUpDrawable, null);
                }
                break;
            case R.id.left_image:
                EventLogger.logEvent(getContext(), "subscribe_userrecommend_fix");
                openRecommendFollow();
                break;
        }
    }

    /**
     * Each filter handler follows the same order: save the index, update the label, reload with
     * loadData(false), jump to the top so old scroll offsets do not apply to the new list, and log
     * the choice. Here the index is 0, and the event parameter is "all".
     */
    @Override
    public void onAllSelected() {
        SharedPreferences sp = PreferencesProvider.getPublicPreferences(getActivity());
        sp.edit().putInt("red_point_type", 0).commit();
        typeText.setText("全部");
        presenter.loadData(false);
        listView.setSelection(0);
        EventLogger.logEventWithParam(getActivity(), "subscribe_select", "eventId", "all");
    }

    /**
     * Index 1, logged as "KOL".
     */
    @Override
    public void onBigVSelected() {
        SharedPreferences sp = PreferencesProvider.getPublicPreferences(getActivity());
        sp.edit().putInt("red_point_type", 1).commit();
        typeText.setText("认证用户");
        presenter.loadData(false);
        listView.setSelection(0);
        EventLogger.logEventWithParam(getActivity(), "subscribe_select", "eventId", "KOL");
    }

    /**
     * Index 2, logged as "User".
     */
    @Override
    public void onNorFansSelected() {
        SharedPreferences sp = PreferencesProvider.getPublicPreferences(getActivity());
        sp.edit().putInt("red_point_type", 2).commit();
        typeText.setText("普通用户");
        presenter.loadData(false);
        listView.setSelection(0);
        EventLogger.logEventWithParam(getActivity(), "subscribe_select", "eventId", "User");
    }

    @Override
    public void onFilterDismissed() {
        // Runs however the popup closes, so the arrow always returns to pointing down.
        typeText.setCompoundDrawables(null, null, expandDownDrawable, null);
    }

    /**
     * Opens the content a comment row belongs to, keyed by row type from 11 to 17. Types 11 and 13
     * check their article chain first, the other branches dereference directly, and any type
     * outside 11 to 17 does nothing.
     */
    private void openDynamicDetail(FollowDynamicData data) {
        if (11 == data.getType()) { // article comment
            if (data.getArticleCommentInfo() != null && data.getArticleCommentInfo().getArticleData() != null && data.getArticleCommentInfo().getArticleData().getArticleInfo() != null) {
                int id = data.getArticleCommentInfo().getArticleData().getArticleInfo().getId();
                String name = data.getArticleCommentInfo().getArticleData().getArticleInfo().getContentUrl();
                AppNavigator.openMovieCritic(getContext(), id, name);
            }
        } else if (12 == data.getType()) { // movie comment
            int id = data.getMovieCommentInfo().getMovieData().getMovieIntroInfo().getId();
            AppNavigator.openMovieDetail(getContext(), id);
            // Only the movie branch logs the film-detail-from-topic event.
            logFilmDetailFromTopic();
        } else if (13 == data.getType()) { // yd_article comment
            if (data.getYdArticleCommentInfo() != null && data.getYdArticleCommentInfo().getArticleData() != null && data.getYdArticleCommentInfo().getArticleData().getArticleInfo() != null) {
                int id = data.getYdArticleCommentInfo().getArticleData().getArticleInfo().getId();
                String name = data.getYdArticleCommentInfo().getArticleData().getArticleInfo().getContentUrl();
                AppNavigator.openMovieReview(getContext(), id, name);
            }
        } else if (14 == data.getType()) { // topic opinion
            OpusData opusData = data.getTopicOpinionInfo().getOpusData();
            AppNavigator.openTopicDetail(getContext(), opusData.getOpusInfo().getTopicData().getTopicInfo().getId());
        } else if (15 == data.getType()) { // topic opinion comment
            long id = data.getTopicOpinionCommentInfo().getOpusData().getOpusInfo().getId();
            AppNavigator.openOpusDetail(getContext(), id);
        } else if (16 == data.getType()) { // light info
            int id = (int) data.getLightInfoCommentInfo().getLightInfoData().getLightInfo().getId();
            AppNavigator.openInformationDetail(getContext(), id);
        } else if (17 == data.getType()) { // movie sheet
            int id = data.getMovieSheetCommentInfo().getMovieSheetData().getId();
            AppNavigator.openMovieSetMovies(getContext(), id);
        }
    }

    /**
     * Opens the comment thread for a row. commentId -1 and type -1 mean "no comment detail". Types
     * 14 and 15 navigate directly and leave those values, so the final check skips them. For
     * example, type 12 gives detail type 1 and the comment's id, and opens the detail with itemId
     * 0 and source 60. Only type 16 (detail type 4) sets itemId, taken from the light info's id.
     */
    private void openCommentReply(FollowDynamicData data) {
        long commentId = -1;
        int type = -1, itemId = 0;
        if (11 == data.getType()) {
            commentId = data.getArticleCommentInfo().getComment().getId();
            type = 2;
        } else if (12 == data.getType()) {
            commentId = data.getMovieCommentInfo().getComment().getId();
            type = 1;
        } else if (13 == data.getType()) {
            commentId = data.getYdArticleCommentInfo().getComment().getId();
            type = 3;
        } else if (14 == data.getType()) {
            OpusData opusData = data.getTopicOpinionInfo().getOpusData();
            AppNavigator.openOpusDetail(getContext(),opusData.getOpusInfo().getId());
        } else if (15 == data.getType()) { //观点评论详情
            long opusId = data.getTopicOpinionCommentInfo().getOpusData().getOpusInfo().getId();
            AppNavigator.openOpusDetail(getContext(),opusId);
        } else if (16 == data.getType()) { //lightInfo
            commentId = data.getLightInfoCommentInfo().getId();
            type = 4;
            itemId = (int) data.getLightInfoCommentInfo().getLightInfoData().getLightInfo().getId();
        } else if (17 == data.getType()) {
            commentId = data.getMovieSheetCommentInfo().getCommentInfo().getId();
            type = 5;
        }
        if (commentId != -1 && type != -1) {
            AppNavigator.openCommentDetailWithLightFrom(getContext(), type, commentId, itemId, 60);
        }
    }

    /**
     * The one label float view currently filled with tips. It is reset when another row's labels
     * replace it or when dismissLableFloatIfOffscreen finds it outside the list.
     */
    private MovieLableFloatView lableFloatView = null;

    /**
     * Finds the visible row that straddles the list's vertical center on screen. With the list at
     * y 200 and height 1000, centerY is 700, and a child at y 650 with height 300 contains it.
     * That row's movie labels are then shown. Only row types 1, 5 and 7 carry a movie here.
     */
    private void showLableTipOnVisibleItem() {
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        int[] location = new int[2];
        // The same two-int array is reused for the list's and then each child's screen location,
        // so the list's y is copied into centerY before the loop overwrites it.
        listView.getLocationOnScreen(location);
        int centerY = listView.getHeight() / 2 + location[1];
        View clickView = null;
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = listView.getChildAt(i);
            int position = listView.getPositionForView(child);
            if (position >= first && position <= last) {
                child.getLocationOnScreen(location);
                if (location[1] < centerY && centerY < location[1] + child.getHeight()) {
                    clickView = child;
                    break;
                }
            }
        }
        if (clickView != null) {
            MovieLableFloatView lables = (MovieLableFloatView) clickView.findViewById(R.id.movie_lables);
            MovieInfo movie = null;
            if (lables != null) {
                // The label view's tag is read as the adapter index of its row. It is unboxed
                // straight to int, so the tag must be an Integer.
                int index = (Integer) lables.getTag();
                FollowDynamicData item = (FollowDynamicData) adapter.getItem(index);
                if (item.getType() == 1) {
                    movie = item.getArticleInfo().getMovieData();
                } else if (item.getType() == 5) {
                    movie = item.getPersonArticleInfo().getMovieData();
                } else if (item.getType() == 7) {
                    movie = item.getInfoArticleInfo().getMovieData();
                }
            }
            if (lables != null && movie != null) {
                // Copies each label's word into a String array in list order. An empty label list
                // gives an empty array.
                int length = movie.getLableList().size();
                String[] tips = new String[length];
                for (int i = 0; i < length; i++) {
                    String word = movie.getLableList().get(i).getWord();
                    tips[i] = word;
                }
                // When setData accepts the tips, the previously tracked float is reset first and
                // this one becomes the tracked float. A refused setData leaves the old float in
                // place.
                if (lables.setData(movie.getMovieIntroInfo().getId(), "毒饭印象", tips)) {
                    if (lableFloatView != null) {
                        lableFloatView.reset();
                    }
                    lableFloatView = lables;
                }
            }
        }
    }

    /**
     * Shared by the header, the left image and the "more" recommendation card: logged-out users
     * are sent to login instead.
     */
    private void openRecommendFollow() {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(getContext());
        } else {
            startActivity(new Intent(getContext(), RecommendFollowActivity.class));
        }
    }

    private void logLikeClick() {
        EventLogger.logEvent(getContext(), "subscribe_like");
    }

    private void logUserClick() {
        EventLogger.logEvent(getActivity(), "subscribe_user");
    }

    private void logArticleClick() {
        EventLogger.logEvent(getActivity(), "subscribe_article_click");
    }

    private void logNewsClick() {
        EventLogger.logEvent(getActivity(), "subscribe_news_click");
    }


    private void logFilmListClick() {
        EventLogger.logEvent(getActivity(), "subscribe_filmlist_click");
    }

    private void logCommentClick() {
        EventLogger.logEvent(getActivity(), "subscribe_comment_click");
    }

    private void logFavoriteFilmClick() {
        EventLogger.logEvent(getActivity(), "subscribe_favoritefilm_click");
    }

    private void logVideoClick() {
        EventLogger.logEvent(getActivity(), "subscribe_video_click");
    }

    private void logFilmDetailFromTopic() {
        EventLogger.logEvent(getActivity(), "filmdetail_from_subscribetopic");
    }

    /**
     * Logs the general subscribe click, then exactly one of two follow-up events: "no" when
     * presenter.getCount() is 1, "yes" for any other count.
     */
    private void logSubscribeClick() {
        EventLogger.logEvent(getActivity(), "subscribe_click");
        if (presenter.getCount() == 1) {
            EventLogger.logEvent(getContext(), "subscribe_no_click");
        } else {
            EventLogger.logEvent(getContext(), "subscribe_yes_click");
        }
    }

    /**
     * Resets the tracked label float once it lies wholly above or below the list. With the list at
     * y 200 and height 1000, a float at y 150 with height 40 ends at 190, below 200, so it is
     * reset and forgotten.
     */
    private void dismissLableFloatIfOffscreen() {
        if (lableFloatView != null) {
            int[] listLoc = new int[2];
            listView.getLocationOnScreen(listLoc);
            int[] thisLoc = new int[2];
            lableFloatView.getLocationOnScreen(thisLoc);
            if (thisLoc[1] + lableFloatView.getHeight() < listLoc[1] ||
                    thisLoc[1] > listLoc[1] + listView.getHeight()) {
                lableFloatView.reset();
                lableFloatView = null;
            }
        }
    }

    /**
     * Only type 6 video articles with a full article chain give an id. Every other case, including
     * type 8, returns 0.
     */
    @Override
    protected long getVideoId(int position) {
        FollowDynamicData data = presenter.getDynamicData(position);
        long videoId = 0;
        if (data != null && 6 == data.getType() && data.getVideoArticleInfo() != null && data.getVideoArticleInfo().getArticleData() != null && data.getVideoArticleInfo().getArticleData().getArticleInfo() != null) {
            videoId = data.getVideoArticleInfo().getArticleData().getArticleInfo().getVideoId();
        } else if (data != null && data.getType() == 8) {

        }

        return videoId;
    }

    /**
     * Type 6 returns the video article's URL. Type 8 returns a URL only when its light info has
     * exactly one media item and that item is of type 2. Everything else returns null.
     */
    @Override
    protected String getVideoUrl(int position) {
        FollowDynamicData data = presenter.getDynamicData(position);
        String videoUrl = null;
        if (data != null && 6 == data.getType() && data.getVideoArticleInfo() != null) {
            videoUrl = data.getVideoArticleInfo().getVideoUrl();
        } else if (data != null && data.getType() == 8) {
            if (data != null && data.getLightInfoData() != null) {
                MovieRecommendThinInformationInfo thlightInfoData = data.getLightInfoData();
                if (thlightInfoData.getLightInfo().getMediaInfoList() != null && thlightInfoData.getLightInfo().getMediaInfoList().size() == 1) {
                    TopicMediaInfo mediaInfo = thlightInfoData.getLightInfo().getMediaInfoList().get(0);
                    if (mediaInfo != null && mediaInfo.getType() == 2) {
                        return mediaInfo.getMediaUrl();
                    }
                }
            }
        }
        return videoUrl;
    }

    @Override
    protected String getDurationText(int position) {
        // Only type 6 rows with a full article chain have a length string. All others return null.
        FollowDynamicData data = presenter.getDynamicData(position);
        String title = null;
        if (data != null && 6 == data.getType() && data.getVideoArticleInfo() != null && data.getVideoArticleInfo().getArticleData() != null && data.getVideoArticleInfo().getArticleData().getArticleInfo() != null) {
            title = data.getVideoArticleInfo().getArticleData().getArticleInfo().getLengthStr();
        }
        return title;
    }

    @Override
    protected String getArticleTitle(int position) {
        // Defaults to an empty title. Type 6 uses the article title. A type 8 row with a single
        // type-2 media item also returns an empty string.
        FollowDynamicData data = presenter.getDynamicData(position);
        String title = "";
        if (data != null && 6 == data.getType() && data.getVideoArticleInfo() != null && data.getVideoArticleInfo().getArticleData() != null && data.getVideoArticleInfo().getArticleData().getArticleInfo() != null) {
            title = data.getVideoArticleInfo().getArticleData().getArticleInfo().getTitle();
        } else if (data != null && data.getType() == 8) {
            if (data != null && data.getLightInfoData() != null) {
                MovieRecommendThinInformationInfo thlightInfoData = data.getLightInfoData();
                if (thlightInfoData.getLightInfo().getMediaInfoList() != null && thlightInfoData.getLightInfo().getMediaInfoList().size() == 1) {
                    TopicMediaInfo mediaInfo = thlightInfoData.getLightInfo().getMediaInfoList().get(0);
                    if (mediaInfo != null && mediaInfo.getType() == 2) {
                        return "";
                    }
                }
            }
        }
        return title;
    }


    /**
     * Opening the row is what this hook does. Type 6 opens the critic page for the video article.
     * Type 8 stamps and hands the light info's act param to MainActivity, as
     * onThinInfoCommentClick does.
     */
    @Override
    protected void markArticleRead(int position) {
        FollowDynamicData data = presenter.getDynamicData(position);
        if (6 == data.getType()) {
            if (data.getVideoArticleInfo() != null && data.getVideoArticleInfo().getArticleData() != null && data.getVideoArticleInfo().getArticleData().getArticleInfo() != null) {
                AppNavigator.openMovieCritic(getActivity(), data.getVideoArticleInfo().getArticleData().getArticleInfo().getId(), data.getVideoArticleInfo().getArticleData().getArticleInfo().getContentUrl());
            }
        } else if (8 == data.getType()) {
            if (data != null && data.getLightInfoData() != null) {
                MovieRecommendThinInformationInfo thlightInfoData = data.getLightInfoData();
                MovieApplication application = (MovieApplication) getActivity().getApplication();
                MainActivity activity = (MainActivity) application.getCurrentActivity();
                if (activity != null && thlightInfoData != null && thlightInfoData.getLightInfo() != null && thlightInfoData.getLightInfo().getActParam() != null) {
                    thlightInfoData.getLightInfo().getActParam().setWebviewId(thlightInfoData.getLightInfo().getId());
                    activity.handleActParam(thlightInfoData.getLightInfo().getActParam());
                }
            }
        }
    }

}
