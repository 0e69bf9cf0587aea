/*
 * Shows one movie set as a pull-to-refresh list: a header with the set's cover, title, intro,
 * counts, owner and collect buttons, then the set's movies, then its comments, all fed through one
 * MovieAndCommentAdapter. Results arrive in onSuccess and onFailure, keyed by the request type
 * handed to MovieDataManager: types 0 and 1 replace the movies and rebuild the header, 2 appends a
 * page of movies and 3 a page of comments, and load-more turns to comments only once moviesHasMore
 * is false. The hosting MovieSetMoviesActivity2 calls onCollectClick, onMovieSetPraiseClick,
 * sendComment and the share methods, and this fragment calls back into it to update its icons and
 * input box. Count, comment and movie listeners are registered in createContentView and removed in
 * onDestroyView, so changes reported by MovieDataManager are applied to the local movies and
 * comments lists.
 */
package com.ixvalix.movie.ui.main;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.component.ScrollTracker;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.baseservice.share.ShareHelper;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.CommentInfoGroup;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieInfoGroupExMovieset;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfo;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.manager.ArticleApi;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.CommentAdapter;
import com.ixvalix.movie.ui.adapter.MovieAndCommentAdapter;
import com.ixvalix.movie.ui.listener.ArticleExCallback;
import com.ixvalix.movie.ui.listener.MovieInfoActionCallback;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.ArrayList;

public class MovieSetMoviesFragment extends NetStateFragment implements View.OnClickListener, ResponseListener,
        ShareHelper.ShareListener, MovieDataManager.CommentListener, MovieDataManager.CountListener,
        MovieDataManager.MovieListener, CommentAdapter.CommentActionListener, CommentAdapter.ReplyListener,
        ArticleExCallback, MovieInfoActionCallback {
    private RefreshListView refreshListView;
    private MovieAndCommentAdapter movieAdapter;
    /**
     * Movies shown by the adapter, in load order; page loads skip entries whose intro id is
     * already present.
     */
    private ArrayList<MovieInfo> movies = new ArrayList();
    /**
     * Comments shown after the movies; filled by type-3 pages and by onCommentAdded, and emptied
     * on every first load or refresh.
     */
    private ArrayList<CommentInfo> comments = new ArrayList();
    /**
     * Offset for the next movie page, always the returned start index plus pageSize, so a page
     * starting at 0 leads to a request from 20.
     */
    private int moviesStartIndex = 0;
    private boolean moviesHasMore = false;
    /**
     * The same page size is used for movie pages and comment pages.
     */
    private int pageSize = 20;
    private int commentsStartIndex = 0;
    private boolean commentsHasMore = false;
    private int movieSetId;
    private MovieSetInfo movieSetInfo;
    /**
     * The first page's movie list exactly as the server returned it, kept so shareMovieSet can
     * attach it to the set.
     */
    private ArrayList<MovieInfo> movieDataList;
    /**
     * These counters and flags mirror the server's stat and personalized data and are adjusted
     * locally when a collect or praise request is issued.
     */
    private int collectionNum;
    private int praiseNum;
    private int commentCount;
    private boolean collected;
    private boolean praised;
    private View headView;
    private ScrollTracker scrollHelper;
    /**
     * Set after the first successful load so onPageEnter does not fetch again on later entries.
     */
    private boolean dataLoaded = false;
    private ImageView coverView;
    private TextView titleView;
    private TextView introView;
    private TextView tipView;
    private TextView movieNumView;
    private TextView timeView;
    private TextView yellowMarkView;
    private TextView grayMarkView;
    private ImageView avatarView;
    private TextView userNameView;
    private ImageView levelView;
    /**
     * Comment being replied to; when null, sendComment posts a top-level comment on the set
     * instead of a reply.
     */
    private CommentInfo replyTarget = null;
    /**
     * Set to the top-level comment in onReplyClick and cleared in onContentClick.
     */
    private CommentInfo replyParent = null;
    /**
     * Own comment chosen for deletion; read when the delete button of the delete dialog is tapped.
     */
    private CommentInfo pendingDeleteComment = null;
    private Dialog shareDialog;
    private Dialog commentDeleteDialog;
    private long startTime;
    /**
     * Hot-comment count from the latest comment page; new top-level comments are inserted at this
     * index.
     */
    private int hotNum = 0;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Inflated without a parent; the list, header and no-data views are all configured here
        // before the adapter is attached.
        View view = inflater.inflate(R.layout.layout_list_nodiv, null);
        view.setBackgroundColor(this.getResources().getColor(R.color.white));
        this.refreshListView = (RefreshListView) view.findViewById(R.id.list);
        this.refreshListView.setCanRefresh(true);
        this.refreshListView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh asks again for the first page with request type 1, which
                // replaces the lists without switching the whole page to the loading state.
                MovieSetMoviesFragment.this.loadMovies(true);
            }
        });
        View noDataView = inflater.inflate(R.layout.item_list_bottom, null);
        this.refreshListView.setCustomNoDataView(noDataView);
        // Scroll events are forwarded to the tracker given through setScrollHelper; it is
        // dereferenced with no null check, so it must be set before the list can scroll.
        this.refreshListView.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                MovieSetMoviesFragment.this.scrollHelper.onScrollStateChanged(listView, scrollState);
                // Resets the tracker only when the list rests at the very top, meaning the first
                // item is at position 0 and its top edge is at 0.
                if (listView.getFirstVisiblePosition() == 0) {
                    View firstChild = listView.getChildAt(0);
                    if (firstChild != null && firstChild.getTop() == 0) {
                        MovieSetMoviesFragment.this.scrollHelper.reset();
                    }
                }

            }

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                MovieSetMoviesFragment.this.scrollHelper.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        this.headView = inflater.inflate(R.layout.activity_movieset2_head, null);
        // The header stays invisible until bindHeader has data to show.
        this.headView.setVisibility(View.INVISIBLE);
        this.coverView = (ImageView) this.headView.findViewById(R.id.cover);
        this.titleView = (TextView) this.headView.findViewById(R.id.title);
        this.introView = (TextView) this.headView.findViewById(R.id.intro);
        this.tipView = (TextView) this.headView.findViewById(R.id.tip);
        this.movieNumView = (TextView) this.headView.findViewById(R.id.movie_num);
        this.timeView = (TextView) this.headView.findViewById(R.id.time);
        this.userNameView = (TextView) this.headView.findViewById(R.id.user_name);
        this.yellowMarkView = (TextView) this.headView.findViewById(R.id.movie_mark_yellow);
        this.grayMarkView = (TextView) this.headView.findViewById(R.id.movie_mark_gray);
        this.yellowMarkView.setOnClickListener(this);
        this.grayMarkView.setOnClickListener(this);
        this.avatarView = (ImageView) this.headView.findViewById(R.id.user_avatar);
        this.avatarView.setOnClickListener(this);
        this.levelView = (ImageView) this.headView.findViewById(R.id.level);
        // Added as a non-selectable header; it still counts as a list position, which is why the
        // item click handler subtracts the header count.
        this.refreshListView.addHeaderView(this.headView, null, false);
        this.movieAdapter = new MovieAndCommentAdapter(this.getActivity());
        // The comment rows are handled by an adapter nested inside the movie adapter, so this
        // fragment receives comment taps, replies and praise actions through it.
        CommentAdapter commentAdapter = this.movieAdapter.getCommentAdapter();
        commentAdapter.setActionListener(this);
        commentAdapter.setReplyListener(this);
        this.movieAdapter.setOnCollectClickListener(this);
        this.refreshListView.setAdapter(this.movieAdapter);
        this.movieAdapter.setOnArticleClickListener(this);
        this.refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Converts the list position to a movie index: with one header, a tap at position
                // 3 is movies[2]; rows at or beyond movies.size() are comments and are ignored
                // here.
                position -= MovieSetMoviesFragment.this.refreshListView.getHeaderViewsCount();
                if (position < MovieSetMoviesFragment.this.movies.size() && position >= 0) {
                    MovieInfo movie = (MovieInfo) MovieSetMoviesFragment.this.movies.get(position);
                    AppNavigator.openMovieDetailFromSource(MovieSetMoviesFragment.this.getActivity(), movie.getMovieIntroInfo().getId(), 35);
                    String[] keys = new String[]{"movieSetName", "movieSetId"};
                    // Logs the set's name together with the tapped movie's id.
                    String[] values = new String[]{MovieSetMoviesFragment.this.movieSetInfo.getName(), String.valueOf(movie.getMovieIntroInfo().getId())};
                    EventLogger.logEventWithParams(MovieSetMoviesFragment.this.getActivity(), "filmlist_film", keys, values);
                }

            }
        });
        // Each registration here is matched by a removal in onDestroyView.
        MovieDataManager.getInstance().addCountListener(this);
        MovieDataManager.getInstance().addCommentListener(this);
        MovieDataManager.getInstance().addMovieListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops callbacks still pending for this fragment in the three managers it issues requests
        // through, so late responses do not reach views that are gone.
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getUserManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getVersionManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().removeCountListener(this);
        MovieDataManager.getInstance().removeCommentListener(this);
        MovieDataManager.getInstance().removeMovieListener(this);
    }

    @Override
    public void onPageEnter() {
        // Only the first entry triggers a load; startTime is stamped on every entry so onPageLeave
        // can report time on the page.
        if (!this.dataLoaded) {
            this.loadMovies(false);
        }

        this.startTime = System.currentTimeMillis();
        // Source logging needs the set's name, so it happens only when movieSetInfo is already
        // known, either passed in through setMovieSetInfo or filled by an earlier load.
        if (this.movieSetInfo != null) {
            Bundle arguments = this.getArguments();
            if (arguments != null) {
                String sourceFrom = arguments.getString("sourceFrom");
                if (!TextUtils.isEmpty(sourceFrom)) {
                    EventLogger.logEventWithParam(this.getActivity(), sourceFrom, "movieSetName", this.movieSetInfo.getName());
                }
            }
        }

    }

    @Override
    public void onPageLeave() {
        // Time on the page in milliseconds since the last onPageEnter, narrowed to int for the
        // counted event.
        int duration = (int) (System.currentTimeMillis() - this.startTime);
        if (this.movieSetInfo != null && this.movieSetInfo.getName() != null) {
            EventLogger.logEventWithParamAndCount(this.getActivity(), "filmlist", "movieSetName", this.movieSetInfo.getName(), duration);
        }

    }

    @Override
    protected String getPageName() {
        return "MovieSetMoviesFragment2";
    }

    public void setMovieSetId(int movieSetId) {
        this.movieSetId = movieSetId;
    }

    public void setMovieSetInfo(MovieSetInfo movieSetInfo) {
        this.movieSetInfo = movieSetInfo;
        // Takes the id from the info as well, so movieSetInfo must not be null here.
        this.movieSetId = movieSetInfo.getId();
    }

    public MovieSetInfo getMovieSetInfo() {
        return this.movieSetInfo;
    }

    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean isCollected() {
        return this.collected;
    }

    public void setScrollHelper(ScrollTracker scrollHelper) {
        this.scrollHelper = scrollHelper;
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry repeats the first-load request, type 0, which shows the loading state again.
        this.loadMovies(false);
    }

    /**
     * Always requests the first page from index 0; type 0 for a first load, 1 for a
     * pull-to-refresh.
     */
    protected void loadMovies(boolean refresh) {
        int type = 0;
        if (refresh) {
            type = 1;
        }

        // The loading state is shown only when the request was actually issued and this is not a
        // refresh, since a refresh has its own pull indicator.
        if (MovieDataManager.getInstance().getUserManager().loadCustomMovieSheetMovie(type, this, this.movieSetId, 0, this.pageSize) && !refresh) {
            this.setNetState(0);
        }

    }

    /**
     * Load-more pages through the movies first; once moviesHasMore is false each further load-more
     * asks for the next page of comments instead.
     */
    protected void loadMoreMovies() {
        if (this.moviesHasMore) {
            MovieDataManager.getInstance().getUserManager().loadCustomMovieSheetMovie(2, this, this.movieSetId, this.moviesStartIndex, this.pageSize);
        } else {
            MovieDataManager.getInstance().getVersionManager().listMovieSheetComment(3, this, this.movieSetId, this.commentsStartIndex, this.pageSize, 3);
        }

    }

    // Request types: 0 first load, 1 refresh, 2 more movies, 3 more comments.
    @Override
    public void onSuccess(Response response) {
        // Responses with a type not handled below, such as 13 or 17, fall through and change
        // nothing.
        int type = response.getType();
        MovieInfoGroupExMovieset movieGroup;
        int size;
        int index;
        CommentInfo comment;
        if (0 != type && 1 != type) {
            if (2 == type) {
                movieGroup = (MovieInfoGroupExMovieset) response.getData();
                if (movieGroup.getMovieDataList() != null) {
                    size = movieGroup.getMovieDataList().size();

                    // Movies already in the list by intro id are skipped, so a page that overlaps
                    // an earlier one adds nothing twice.
                    for (int movieIndex = 0; movieIndex < size; ++movieIndex) {
                        MovieInfo movie = movieGroup.getMovieDataList().get(movieIndex);
                        if (!this.containsMovie(movie)) {
                            this.movies.add(movie);
                        }
                    }
                }

                // Next offset, e.g. a page starting at 20 sets the next request to start at 40.
                this.moviesStartIndex = movieGroup.getStartIndex() + this.pageSize;
                this.moviesHasMore = movieGroup.hasMore();
                // The more flag stays true even when movies run out, because the next load-more
                // switches to comments.
                this.refreshListView.finishLoadMoreWithMoreFlag(true, true);
                // Once the movie list is complete the adapter is told through
                // setHighlighted(true), as after a first load with no further pages.
                if (!this.moviesHasMore) {
                    this.movieAdapter.setHighlighted(true);
                }

                // Comments are passed as null here; they have not been fetched yet while movies
                // still have pages.
                this.movieAdapter.setData(this.movies, null);
            } else if (3 == type) {
                CommentInfoGroup commentGroup = (CommentInfoGroup) response.getData();
                if (commentGroup.getCommentList() != null) {
                    size = commentGroup.getCommentList().size();

                    for (index = 0; index < size; ++index) {
                        comment = commentGroup.getCommentList().get(index);
                        // Comments already held with the same id are skipped.
                        if (!this.containsComment(this.comments, comment)) {
                            this.comments.add(comment);
                        }
                    }
                }

                // The hot count from this page becomes both the insertion point for new comments
                // and the total passed to the comment adapter.
                this.hotNum = commentGroup.getHotNum();
                this.commentsHasMore = commentGroup.hasMore();
                this.commentsStartIndex = commentGroup.getStartIndex() + this.pageSize;
                this.movieAdapter.getCommentAdapter().setTotalCount(this.hotNum);
                // From here load-more continues only while the server reports more comments.
                this.refreshListView.finishLoadMoreWithMoreFlag(true, this.commentsHasMore);
                this.movieAdapter.setData(this.movies, this.comments);
            } else if (16 == type) {
                // Type 16 is the result of posting a top-level comment and type 12 of posting a
                // reply, as issued by sendComment; both end the loading state and clear the
                // activity's input, without changing the lists here.
                this.setNetState(3);
                ((MovieSetMoviesActivity2) this.getActivity()).clearInputText();
                EventLogger.logEventWithParams(this.getContext(), "filmlist_comment_success", new String[]{"movieSetName", "movieSetId"}, new String[]{this.movieSetInfo.getName(), "" + this.movieSetId});
            } else if (12 == type) {
                this.setNetState(3);
                ((MovieSetMoviesActivity2) this.getActivity()).clearInputText();
                EventLogger.logEventWithParams(this.getContext(), "filmlist_comment_success", new String[]{"movieSetName", "movieSetId"}, new String[]{this.movieSetInfo.getName(), "" + this.movieSetId});
            }
        } else {
            // First load or refresh: both lists are emptied and the movies refilled from this
            // page.
            movieGroup = (MovieInfoGroupExMovieset) response.getData();
            this.movies.clear();
            this.comments.clear();
            if (movieGroup.getMovieDataList() != null) {
                this.movies.addAll(movieGroup.getMovieDataList());
            }

            this.moviesStartIndex = movieGroup.getStartIndex() + this.pageSize;
            this.moviesHasMore = movieGroup.hasMore();
            // Header and stat values come from the collection info in the same response, so that
            // object and its stat and personalized data must be present.
            this.movieSetInfo = movieGroup.getCollectionMovieSheetInfo().getMovieSet();
            this.movieDataList = movieGroup.getMovieDataList();
            this.collectionNum = movieGroup.getCollectionMovieSheetInfo().getStatData().getCollectionNum();
            this.praiseNum = movieGroup.getCollectionMovieSheetInfo().getStatData().getPraiseNum();
            this.commentCount = movieGroup.getCollectionMovieSheetInfo().getStatData().getCommentNum();
            this.collected = movieGroup.getCollectionMovieSheetInfo().getPersonalizedData().isCollecte();
            this.praised = movieGroup.getCollectionMovieSheetInfo().getPersonalizedData().isPraised();
            // A first load leaves the loading state; a refresh instead ends the pull animation,
            // reporting no more data when the list came back empty.
            if (type == 0) {
                this.setNetState(3);
            } else if (this.movies.size() == 0) {
                this.refreshListView.finishRefreshWithMoreFlag(true, false);
            } else {
                this.refreshListView.finishRefreshWithMoreFlag(true, true);
            }

            // After the first successful load, load-more is enabled.
            this.refreshListView.setCanLoadMore(true);
            // The load-more listener is installed on each successful first load or refresh,
            // replacing the previous one.
            this.refreshListView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    MovieSetMoviesFragment.this.loadMoreMovies();
                }
            });
            // An empty set shows the no-data message.
            if (this.movies.size() <= 0) {
                this.showNoData("还没有任何影片");
            }

            if (!this.moviesHasMore) {
                this.movieAdapter.setHighlighted(true);
            }

            // The header is rebound from the fresh data before the adapter gets the new movies.
            this.bindHeader();
            this.movieAdapter.setData(this.movies, null);
            this.dataLoaded = true;
        }

    }

    private void bindHeader() {
        // When the set has a share URL and the fragment is still attached, the activity's
        // onCameraClick is called.
        if (!TextUtils.isEmpty(this.movieSetInfo.getShareUrl()) && this.getActivity() != null) {
            ((MovieSetMoviesActivity2) this.getActivity()).onCameraClick();
        }

        this.headView.setVisibility(View.VISIBLE);
        // A fixed size suffix is appended to the cover URL before loading, with a default poster
        // shown until it arrives.
        ImageLoadHelper.loadImageWithPlaceholder(this.getActivity(), this.coverView, R.drawable.default_movie_poster_2_1, this.movieSetInfo.getImgUrl() + "-w720h360");
        this.titleView.setText(this.movieSetInfo.getName());
        this.introView.setText(this.movieSetInfo.getIntro());
        // Texts come first, then the button states and the activity's bottom-bar icons.
        this.updateStats();
        this.updateActionButtons();
    }

    public void toggleCollect() {
        // Collect requests are issued with a null listener, so the result is never observed; the
        // local state is flipped only when the request was issued.
        ArticleApi commentManager = MovieDataManager.getInstance().getCommentManager();
        if (this.movieSetInfo != null) {
            // Asks for the opposite of the current state, e.g. not collected sends true.
            if (commentManager.collectCustomMovieSheet(10, null, this.movieSetInfo.getId(), !this.collected)) {
                boolean wasCollected = this.collected;
                if (wasCollected) {
                    this.collected = false;
                } else {
                    this.collected = true;
                }

                // The count follows the new state: collecting moves 5 to 6, uncollecting moves 6
                // back to 5.
                if (this.collected) {
                    ++this.collectionNum;
                } else {
                    --this.collectionNum;
                }

                this.updateStats();
                this.updateActionButtons();
            }
        }

    }

    private void updateStats() {
        // Collection count, movie count and last-update day are always shown; owner views only
        // when the set has user info.
        this.tipView.setText(this.collectionNum + "人收藏");
        this.movieNumView.setText(this.movieSetInfo.getMovieCount() + "部影片");
        this.timeView.setText(TimeUtil.transTimeDay(this.movieSetInfo.getModifyDatetime()) + "更新");
        // Without owner info, name, avatar and badge are hidden rather than left with stale
        // values.
        if (this.movieSetInfo.getUserInfo() != null) {
            this.userNameView.setVisibility(View.VISIBLE);
            this.avatarView.setVisibility(View.VISIBLE);
            this.levelView.setVisibility(View.VISIBLE);
            this.userNameView.setText(this.movieSetInfo.getUserInfo().getNickName());
            ImageLoadHelper.loadCircleImageWithPlaceholder(this.getContext(), this.avatarView, R.drawable.avatar, this.movieSetInfo.getUserInfo().getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            UserBadgeUtils.setUserBadge(this.movieSetInfo.getUserInfo(), this.levelView);
        } else {
            this.userNameView.setVisibility(View.GONE);
            this.avatarView.setVisibility(View.GONE);
            this.levelView.setVisibility(View.GONE);
        }

    }

    private void updateActionButtons() {
        // When the current user owns the set, both header collect buttons are hidden and the
        // activity is told with true that the owner is viewing.
        if (this.movieSetInfo.getUserInfo() != null && this.movieSetInfo.getUserInfo().getUserId() == MovieDataManager.getInstance().getAccountManager().currentUserId()) {
            this.yellowMarkView.setVisibility(View.GONE);
            this.grayMarkView.setVisibility(View.GONE);
            ((MovieSetMoviesActivity2) this.getActivity()).updateCollectIcons(true, this.collected);
            ((MovieSetMoviesActivity2) this.getActivity()).updateLikeIcons(true, this.praised, this.praiseNum);
            ((MovieSetMoviesActivity2) this.getActivity()).updateCommentCount(true, this.commentCount);
        } else {
            // For other users exactly one of the two header buttons is visible, gray when
            // collected and yellow when not.
            if (this.collected) {
                this.yellowMarkView.setVisibility(View.GONE);
                this.grayMarkView.setVisibility(View.VISIBLE);
            } else {
                this.yellowMarkView.setVisibility(View.VISIBLE);
                this.grayMarkView.setVisibility(View.GONE);
                // A recommend-manager log entry is added each time the uncollected button is
                // shown.
                MovieDataManager.getInstance().getRecommendManager().addLog(79, 0, String.valueOf(this.movieSetInfo.getId()), 1, 0);
            }

            ((MovieSetMoviesActivity2) this.getActivity()).updateCollectIcons(false, this.collected);
            ((MovieSetMoviesActivity2) this.getActivity()).updateLikeIcons(false, this.praised, this.praiseNum);
            ((MovieSetMoviesActivity2) this.getActivity()).updateCommentCount(false, this.commentCount);
        }

    }

    private boolean containsMovie(MovieInfo movie) {
        int size = this.movies.size();

        for (int index = 0; index < size; ++index) {
            // Match is by intro id; entries or arguments without intro info never match.
            if (this.movies.get(index) != null && this.movies.get(index).getMovieIntroInfo() != null && movie != null && movie.getMovieIntroInfo() != null && this.movies.get(index).getMovieIntroInfo().getId() == movie.getMovieIntroInfo().getId()) {
                return true;
            }
        }

        return false;
    }

    private boolean containsComment(ArrayList<CommentInfo> list, CommentInfo comment) {
        int size = list.size();

        for (int index = 0; index < size; ++index) {
            // Comments are considered the same when their ids are equal.
            if (list.get(index).getId() == comment.getId()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onFailure(Response response) {
        int type = response.getType();
        // A failed first load sets net state 2 for response code 18 and state 1 for anything else.
        if (type == 0) {
            if (18 == response.getCode()) {
                this.setNetState(2);
            } else {
                this.setNetState(1);
            }
        } else if (1 == type) {
            // A failed refresh or load-more only ends the indicator, keeping the current more flag
            // so the user can try again.
            this.refreshListView.finishRefresh(false);
        } else if (2 == type) {
            this.refreshListView.finishLoadMoreWithMoreFlag(false, this.moviesHasMore);
        } else if (3 == type) {
            this.refreshListView.finishLoadMoreWithMoreFlag(false, this.commentsHasMore);
        }

    }

    @Override
    public void onMovieClicked(MovieInfo movie) {
        // Marking needs a signed-in user; otherwise the login screen opens and nothing is sent.
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(this.getActivity());
        } else if (movie.getPersonalizedData() != null) {
            // A mark state of 0 or less is treated as unmarked: the movie is marked with 1 using
            // request type 16 and no listener, and the action is logged.
            if (movie.getPersonalizedData().getMarkState() <= 0) {
                MovieDataManager.getInstance().getMovieManager().markMovie(this.getActivity(), 16, null, movie.getMovieIntroInfo().getId(), 1);
                MovieDataManager.getInstance().getRecommendManager().addLog(59, 44, String.valueOf(this.movieSetInfo.getId()), 1, 0);
                String[] keys = new String[]{"movieSetName", "movieSetId"};
                String[] values = new String[]{this.movieSetInfo.getName(), String.valueOf(movie.getMovieIntroInfo().getId())};
                EventLogger.logEventWithParams(this.getActivity(), "filmlist_filmcollect", keys, values);
            } else {
                // An already marked movie is unmarked with -1 using request type 17; onSuccess has
                // no branch for 17, so the list changes only through the count listeners.
                MovieDataManager.getInstance().getMovieManager().markMovie(this.getActivity(), 17, this, movie.getMovieIntroInfo().getId(), -1);
            }
        }

    }

    @Override
    public void onCountRemoved(int movieId, int markState) {
        int size = this.movies.size();

        // Writes the new mark state onto the movie with that intro id and redraws the adapter;
        // movies without personalized data are skipped.
        for (int index = 0; index < size; ++index) {
            if (this.movies.get(index).getMovieIntroInfo().getId() == movieId
                    && this.movies.get(index).getPersonalizedData() != null) {
                this.movies.get(index).getPersonalizedData().setMarkState(markState);
            }

            if (this.movieAdapter != null) {
                this.movieAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onCountChanged(int movieId, int markState) {
    }

    @Override
    public void onClick(View view) {
        // One click handler serves the share dialog, the comment delete dialog, both header
        // collect buttons and the owner avatar, telling them apart by view id.
        switch (view.getId()) {
            case R.id.cancel:
            case R.id.share_wechat:
            case R.id.share_wechat_circle:
            case R.id.share_qq:
            case R.id.share_weibo:
            case R.id.share_qqzone:
            case R.id.share_link:
                // Cancel is routed with the share buttons; onShareClick dismisses the dialog and
                // its switch has no case for cancel, so nothing else happens.
                this.onShareClick(view);
                break;
            case R.id.act_delete:
                this.onDialogClick(view);
                break;
            case R.id.act_cancel:
                this.onDialogClick(view);
                break;
            case R.id.movie_mark_yellow:
            case R.id.movie_mark_gray:
                this.onCollectClick();
                break;
            case R.id.user_avatar:
                // The owner's profile opens only when there is a current user info; the owner's
                // user info must be present.
                if (MovieDataManager.getInstance().getAccountManager() != null) {
                    if (MovieDataManager.getInstance().getAccountManager().currentUserInfo() != null) {
                        AppNavigator.openUserDetailQuick(this.getContext(), this.movieSetInfo.getUserInfo().getUserId());
                        return;
                    }
                }
                break;
            default:
                break;
        }

    }

    private void onDialogClick(View view) {
        // The dialog is dismissed whichever button was tapped.
        this.commentDeleteDialog.dismiss();
        switch (view.getId()) {
            case R.id.act_delete:
                this.commentDeleteDialog.dismiss();
                // Deletion runs only when an own comment was picked through onContentClick or
                // onReplyClick.
                if (this.pendingDeleteComment != null) {
                    this.deleteComment(this.pendingDeleteComment);
                }
                break;
            case R.id.act_cancel:
                this.commentDeleteDialog.dismiss();
                break;
            default:
                break;
        }
    }

    private void deleteComment(CommentInfo comment) {
        // Request type 17 has no branch in onSuccess, so the local list is not updated from this
        // response.
        MovieDataManager.getInstance().getVersionManager().deleteComment(17, this, comment.getId());
    }

    /**
     * The bottom bar's comment icon: the comments follow the header and the movies in the list.
     */
    public void onCommentClick() {
        // Jumps to the first comment row, which follows the header and all movies: one header and
        // 12 movies select position 13.
        this.refreshListView.setSelection(this.refreshListView.getHeaderViewsCount() + this.movies.size());
    }

    public void onCollectClick() {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(this.getActivity());
        } else {
            // isV is 1 only when the set's owner has an authenticated type above 0, and 0
            // otherwise.
            int isV = 0;
            if (this.movieSetInfo != null) {
                if (this.movieSetInfo.getUserInfo() != null && this.movieSetInfo.getUserInfo().getAuthenticatedType() > 0) {
                    isV = 1;
                }
            }

            if (this.movieSetInfo != null) {
                EventLogger.logEventWithParams(this.getActivity(), "filmlist_collect", new String[]{"movieSetName", "isV"}, new String[]{this.movieSetInfo.getName(), "" + isV});
            }

            this.toggleCollect();
        }

    }

    public void onMovieSetPraiseClick() {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(this.getActivity());
        } else if (this.movieSetInfo != null) {
            // Same pattern as toggleCollect: the opposite state is requested with no listener, and
            // the flag and count change only when the request was issued.
            if (MovieDataManager.getInstance().getVersionManager().judgeMovieSheet(10, null, this.movieSetInfo.getId(), !this.praised)) {
                this.praised = !this.praised;
                if (this.praised) {
                    EventLogger.logEventWithParams(this.getActivity(), "filmlist_like_click", new String[]{"movieSetName", "movieSetId"}, new String[]{this.movieSetInfo.getName(), "" + this.movieSetId});
                    // A like moves praiseNum up by one and an unlike down by one, e.g. 9 to 10 and
                    // back.
                    ++this.praiseNum;
                } else {
                    --this.praiseNum;
                }

                // Only the buttons are refreshed, since the praise count is shown through the
                // activity's like icons.
                this.updateActionButtons();
            }
        }

    }

    public void showShareDialog() {
        // A new dialog is built on every call and stored in shareDialog, which onShareClick
        // dismisses.
        View view = this.getActivity().getLayoutInflater().inflate(R.layout.dialog_share2, null);
        view.findViewById(R.id.share_wechat).setOnClickListener(this);
        view.findViewById(R.id.share_wechat_circle).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_qqzone).setOnClickListener(this);
        view.findViewById(R.id.share_weibo).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        this.shareDialog = new Dialog(this.getActivity(), R.style.custom_dialog);
        this.shareDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = this.shareDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = 0;
        // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT; y is set to the display
        // height.
        attributes.y = this.getActivity().getWindowManager().getDefaultDisplay().getHeight();
        attributes.width = -1;
        attributes.height = -2;
        this.shareDialog.onWindowAttributesChanged(attributes);
        this.shareDialog.setCanceledOnTouchOutside(true);
        this.shareDialog.show();
    }

    public void onShareClick(View view) {
        // Assumes showShareDialog ran first, since shareDialog is dismissed unconditionally.
        this.shareDialog.dismiss();
        String imgUrl = this.movieSetInfo.getImgUrl();
        // Every target shares the cover URL, this prefixed title, the intro and the set's share
        // URL.
        String title = "星幕影单：" + this.movieSetInfo.getName();
        String intro = this.movieSetInfo.getIntro();
        String shareUrl = this.movieSetInfo.getShareUrl();
        switch (view.getId()) {
            case R.id.share_wechat:
                (new ShareHelper(this.getActivity())).shareWechatFriendsWithCallback(imgUrl, title, intro, shareUrl, this);
                break;
            case R.id.share_weibo:
                // Only the weibo share gets an extra suffix appended to the title.
                title = title + "@星幕电影";
                (new ShareHelper(this.getActivity())).shareSinaWeiboWithCallback(imgUrl, title, intro, shareUrl, this);
                break;
            case R.id.share_wechat_circle:
                (new ShareHelper(this.getActivity())).shareWechatMomentsWithCallback(imgUrl, title, intro, shareUrl, this);
                break;
            case R.id.share_qqzone:
                (new ShareHelper(this.getActivity())).shareQZoneWithCallback(imgUrl, title, intro, shareUrl, this);
                break;
            case R.id.share_qq:
                (new ShareHelper(this.getActivity())).shareQqWithCallback(imgUrl, title, intro, shareUrl, this);
                break;
            default:
                break;
        }

    }

    @Override
    public void onArticleExLoaded(MovieArticleInfoEx articleEx) {
        // Opens the article only when both the wrapper and its article info are present.
        if (articleEx != null && articleEx.getArticleInfo() != null) {
            AppNavigator.openMovieCriticFrom(this.getActivity(), articleEx.getArticleInfo().getId(), 56, articleEx.getArticleInfo().getContentUrl());
            EventLogger.logEventWithParam(this.getActivity(), "article_fromfilmlist", "articleName", articleEx.getArticleInfo().getTitle());
        }

    }

    @Override
    public void onShareSuccess() {
        // A successful share is reported to the task manager; the listener ignores both outcomes.
        MovieDataManager dataManager = MovieDataManager.getInstance();
        ResponseListener listener = new ResponseListener() {

            @Override
            public void onSuccess(Response response) {

            }

            @Override
            public void onFailure(Response response) {

            }

        };
        dataManager.getTaskManager().userOperateNotice(0, listener, "SHARE_CUSTOM_MOVIE_SHEET", 0, this.getContext());

    }

    @Override
    public void onShareError() {
    }

    @Override
    public void onShareCancel() {
    }

    @Override
    public void onFlagChanged(long commentId, boolean praised) {
        int size = this.comments.size();

        for (int index = 0; index < size; ++index) {
            CommentInfo comment = this.comments.get(index);
            // Applies only when the comment's flag differs from the new state, so a second call
            // with the same state does not change the count again.
            if (comment != null && comment.getId() == commentId && comment.beenPraised() != praised) {
                comment.setBeenPraised(praised);
                if (praised) {
                    // A praise moves the count up by one, e.g. 4 to 5; removing it moves it back.
                    comment.setPraiseCount(comment.getPraiseCount() + 1);
                } else {
                    comment.setPraiseCount(comment.getPraiseCount() - 1);
                }

                if (this.movieAdapter != null) {
                    this.movieAdapter.notifyDataSetChanged();
                }
                break;
            }
        }

    }

    @Override
    public void onFlagRemoved(long commentId, boolean praised) {
    }

    @Override
    public void onFlagReset(long commentId, boolean praised) {
    }

    @Override
    public void onFlagChanged(int type, long id, boolean praised) {
    }

    @Override
    public void onFlagChanged(int type, boolean state) {
    }

    @Override
    public void onFlagChanged(int type, int count, boolean state) {
    }

    @Override
    public void onFlagRemoved(int type, boolean state) {
    }

    @Override
    public void onContentClick(CommentInfo comment) {
        // Tapping a comment while signed out opens login; tapping one's own comment offers
        // deletion; anyone else's comment becomes the reply target.
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(this.getContext());
        } else if (comment.getUserInfo().getUserId() == MovieDataManager.getInstance().getAccountManager().currentUserId()) {
            this.pendingDeleteComment = comment;
            this.showCommentDeleteDialog();
        } else {
            this.replyTarget = comment;
            this.replyParent = null;
            // The reply hint uses the extra's resource user nickname when there is one, else the
            // comment author's nickname.
            if (this.replyTarget.getExtra() != null && this.replyTarget.getExtra().getResUser() != null) {
                ((MovieSetMoviesActivity2) this.getActivity()).showInputWithHint("回复 " + this.replyTarget.getExtra().getResUser().getNickName() + ":");
            } else {
                ((MovieSetMoviesActivity2) this.getActivity()).showInputWithHint("回复 " + this.replyTarget.getUserInfo().getNickName() + ":");
            }

            ((MovieSetMoviesActivity2) this.getActivity()).setInputLength(140);
        }

        // Logged on every tap, whichever branch ran, and needs movieSetInfo to be set.
        EventLogger.logEventWithParams(this.getContext(), "filmlist_inputcomment_click", new String[]{"movieSetName", "movieSetId"}, new String[]{this.movieSetInfo.getName(), "" + this.movieSetId});
    }

    @Override
    public void onPraiseClick(CommentInfo comment) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(this.getContext());
        } else if (comment != null && comment.getUserInfo() != null) {
            // The praise request asks for the opposite of the comment's current flag; when it was
            // issued, the local flag and count are updated at once through onFlagChanged.
            boolean requested = MovieDataManager.getInstance().getVersionManager().judgeComment(this.getContext(), 13, this, comment.getUserInfo().getUserId(), comment.getId(), !comment.beenPraised());
            if (!comment.beenPraised()) {
            }

            if (requested) {
                this.onFlagChanged(comment.getId(), !comment.beenPraised());
            }
        }

    }

    @Override
    public void onUserClick(CommentInfo comment) {
        // Irrigated comments get a toast instead of a profile.
        if (comment.isIrrigated()) {
            Toast.makeText(this.getContext(), "非本站用户，无个人主页", Toast.LENGTH_SHORT).show();
        } else {
            int userId = 0;
            // Prefers the extra's resource user over the author; the id stays 0 when neither is
            // present.
            if (comment != null && comment.getExtra() != null && comment.getExtra().getResUser() != null) {
                userId = comment.getExtra().getResUser().getUserId();
            } else if (comment != null && comment.getUserInfo() != null) {
                userId = comment.getUserInfo().getUserId();
            }

            AppNavigator.openUserDetailQuick(this.getContext(), userId);
        }

    }

    @Override
    public void onReplyUserClick(CommentInfo comment) {
        if (comment != null) {
            if (comment.isIrrigated()) {
                Toast.makeText(this.getContext(), "非本站用户，无个人主页", Toast.LENGTH_SHORT).show();
            } else {
                // Opens the profile of the author of the comment being replied to, when known.
                UserInfo parentUser = comment.getParentCommentUserInfo();
                if (parentUser != null) {
                    AppNavigator.openUserDetailQuick(this.getContext(), parentUser.getUserId());
                }
            }
        }

    }

    @Override
    public void onAuthorClick(CommentInfo comment) {
    }

    @Override
    public void onReplyAuthorClick(CommentInfo comment) {
    }

    @Override
    public void onExtraClick(CommentInfo comment) {
        if (comment != null && comment.getExtra() != null) {
            int type = comment.getExtra().getType();
            // The extra's type picks the screen: 4 movie detail, 6 critic, 7 review; other types
            // do nothing.
            if (4 == type) {
                AppNavigator.openMovieDetail(this.getContext(), comment.getExtra().getResId());
            } else if (6 == type) {
                AppNavigator.openMovieCritic(this.getContext(), comment.getExtra().getResId(), null);
            } else if (7 == type) {
                AppNavigator.openMovieReview(this.getContext(), comment.getExtra().getResId(), null);
            }
        }

    }

    @Override
    public void onFriendsClick() {
    }

    @Override
    public void onReplyClick(CommentInfo parent, CommentInfo reply) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(this.getContext());
        } else if (reply.getUserInfo().getUserId() == MovieDataManager.getInstance().getAccountManager().currentUserId()) {
            this.pendingDeleteComment = reply;
            this.showCommentDeleteDialog();
        } else {
            this.replyTarget = reply;
            this.replyParent = parent;
            ((MovieSetMoviesActivity2) this.getActivity()).showInputWithHint("回复 " + this.replyTarget.getUserInfo().getNickName() + ":");
            ((MovieSetMoviesActivity2) this.getActivity()).setInputLength(140);
        }

    }

    @Override
    public void onSubCountClick(CommentInfo comment) {
        // Opens the full thread of this comment.
        AppNavigator.openCommentDetail(this.getContext(), 5, comment.getId());
    }

    public void sendComment(String content) {
        // A reply target makes this a reply (type 12); otherwise a top-level comment on the set
        // (type 16); the loading state is shown only when the request was issued.
        if (this.replyTarget != null) {
            if (MovieDataManager.getInstance().getVersionManager().replyComment(this.getContext(), 12, this, this.replyTarget.getId(), content)) {
                this.setNetState(0);
            }
        } else if (MovieDataManager.getInstance().getVersionManager().commentMovieSheet(this.getContext(), 16, this, this.movieSetId, content)) {
            this.setNetState(0);
        }

        // Cleared whether or not a request was sent, so the next send is top-level unless a new
        // target is picked.
        this.replyTarget = null;
    }

    private void showCommentDeleteDialog() {
        View view = this.getActivity().getLayoutInflater().inflate(R.layout.dialog_comment, null);
        view.findViewById(R.id.act_delete).setOnClickListener(this);
        view.findViewById(R.id.act_cancel).setOnClickListener(this);
        // Built anew on each call with the same layout setup as the share dialog; the field always
        // holds the latest one.
        this.commentDeleteDialog = new Dialog(this.getContext(), R.style.custom_dialog);
        this.commentDeleteDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = this.commentDeleteDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = 0;
        attributes.y = this.getActivity().getWindowManager().getDefaultDisplay().getHeight();
        attributes.width = -1;
        attributes.height = -2;
        this.commentDeleteDialog.onWindowAttributesChanged(attributes);
        this.commentDeleteDialog.setCanceledOnTouchOutside(true);
        this.commentDeleteDialog.show();
    }

    @Override
    public void onCommentChanged(int type, CommentInfo comment) {
    }

    @Override
    public void onCommentChanged(int type, long parentId, CommentInfo comment) {
    }

    @Override
    public void onCommentRemoved(int type, CommentInfo comment) {
    }

    @Override
    public void onCommentRemoved(int type, long parentId, CommentInfo comment) {
    }

    @Override
    public void onCommentAdded(int type, CommentInfo comment) {
        if (this.movieAdapter != null) {
            // New comments go right after the hot ones
            try {
                // Inserts right after the hot comments, e.g. hotNum 3 puts the new comment at
                // index 3; when hotNum exceeds the list size the insert throws and the comment is
                // appended instead.
                this.comments.add(this.hotNum, comment);
            } catch (Exception e) {
                this.comments.add(comment);
            }

            this.movieAdapter.setData(this.movies, this.comments);
        }

    }

    @Override
    public void onCommentAdded(int type, long parentId, CommentInfo comment) {
        // A JSON snapshot is taken first so each attach below works on its own copy built with
        // fromJson.
        String json = comment.toJson();
        if (this.comments != null) {
            int size = this.comments.size();

            for (int index = 0; index < size; ++index) {
                CommentInfo topComment = this.comments.get(index);
                // Reply to a top-level comment: its sub-comment count goes up by one and the copy
                // is attached with that comment's author as parent user.
                if (topComment != null && topComment.getId() == parentId) {
                    topComment.setSubCommentCount(topComment.getSubCommentCount() + 1);
                    CommentInfo copy = CommentInfo.fromJson(json, CommentInfo.class);
                    copy.setParentCommentUserInfo(topComment.getUserInfo());
                    topComment.addSubComment(copy);
                    if (this.movieAdapter != null) {
                        this.movieAdapter.notifyDataSetChanged();
                    }
                    break;
                }

                // Otherwise the parent may be a sub-comment; the copy is attached to the top-level
                // comment that holds it, passing that sub-comment along, and the top-level count
                // is raised.
                if (topComment != null && topComment.getSubComments() != null) {
                    int subSize = topComment.getSubComments().size();

                    for (int subIndex = 0; subIndex < subSize; ++subIndex) {
                        CommentInfo subComment = topComment.getSubComments().get(subIndex);
                        if (subComment.getId() == parentId) {
                            topComment.setSubCommentCount(topComment.getSubCommentCount() + 1);
                            CommentInfo subCopy = CommentInfo.fromJson(json, CommentInfo.class);
                            subCopy.setParentCommentUserInfo(subComment.getUserInfo());
                            topComment.addSubComment(subComment, subCopy);
                            if (this.movieAdapter != null) {
                                this.movieAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onCommentAdded(int type, int count, CommentInfo comment) {
    }

    @Override
    public void onCommentAdded(int type, int count, long parentId, CommentInfo comment) {
    }

    @Override
    public void onCommentAdded(long commentId, CommentInfo comment) {
    }

    @Override
    public void onCommentAdded(long parentId, long commentId, CommentInfo comment) {
    }

    @Override
    public void onCommentAdded(int type, long commentId) {
    }

    @Override
    public void onCommentAdded(int type, int position, long commentId) {
    }

    @Override
    public void onCommentAdded(long parentId, long commentId) {
    }

    @Override
    public void onCommentRemoved(int type, long commentId) {
    }

    @Override
    public void onCommentChanged(int type, long commentId) {
        boolean removed = false;
        if (this.comments != null) {
            int size = this.comments.size();

            int index;
            CommentInfo comment;
            int subCount;
            // First looks for a top-level comment with this id and removes it.
            for (index = 0; index < size; ++index) {
                comment = this.comments.get(index);
                if (comment.getId() == commentId) {
                    this.comments.remove(comment);
                    removed = true;
                    break;
                }
            }

            // If none matched, removes a sub-comment with this id from the first top-level comment
            // that holds one and lowers that comment's sub-comment count by one.
            if (!removed) {
                size = this.comments.size();

                for (index = 0; index < size; ++index) {
                    comment = this.comments.get(index);
                    if (comment.deleteSubComment(commentId)) {
                        subCount = comment.getSubCommentCount() - 1;
                        comment.setSubCommentCount(subCount);
                        break;
                    }
                }
            }

            // The adapter is rebound whether or not anything was removed.
            if (this.movieAdapter != null) {
                this.movieAdapter.setData(this.movies, this.comments);
            }

        }
    }

    public void shareMovieSet() {
        if (this.movieSetInfo != null) {
            // Attaches the first page's movies and the local collection count to the set, then
            // opens the comments screen for it with type 5 and logs the click.
            this.movieSetInfo.setMovieDataList(this.movieDataList);
            MovieSetCollectionInfo collectionInfo = new MovieSetCollectionInfo();
            collectionInfo.setMovieSet(this.movieSetInfo);
            collectionInfo.setCollectionCount(this.collectionNum);
            AppNavigator.openComments(this.getContext(), 5, collectionInfo);
            EventLogger.logEventWithParams(this.getContext(), "filmlist_comment_click", new String[]{"movieSetName", "movieSetId"}, new String[]{this.movieSetInfo.getName(), "" + this.movieSetId});
        }

    }
}
