/*
 * Shows one news item, picked by the intent's light id, as a header above a paged comment list,
 * and keeps both in step with changes reported from elsewhere. onCreate wires the views and calls
 * loadComments, which requests the item detail and the first comment page. Every answer comes back
 * through onSuccess or onFailure, and the integer request type picks the branch: 0 and 1 replace
 * the first page, 2 appends a page, 3 stores the detail, 4 confirms a follow and 10 confirms a
 * submitted comment. The activity registers as a listener on the MovieDataManager singleton in
 * onCreate and unregisters in onDestroy. Those callbacks change the shared comments list or
 * lightDetail in place and then push the change to the adapter, or rebuild the header through
 * bindHeadView. Each like, reply, follow or mark action first sends a logged-out user to the login
 * screen.
 */
package com.ixvalix.movie.ui2.movie.thininformation;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.component.ActionTitleBar;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.MovieApplication;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.CommentInfoGroup;
import com.ixvalix.movie.data.bean.LightDetailInfo;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyThinInformationStatData;
import com.ixvalix.movie.data.bean.MovieRecommendThinInformationInfo;
import com.ixvalix.movie.data.bean.ThinInformationResourcesInfo;
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.data.bean.TopicMediaInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.UserPersonalData;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.CommentAdapter;
import com.ixvalix.movie.ui.adapter.RecommendNewsAdapter2;
import com.ixvalix.movie.ui.adapter.TopicMediaAdapter;
import com.ixvalix.movie.ui.main.MainActivity;
import com.ixvalix.movie.ui.movies.CommentBaseActivity;
import com.ixvalix.movie.util.UserBadgeUtils;
import com.ixvalix.utils.DensityUtil;
import com.ixvalix.utils.ViewBitmapUtil;
import com.superplayer.library.SuperPlayer;

import java.util.ArrayList;
import java.util.List;

public class InformationDetailActivity extends CommentBaseActivity implements View.OnClickListener, ResponseListener, MovieDataManager.CommentListener, MovieDataManager.CountListener, MovieDataManager.UserFlagListener, MovieDataManager.MarkListener, CommentAdapter.CommentActionListener, CommentAdapter.ReplyListener {
    /**
     * Receives the same comments list after every change through setComments, so the adapter
     * always shows this activity's list rather than its own copy.
     */
    private CommentAdapter commentAdapter;
    /**
     * The comment the next submission answers; null means the next submission is a top-level
     * comment on the item. Both onCommentSubmit and onCancel reset it to null.
     */
    private CommentInfo replyTarget = null;
    /**
     * Set when the current user taps one of their own comments or replies, and read by the delete
     * button of the bottom dialog; nothing here resets it afterwards.
     */
    private CommentInfo selectedComment = null;
    /**
     * The three follow-button icons are loaded and given bounds once in onCreate, then reused on
     * every header rebuild.
     */
    private Drawable arrangeIcon;
    private Drawable rightIcon;
    private Drawable addIcon;
    /**
     * Replaced by a new Dialog each time showCommentDialog runs and dismissed from
     * handleDialogClick.
     */
    private Dialog commentDialog;
    private ImageView avatarView;
    private ImageView levelView;
    /**
     * Inflated once on the first successful detail load and reused; each rebuild removes it from
     * headContainer and adds it back at index 0.
     */
    private View headView;
    private TextView commentButton;
    private TextView praiseCountView;
    private ImageView likeIcon;
    /**
     * Author whose follow request is in flight; followAuthor sets it and a type 4 success passes
     * it to onMarkChanged, which sets it back to -1.
     */
    private int followUserId;
    /**
     * The single list of top-level comments. Page loads, listener callbacks and deletions all
     * change this instance, and the adapter is then given it again.
     */
    private List<CommentInfo> comments = new ArrayList<>();
    /**
     * Count of hot comments at the head of the list, taken from the first page; a new top-level
     * comment is inserted right after them.
     */
    private int hotNum;
    /**
     * Start index of the next page: pageSize after a first-page load, and the server's start index
     * plus pageSize after each further page.
     */
    private int nextIndex = 0;
    private boolean hasMore = false;
    /**
     * Page size sent with every comment request; with 20, the second page starts at index 20 and
     * the third at 40.
     */
    private int pageSize = 20;
    /**
     * Also filled from the group's hot number, and handed to the adapter as its total count.
     */
    private int hotCount;
    /**
     * Stays -1 when the intent has no extra, and onCreate then finishes; loadComments only sends
     * requests when it is above zero.
     */
    private int lightId;
    /**
     * Null until a type 3 success and set back to null on a type 3 failure; every reader checks
     * each nested level before using it.
     */
    private LightDetailInfo lightDetail;
    private RefreshListView listView;
    /**
     * Time of the last onResume, in milliseconds.
     */
    private long resumeTime;
    /**
     * Makes the jump to the first comment happen only once, on the first header bind that has
     * needTip set.
     */
    private boolean autoScroll = true;
    /**
     * Read from the intent, true when absent; with autoScroll it decides whether the list jumps
     * past the header once the detail arrives.
     */
    private boolean needTip;
    private int from;
    /**
     * The single list header: the tip layout with the comment count sits in it from onCreate, and
     * headView is placed above it at index 0.
     */
    private LinearLayout headContainer;
    private TextView tipTitle;
    /**
     * The RelativeLayout that held the player before it was moved to the decor view in landscape;
     * the portrait branch reads it and then clears it.
     */
    private RelativeLayout playerParent = null;
    /**
     * Reassigned from the current headView on every bindHeadView, so it stays null until the first
     * detail load succeeds.
     */
    private SuperPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_information_detail);
        ActivityHelper.setupStatusBar(this);
        this.setTitle("\u70ed\u8baf");
        Intent intent = this.getIntent();
        // A missing intent, or a light id below zero, ends the activity here, before any view is
        // wired or any listener is registered.
        if(intent == null) {
            this.finish();
        } else {
            // A light id of 0 passes this check, but loadComments sends nothing for it, so the
            // screen stays without data.
            this.lightId = this.getIntent().getIntExtra("lightId", -1);
            if(this.lightId < 0) {
                this.finish();
            } else {
                // The default for a missing "fr" extra is 0.
                this.from = intent.getIntExtra("fr", 0);
                this.needTip = intent.getBooleanExtra("needTip", true);
                this.findViewById(R.id.zan_layout).setOnClickListener(this);
                this.praiseCountView = (TextView)this.findViewById(R.id.comment_num);
                this.commentButton = (TextView)this.findViewById(R.id.textViewTypeface);
                this.commentButton.setOnClickListener(this);
                this.avatarView = (ImageView)this.findViewById(R.id.comment_user_avatar);
                this.levelView = (ImageView)this.findViewById(R.id.comment_user_level);
                this.likeIcon = (ImageView)this.findViewById(R.id.zan_icon);
                UserInfo userInfo = MovieDataManager.getInstance().getAccountManager().currentUserInfo();
                // The "-wh100" suffix is appended to the current user's portrait url before
                // loading; this reads the account's user info without a null check.
                ImageLoadHelper.loadCircleImageWithPlaceholder(this, this.avatarView, R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
                UserBadgeUtils.setUserBadge(userInfo, this.levelView);
                this.getTitleBar();
                this.listView = (RefreshListView)this.findViewById(R.id.list);
                // Pull-to-refresh calls loadComments(true), which sends request type 1; on success
                // that type replaces the list but, unlike type 0, leaves the net state alone.
                this.listView.setCanRefresh(true);
                this.listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        InformationDetailActivity.this.loadComments(true);
                    }
                });
                // The activity serves as both the action listener and the reply listener, so every
                // comment row tap lands in the on...Click methods below.
                this.commentAdapter = new CommentAdapter(this);
                this.commentAdapter.setActionListener(this);
                this.commentAdapter.setReplyListener(this);
                this.listView.setAdapter(this.commentAdapter);
                this.headContainer = (LinearLayout)View.inflate(this, R.layout.layout_list_head, null);
                // Added as a non-selectable header; getHeaderViewsCount later gives the position
                // of the first comment row for the automatic scroll.
                this.listView.addHeaderView(this.headContainer, null, false);
                View tipLayout = View.inflate(this, R.layout.activity_information_detail_head2, null);
                this.tipTitle = (TextView)tipLayout.findViewById(R.id.tip_title);
                this.headContainer.addView(tipLayout);
                // Bounds are set from the intrinsic size because bindHeadView uses
                // setCompoundDrawables, which draws each drawable with the bounds it already has.
                this.arrangeIcon = this.getResources().getDrawable(R.drawable.ic_arrange2_12_g_n);
                this.arrangeIcon.setBounds(0, 0, this.arrangeIcon.getIntrinsicWidth(), this.arrangeIcon.getIntrinsicHeight());
                this.rightIcon = this.getResources().getDrawable(R.drawable.ic_right_12_g_n);
                this.rightIcon.setBounds(0, 0, this.rightIcon.getIntrinsicWidth(), this.rightIcon.getIntrinsicHeight());
                this.addIcon = this.getResources().getDrawable(R.drawable.ic_add_12_y_n);
                this.addIcon.setBounds(0, 0, this.addIcon.getIntrinsicWidth(), this.addIcon.getIntrinsicHeight());
                // Only onScroll does work: the title bar switches between the plain title and the
                // item's author, depending on how far the list is scrolled.
                this.listView.setScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // With firstVisibleItem 2, or with no loaded author, the author part of
                        // the title bar is hidden and the default title is set; at 3 or more, with
                        // an author, that author's name, avatar and badge fill the title bar. The
                        // author click listener is set again on every such scroll event.
                        if (firstVisibleItem < 3 || InformationDetailActivity.this.lightDetail == null || InformationDetailActivity.this.lightDetail.getLightInfoDataVo() == null || InformationDetailActivity.this.lightDetail.getLightInfoDataVo().getAuthorBasicInfo() == null) {
                            InformationDetailActivity.this.getTitleBar().authorLayout.setVisibility(View.GONE);
                            InformationDetailActivity.this.setTitle("\u70ed\u8baf");
                        } else {
                            ActionTitleBar titleBar = InformationDetailActivity.this.getTitleBar();
                            titleBar.authorView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reads lightDetail when tapped, not when the listener was
                                    // set, so it uses the latest detail.
                                    AppNavigator.openUserDetail(InformationDetailActivity.this, InformationDetailActivity.this.lightDetail.getLightInfoDataVo().getAuthorBasicInfo().getUserId());
                                }
                            });
                            titleBar.setTitleText(InformationDetailActivity.this.lightDetail.getLightInfoDataVo().getAuthorBasicInfo().getNickName());
                            titleBar.setAvatar(InformationDetailActivity.this.lightDetail.getLightInfoDataVo().getAuthorBasicInfo().getPortraitUrl() + "-wh100", R.drawable.default_cover_1_1);
                            UserBadgeUtils.setUserBadge(InformationDetailActivity.this.lightDetail.getLightInfoDataVo().getAuthorBasicInfo(), titleBar.levelView);
                        }

                    }
                });
                // The first load uses request type 0, so a started request puts the screen into
                // net state 0 until onSuccess or onFailure changes it.
                this.loadComments(false);
                // Registered after all views exist, because the callbacks touch the list, the
                // adapter and the header; onDestroy removes the same four.
                MovieDataManager.getInstance().addCountListener(this);
                MovieDataManager.getInstance().addMovieListener(this);
                MovieDataManager.getInstance().addCommentListener(this);
                MovieDataManager.getInstance().addMarkListener(this);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing moves unless a player was created by bindHeadView and is attached to a parent.
        if (this.player != null && this.player.getParent() != null) {
            this.player.onConfigurationChanged(newConfig);
            // On the way back to portrait,
            // the player leaves the decor view and returns to index 0 of the parent saved when it
            // went landscape. playerParent is then cleared so the next landscape switch saves the
            // current parent afresh.
            if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.player.b(false);
                ((ViewGroup)this.getWindow().getDecorView()).removeView(this.player);
                if(this.playerParent != null) {
                    this.playerParent.addView(this.player, 0);
                    this.playerParent = null;
                }
            } else {
                // Going landscape: when the player sits in a RelativeLayout, that parent is stored
                // and the player is moved from it into the window's decor view; any exception here
                // is only printed.
                try {
                    if(this.player.getParent() instanceof RelativeLayout) {
                        this.player.b(true);
                        this.playerParent = (RelativeLayout)this.player.getParent();
                        if(this.playerParent != null) {
                            this.playerParent.removeView(this.player);
                            ((ViewGroup)this.getWindow().getDecorView()).addView(this.player);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    protected boolean isForcePortrait() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when there is no player or its f() returns false; when f()
        // returns true the press is consumed here.
        if(this.player == null || !this.player.f()) {
            super.onBackPressed();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stamped on every resume; onPause measures the visible time against it.
        this.resumeTime = System.currentTimeMillis();
        if(this.player != null) {
            this.player.c();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        int duration = (int)(System.currentTimeMillis() - this.resumeTime);
        if(this.player != null) {
            this.player.e();
        }

    }

    @Override
    protected void onDestroy() {
        // The player is only handled when a header with a player was built.
        super.onDestroy();
        if(this.player != null) {
            this.player.d();
        }

        // Removes the same four listener registrations that onCreate adds, so the singleton stops
        // calling into this activity.
        MovieDataManager.getInstance().removeCountListener(this);
        MovieDataManager.getInstance().removeMovieListener(this);
        MovieDataManager.getInstance().removeMarkListener(this);
        MovieDataManager.getInstance().removeCommentListener(this);
    }

    @Override
    public void onNetRefresh() {
        super.onNetRefresh();
        // A network retry repeats the first load (type 0), which puts the screen back into net
        // state 0.
        this.loadComments(false);

    }

    private void loadComments(boolean refresh) {
        // Two requests go out together: the detail as type 3, and the comment page from index 0 as
        // type 1 for a refresh or type 0 for a first load. Their answers can arrive in either
        // order because onSuccess handles each type on its own.
        if(this.lightId > 0) {
            MovieDataManager.getInstance().getConfigManager().getLightInfoDetail(3, this, this.lightId);
            // The last argument is 2 in hot mode and 3 otherwise; isHotMode returns false here, so
            // 3 is sent.
            boolean loading = MovieDataManager.getInstance().getConfigManager().listLightInfoComment(refresh ? 1 : 0, this, this.lightId, 0, this.pageSize, this.isHotMode()?2:3);
            // Only a first load that was really started sets net state 0; a pull-to-refresh keeps
            // the list on screen.
            if(loading && !refresh) {
                this.setNetState(0);
            }
        }

    }

    protected void loadMoreComments() {
        // Type 2 asks for the page at nextIndex; onSuccess appends it and moves nextIndex on, and
        // onFailure keeps the current hasMore.
        MovieDataManager.getInstance().getConfigManager().listLightInfoComment(2, this, this.lightId, this.nextIndex, this.pageSize, this.isHotMode()?2:3);
    }

    public boolean isHotMode() {
        // Returns false in this class, so every comment request here asks with the value 3.
        return false;
    }

    @Override
    public void onCommentSubmit(String content) {
        // The input is hidden and its checkbox cleared before the request, whatever the request's
        // result.
        this.hideInput();
        CheckBox cb = this.inputLayout.getmInputCheckbox();
        if(cb.isChecked()) {
            cb.setChecked(false);
        }

        boolean submit;
        // A pending reply target turns the text into a reply to that comment; otherwise it is a
        // top-level comment on this item. Both use request type 10, whose success or failure sets
        // net state 3.
        if(this.replyTarget != null) {
            submit = MovieDataManager.getInstance().getConfigManager().replyComment(this, 10, this, this.replyTarget.getId(), content);
            if(submit) {
                this.setNetState(0);
            }
        } else {
            submit = MovieDataManager.getInstance().getConfigManager().commentLightInfo(this, 10, this, this.lightId, content);
            if(submit) {
                this.setNetState(0);
            }
        }

        // Cleared even when no request started, so a failed start does not leave the next
        // submission aimed at the old target.
        this.replyTarget = null;
    }

    @Override
    public void onCancel() {
        this.hideInput();
        // Cancelling clears the same checkbox and reply target that onCommentSubmit clears.
        this.inputLayout.getmInputCheckbox().setChecked(false);
        this.replyTarget = null;
    }

    @Override
    public void onSuccess(Response response) {
        int requestType = response.getType();
        // Types 0 and 1 both mean a first page: the list is rebuilt from scratch and paging starts
        // again.
        if(requestType == 0 || 1 == requestType) {
            CommentInfoGroup group = (CommentInfoGroup)response.getData();
            this.comments.clear();
            // A group without a comment list leaves the list empty instead of failing.
            if(null != group.getCommentList()) {
                this.comments.addAll(group.getCommentList());
            }

            this.hotCount = group.getHotNum();
            // The first page always starts at index 0, so the next one starts at pageSize: with 20
            // it is 20.
            this.nextIndex = this.pageSize;
            this.hasMore = group.hasMore();
            this.hotNum = group.getHotNum();
            // Only the first load (type 0) leaves the loading state; a refresh never entered it.
            if(requestType == 0) {
                this.setNetState(3);
            }

            this.listView.finishRefreshWithMoreFlag(true, this.hasMore);
            // The load-more listener is only installed once a page reports more comments; each
            // such success sets a new listener.
            if(this.hasMore) {
                this.listView.setCanLoadMore(true);
                this.listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        InformationDetailActivity.this.loadMoreComments();
                    }
                });
            }

            this.commentAdapter.setTotalCount(this.hotCount);
            this.commentAdapter.setComments(this.comments);
        } else if(2 == requestType) {
            CommentInfoGroup group = (CommentInfoGroup)response.getData();
            if(group.getCommentList() != null) {
                this.comments.addAll(group.getCommentList());
            }

            this.nextIndex = group.getStartIndex() + this.pageSize;
            this.hasMore = group.hasMore();
            this.listView.finishLoadMoreWithMoreFlag(true, this.hasMore);
            // Load-more is switched off once the server reports no more comments.
            if(!this.hasMore) {
                this.listView.setCanLoadMore(false);
            }

            this.commentAdapter.setComments(this.comments);
        } else if(3 == requestType) {
            this.lightDetail = (LightDetailInfo)response.getData();
            this.bindHeadView();
            this.updateLikeView();
        } else if(4 == requestType) {
            UserPersonalData data = (UserPersonalData)response.getData();
            this.onMarkChanged(this.followUserId, data.getFollowState());
        } else if(requestType == 10) {
            this.setNetState(3);
            this.clearInputText();
        }


    }

    @Override
    public void onFailure(Response response) {
        int requestType = response.getType();
        if(requestType == 0) {
            // For a first load, codes 17 and 18 show the server's message when it has one, and net
            // state 2 when it does not; any other code gives net state 1.
            if(17 == response.getCode()||18 == response.getCode()) {
                if(!TextUtils.isEmpty(response.getMessage())) {
                    this.showEmptyMessage(response.getMessage());
                } else {
                    this.setNetState(2);
                }
            } else {
                this.setNetState(1);
            }
        } else if(1 == requestType) {
            // A failed refresh or page load only stops the list's indicator; the comments already
            // shown stay.
            this.listView.finishRefresh(false);
        } else if(2 == requestType) {
            this.listView.finishLoadMoreWithMoreFlag(false, this.hasMore);
        } else if(3 == requestType) {
            // A failed detail load drops lightDetail but does not rebuild the header, so a header
            // from an earlier load stays visible.
            this.lightDetail = null;
            this.setNetState(3);
        } else if(10 == requestType) {
            // A failed submission leaves the typed text in the input, since only a success clears
            // it.
            this.setNetState(3);
        }

    }

    private void updateLikeView() {
        // Nothing changes unless the detail, its stat data and its personalized data are all
        // present.
        if(this.lightDetail != null && this.lightDetail.getLightInfoDataVo() != null && this.lightDetail.getLightInfoDataVo().getStatData() != null && this.lightDetail.getLightInfoDataVo().getPersonalizedData() != null) {
            // With zero praises the count is hidden and the unliked icon shown, whatever the
            // praised flag says; otherwise the count is shown and the icon follows the flag.
            if(this.lightDetail.getLightInfoDataVo().getStatData().getPraiseNum() == 0) {
                this.praiseCountView.setVisibility(View.GONE);
                this.likeIcon.setImageResource(R.drawable.ic_like_24_n);
            } else {
                this.praiseCountView.setVisibility(View.VISIBLE);
                this.praiseCountView.setText(this.lightDetail.getLightInfoDataVo().getStatData().getPraiseNum() + "");
                if(this.lightDetail.getLightInfoDataVo().getPersonalizedData() != null) {
                    if(this.lightDetail.getLightInfoDataVo().getPersonalizedData().getBeenPraised()) {
                        this.likeIcon.setImageResource(R.drawable.ic_like_24_p);
                    } else {
                        this.likeIcon.setImageResource(R.drawable.ic_like_24_n);
                    }
                }
            }
        }

    }

    private void openLightAction() {
        // Hands the item's action parameters to the application's current activity, cast to
        // MainActivity; nothing happens when that activity or the item info is missing.
        MovieApplication application = (MovieApplication)this.getApplication();
        MainActivity activity = (MainActivity)application.getCurrentActivity();
        if(activity != null && this.lightDetail != null && this.lightDetail.getLightInfoDataVo() != null && this.lightDetail.getLightInfoDataVo().getLightInfo() != null) {
            // The parameters are stamped with the item's id just before they are handed over.
            this.lightDetail.getLightInfoDataVo().getLightInfo().getActParam().setWebviewId(this.lightDetail.getLightInfoDataVo().getLightInfo().getId());
            activity.handleActParam(this.lightDetail.getLightInfoDataVo().getLightInfo().getActParam());
        }

    }

    private void bindHeadView() {
        // The count in the tip title comes from the detail's stat data; onCommentAdded raises it
        // when a comment is added here.
        if(this.lightDetail != null && this.lightDetail.getLightInfoDataVo() != null && this.lightDetail.getLightInfoDataVo().getStatData() != null) {
            this.tipTitle.setText("\u8bc4\u8bba\uff08" + this.lightDetail.getLightInfoDataVo().getStatData().getCommentNum() + "\uff09");
        }

        // Removing first and adding back at the end keeps one header copy however often this runs;
        // the detail load, follow changes and movie-mark changes all call it.
        this.headContainer.removeView(this.headView);
        if(this.lightDetail != null && this.lightDetail.getLightInfoDataVo() != null) {
            final MovieRecommendThinInformationInfo thinInfo = this.lightDetail.getLightInfoDataVo();
            // Inflated only once; later calls rebind the same views, so every visibility, text and
            // listener below is set again each time.
            if(this.headView == null) {
                this.headView = View.inflate(this, R.layout.activity_information_detail_head, null);

            }
            // A tap anywhere on the header runs the item's action through openLightAction.
            this.headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLightAction();
                }
            });

            final ImageView cover = (ImageView)this.headView.findViewById(R.id.cover);
            ImageView levelImage = (ImageView)this.headView.findViewById(R.id.level);
            TextView nameView = (TextView)this.headView.findViewById(R.id.name);
            TextView timeView = (TextView)this.headView.findViewById(R.id.time);
            final TextView followView = (TextView)this.headView.findViewById(R.id.follow);
            TextView titleView = (TextView)this.headView.findViewById(R.id.title);
            GridView gridView = (GridView)this.headView.findViewById(R.id.grid);
            RelativeLayout onePicLayout = (RelativeLayout)this.headView.findViewById(R.id.one_pic_layout);
            ImageView image = (ImageView)this.headView.findViewById(R.id.image);
            ImageView imageBg = (ImageView)this.headView.findViewById(R.id.image_bg);
            TextView gifTag = (TextView)this.headView.findViewById(R.id.tv_gif);
            TextView videoTag = (TextView)this.headView.findViewById(R.id.tv_video);
            RecyclerView recyclerView = (RecyclerView)this.headView.findViewById(R.id.recyler);
            // The player comes from the header and is configured anew on each bind; lifecycle
            // methods and rotation then use this field.
            this.player = (SuperPlayer)this.headView.findViewById(R.id.movie_videoview);
            this.configurePlayer(this.player);

            String portraitUrl;
            // Image loading is skipped while the activity is finishing.
            if(thinInfo != null && thinInfo.getAuthorBasicInfo() != null && !this.isFinishing()) {
                portraitUrl = thinInfo.getAuthorBasicInfo().getPortraitUrl() + "-wh100";
                ImageLoadHelper.loadCircleImageWithPlaceholder(this, cover,R.drawable.default_cover_1_1, portraitUrl, R.drawable.default_cover_1_1);
                nameView.setText(thinInfo.getAuthorBasicInfo().getNickName());
                cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppNavigator.openUserDetail(InformationDetailActivity.this, thinInfo.getAuthorBasicInfo().getUserId());
                        EventLogger.logEvent(InformationDetailActivity.this, "news_headshot_click");
                    }
                });
                UserBadgeUtils.setUserBadge(thinInfo.getAuthorBasicInfo(), levelImage);
            }

            if(thinInfo != null && thinInfo.getLightInfo() != null) {
                timeView.setText(TimeUtil.transTime1(thinInfo.getLightInfo().getPubDateTime()));
                titleView.setText(thinInfo.getLightInfo().getTitle());
            }

            // A non-empty label is drawn as an image in front of the title. The label is padded
            // with two spaces on each side, rendered from its own layout with a 6 dp gap into a
            // bitmap, and placed as an ImageSpan over the title's first added space.
            if(thinInfo != null && thinInfo.getLightInfo() != null && thinInfo.getLightInfo().getLabel() != null && !thinInfo.getLightInfo().getLabel().equals("")) {
                String label = "  " + thinInfo.getLightInfo().getLabel() + "  ";
                SpannableString content = new SpannableString("  " + thinInfo.getLightInfo().getTitle());
                View labelLayout = LayoutInflater.from(this).inflate(R.layout.label_layout, null);
                TextView labelText = (TextView)labelLayout.findViewById(R.id.title_bg);
                View gap = labelLayout.findViewById(R.id.gap);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)gap.getLayoutParams();
                params.height = DensityUtil.dip2px(this, 6.0F);
                gap.setLayoutParams(params);
                labelText.setText(label);
                Bitmap bitmap = ViewBitmapUtil.viewToBitmap(labelLayout);
                ImageSpan span = new ImageSpan(this, bitmap);
                // The span covers only index 0, the first of the two added spaces.
                content.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.setText(content);
            } else if(thinInfo != null && thinInfo.getLightInfo() != null) {
                titleView.setText(thinInfo.getLightInfo().getTitle());
            } else {
                titleView.setText("");
            }

            // The media count picks the layout: more than one item uses the grid, exactly one uses
            // the single box or the player, and none, or no list at all, hides all three.
            if(thinInfo != null && thinInfo.getLightInfo() != null && thinInfo.getLightInfo().getMediaInfoList() != null && !this.isFinishing()) {
                if(thinInfo.getLightInfo().getMediaInfoList().size() > 1) {
                    this.player.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    onePicLayout.setVisibility(View.GONE);
                    TopicMediaAdapter adpater = new TopicMediaAdapter(this);

                    gridView.setAdapter(adpater);
                    adpater.setOnItemClickListener(new TopicMediaAdapter.OnGridItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The gallery list keeps one entry per media item so that position
                            // still matches: type 1 gives the media url and type 2 the thumbnail
                            // url. Any other type, or a null item, repeats the previous url, or
                            // null at the start; for example [image A, unknown, video B] gives [A,
                            // A, B's thumbnail].
                            ArrayList<String> list = new ArrayList<>();
                            String url = null;
                            for (int i = 0; i < thinInfo.getLightInfo().getMediaInfoList().size(); i++) {
                                TopicMediaInfo mediaInfo = thinInfo.getLightInfo().getMediaInfoList().get(i);
                                if(mediaInfo != null && mediaInfo.getType() == 1){
                                    url = mediaInfo.getMediaUrl();
                                }else if(mediaInfo != null && mediaInfo.getType() == 2){
                                    url = mediaInfo.getThumbnailUrl();
                                }
                                list.add(url);
                            }
                            AppNavigator.openImageGallery(InformationDetailActivity.this, list, position);
                        }
                    });

                    adpater.setMediaList(thinInfo.getLightInfo().getMediaInfoList());
                } else if(thinInfo.getLightInfo().getMediaInfoList().size() == 1) {
                    gridView.setVisibility(View.GONE);
                    onePicLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) onePicLayout.getLayoutParams();
                    TopicMediaInfo mediaInfo = thinInfo.getLightInfo().getMediaInfoList().get(0);

                    // A single picture: a url containing ".gif" shows the image background and,
                    // unless the network type is "WIFI", the gif tag as well; other pictures hide
                    // both tags.
                    if (mediaInfo != null && mediaInfo.getType() == 1) {
                        String thumbnailUrl = null;
                        if (mediaInfo.getMediaUrl().contains(".gif")) {
                            imageBg.setVisibility(View.VISIBLE);
                            videoTag.setVisibility(View.GONE);
                            if (DeviceInfo.networkType.equalsIgnoreCase("WIFI")) {
                                gifTag.setVisibility(View.GONE);
                            } else {
                                gifTag.setVisibility(View.VISIBLE);
                            }

                            thumbnailUrl = mediaInfo.getMediaUrl() + "-w600h375";
                        } else {
                            imageBg.setVisibility(View.GONE);
                            videoTag.setVisibility(View.GONE);
                            gifTag.setVisibility(View.GONE);
                        }

                        String loadUrl;
                        // For a gif the url is cut at the first '?' and a fixed query is added, so
                        // "x.gif?k=1" becomes "x.gif?imageView2/0/format/jpg", with the sized gif
                        // url as the second url; other pictures load url + "-w600h375" and pass a
                        // null second url.
                        if (mediaInfo.getMediaUrl() != null && mediaInfo.getMediaUrl().contains(".gif")) {
                            loadUrl = mediaInfo.getMediaUrl().split("\\?")[0] + "?imageView2/0/format/jpg";
                            thumbnailUrl = mediaInfo.getMediaUrl() + "-w600h375";
                        } else {
                            loadUrl = mediaInfo.getMediaUrl() + "-w600h375";
                        }

                        ImageLoadHelper.loadNetworkImage(this, image,R.drawable.default_cover_8_5,loadUrl, thumbnailUrl, 2);
                        this.player.setVisibility(View.GONE);
                        // Single pictures use a fixed box of 160 by 120 dp, converted to pixels.
                        linearParams.width = DensityUtil.dip2px(this, 160.0F);
                        linearParams.height = DensityUtil.dip2px(this, 120.0F);
                        onePicLayout.setLayoutParams(linearParams);
                    } else if(mediaInfo != null && mediaInfo.getType() == 2){
                        imageBg.setVisibility(View.VISIBLE);
                        videoTag.setVisibility(View.VISIBLE);
                        linearParams.width = -1;
                        linearParams.height = -1;
                        onePicLayout.setLayoutParams(linearParams);
                        if(mediaInfo.getMediaUrl() != null){
                            onePicLayout.setVisibility(View.GONE);
                            this.player.setVisibility(View.VISIBLE);
                            this.player.a("");
                            // getThumbnailUrl() is checked for null here, as in the loadUrl
                            // branch below.
                            String poster = mediaInfo.getThumbnailUrl() != null && mediaInfo.getThumbnailUrl().contains(".gif") ? mediaInfo.getThumbnailUrl().split("\\?")[0] + "?imageView2/0/format/jpg" : mediaInfo.getThumbnailUrl();
                            this.player.a(mediaInfo.getMediaUrl(), poster);
                        } else {
                            onePicLayout.setVisibility(View.VISIBLE);
                            this.player.setVisibility(View.GONE);
                        }
                        String loadUrl;
                        // The thumbnail goes into the box's image in both cases, with the same gif
                        // handling as the poster, or with the "-w600h375" suffix added.
                        if(mediaInfo.getThumbnailUrl() != null && mediaInfo.getThumbnailUrl().contains(".gif")) {
                            loadUrl = mediaInfo.getThumbnailUrl().split("\\?")[0] + "?imageView2/0/format/jpg";
                        } else {
                            loadUrl = mediaInfo.getThumbnailUrl() + "-w600h375";
                        }

                        ImageLoadHelper.loadRoundedImage(this, image,R.drawable.default_cover_8_5, loadUrl, 2);
                        mediaInfo.getLengthStr();
                    }

                    // Tapping the single box opens the gallery at index 0 for a picture, or runs
                    // the item's action for a video.
                    onePicLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> list = new ArrayList<>();
                            TopicMediaInfo info = thinInfo.getLightInfo().getMediaInfoList().get(0);
                            if(info != null && info.getType() == 1){
                                list.add(info.getMediaUrl());
                                AppNavigator.openImageGallery(InformationDetailActivity.this, list, 0);
                            }else if(info != null && info.getType() == 2){
                                info.getThumbnailUrl();
                                openLightAction();
                            }

                        }
                    });
                } else {
                    this.player.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                    onePicLayout.setVisibility(View.GONE);
                }
            } else {
                this.player.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                onePicLayout.setVisibility(View.GONE);
            }

            // Linked movies are shown in a vertical list only when the resource list is non-empty;
            // otherwise the list view is hidden.
            if(thinInfo != null && thinInfo.getResourceDataList() != null && thinInfo.getResourceDataList().size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                RecommendNewsAdapter2 newsAdapter = new RecommendNewsAdapter2(this);
                recyclerView.setAdapter(newsAdapter);
                newsAdapter.setItems(thinInfo.getResourceDataList());
                newsAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A row tap opens the movie at that position; the movie button toggles its
                        // mark through toggleMovieMark instead.
                        AppNavigator.openMovieDetail(InformationDetailActivity.this, thinInfo.getResourceDataList().get(position).getMovieDataVo().getMovieIntroInfo().getId());
                    }
                });
                newsAdapter.setOnMovieClickListener(new RecommendNewsAdapter2.OnMovieClickListener() {
                    @Override
                    public void onMovieClick(MovieInfo movieInfo) {
                        InformationDetailActivity.this.toggleMovieMark(movieInfo);
                    }
                });
            } else {
                recyclerView.setVisibility(View.GONE);
            }

            int followState;
            // Follow state selects text, icon, color and clickability: 2 and 1 are greyed and not
            // clickable, 0 is clickable with the add icon, and -1 hides the button. Any other
            // value, or missing data, leaves the button as the last bind left it.
            if(thinInfo.getAuthorBasicInfo() != null && thinInfo.getAuthorBasicInfo().getPersonalizedData() != null) {
                followState = thinInfo.getAuthorBasicInfo().getPersonalizedData().getFollowState();
                if(followState == 2) {
                    followView.setText("\u4e92\u76f8\u5173\u6ce8");
                    followView.setCompoundDrawables(this.arrangeIcon, null, null, null);
                    followView.setVisibility(View.VISIBLE);
                    followView.setTextColor(this.getResources().getColor(R.color.color_black_40));
                    followView.setClickable(false);
                } else if(followState == 1) {
                    followView.setText("\u5df2\u5173\u6ce8");
                    followView.setCompoundDrawables(this.rightIcon, null, null, null);
                    followView.setVisibility(View.VISIBLE);
                    followView.setTextColor(this.getResources().getColor(R.color.color_black_40));
                    followView.setClickable(false);
                } else if(followState == 0) {
                    followView.setText("\u5173\u6ce8");
                    followView.setCompoundDrawables(this.addIcon, null, null, null);
                    followView.setVisibility(View.VISIBLE);
                    followView.setTextColor(this.getResources().getColor(R.color.color_black));
                    followView.setClickable(true);
                } else if(followState == -1) {
                    followView.setText("\u4e0d\u80fd\u5173\u6ce8");
                    followView.setVisibility(View.GONE);
                    followView.setTextColor(this.getResources().getColor(R.color.color_black));
                    followView.setClickable(false);
                }
            }

            // setOnClickListener makes the view clickable again, so taps in states 1 and 2 also
            // reach followAuthor, which runs the item's action for them.
            followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InformationDetailActivity.this.followAuthor(thinInfo);

                }
            });
            // Index 0 puts the item header above the tip layout holding the comment count.
            this.headContainer.addView(this.headView, 0);
            // On the first bind with needTip, the list jumps to the first comment row 100 ms
            // later, after the header has been added; autoScroll then blocks any further jump.
            if(this.autoScroll && this.needTip) {
                ThreadUtil.postToMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InformationDetailActivity.this.listView.setSelection(InformationDetailActivity.this.listView.getHeaderViewsCount());
                    }
                }, 100L);
                this.autoScroll = false;
            }
        }

    }

    private void configurePlayer(SuperPlayer superPlayer) {
        // All the callbacks registered in this chain have empty bodies, so player events change no
        // state in this activity.
        superPlayer.d(true).a(new SuperPlayer.d_2() {
            @Override
            public void y_() {

            }

            @Override
            public void i() {
            }

            @Override
            public void j() {
            }

            @Override
            public void q() {

            }
        }).a(new SuperPlayer.e_2() {
            @Override
            public void a() {
            }
        }).a(new Runnable() {
            @Override
            public void run() {

            }
        }).a(new SuperPlayer.c_2() {
            @Override
            public void a(int position, int duration) {

            }
        }).a(new SuperPlayer.b_2() {
            @Override
            public void a(int position, int duration) {

            }
        });

        // The scale type is passed as the string "fitParent".
        superPlayer.setScaleType("fitParent");
        int n = 9 * DeviceInfo.screenSize[0] / 16;

        int statusBarHeight = DeviceInfo.debug ? DeviceInfo.statusBarHeight*2: 0;
        n += statusBarHeight;
        superPlayer.a(0, this.getResources().getDimensionPixelSize(R.dimen.dimen_250dp));
        superPlayer.b(false);
        superPlayer.c(false);
        superPlayer.e(true);
    }

    private void followAuthor(MovieRecommendThinInformationInfo thinInfo) {
        // Logged-out users are sent to login. States 2 and 1 run the item's action, and state 0
        // sends a follow request (type 4) for the author; any other state, or missing data, does
        // nothing.
        if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(this);
        } else if(thinInfo.getAuthorBasicInfo() != null && thinInfo.getAuthorBasicInfo().getPersonalizedData() != null) {
            int followState = thinInfo.getAuthorBasicInfo().getPersonalizedData().getFollowState();
            if(followState == 2) {
                this.openLightAction();
            } else if(followState == 1) {
                this.openLightAction();
            } else if(followState == 0) {
                MovieDataManager.getInstance().getSignManager().followUser(this, 4, this, thinInfo.getAuthorBasicInfo().getUserId());
                // Stored so that the type 4 success can tell onMarkChanged which user's follow
                // state to apply.
                this.followUserId = thinInfo.getAuthorBasicInfo().getUserId();
                EventLogger.logEvent(this, "news_followauthor");
            }
        }

    }

    private void toggleMovieMark(MovieInfo movieInfo) {
        // A mark state of 0 or less sends request 16 with value 1; any higher state sends request
        // 17 with -1. Nothing is sent without personalized data.
        if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(this);
        } else if(movieInfo.getPersonalizedData() != null) {
            if(movieInfo.getPersonalizedData().getMarkState() <= 0) {
                MovieDataManager.getInstance().getMovieManager().markMovie(this, 16, this, movieInfo.getMovieIntroInfo().getId(), 1);
            } else {
                MovieDataManager.getInstance().getMovieManager().markMovie(this, 17, this, movieInfo.getMovieIntroInfo().getId(), -1);
            }
        }

    }

    @Override
    public void onCountRemoved(int movieId, int markState) {
        // Each resource whose movie id matches gets the new mark state (the loop does not stop at
        // the first match), then the whole header is rebuilt so the movie list shows it.
        if(this.lightDetail != null && this.lightDetail.getLightInfoDataVo() != null && this.lightDetail.getLightInfoDataVo().getResourceDataList() != null && this.lightDetail.getLightInfoDataVo().getResourceDataList().size() > 0) {
            List<ThinInformationResourcesInfo> resources = this.lightDetail.getLightInfoDataVo().getResourceDataList();

            for(int index = 0; index < resources.size(); ++index) {
                if(resources.get(index).getMovieDataVo().getMovieIntroInfo().getId() == movieId) {
                    this.lightDetail.getLightInfoDataVo().getResourceDataList().get(index).getMovieDataVo().getPersonalizedData().setMarkState(markState);
                }
            }

            this.bindHeadView();
        }

    }

    @Override
    public void onCountChanged(int movieId, int view) {
    }

    @Override
    public void onFlagChanged(long commentId, boolean beenPraised) {
    }

    @Override
    public void onFlagChanged(int lightId, int subjectType, boolean beenPraised) {
    }

    @Override
    public void onFlagRemoved(int origin_id, boolean collected) {
    }

    @Override
    public void onFlagRemoved(long commentId, boolean beenLiked) {
    }

    @Override
    public void onFlagReset(long mainCommentId, boolean beenLiked) {
    }

    @Override
    public void onFlagChanged(int lightId, boolean beenPraised) {
        // Applies only to this item, and only when the praised flag really changes, so a repeated
        // notice with the same value changes nothing. With 5 praises and a false flag, a true
        // notice gives 6 and a second true notice is ignored.
        if(this.lightDetail != null && this.lightDetail.getLightInfoDataVo() != null && this.lightDetail.getLightInfoDataVo().getLightInfo() != null && this.lightDetail.getLightInfoDataVo().getPersonalizedData() != null && this.lightDetail.getLightInfoDataVo().getLightInfo().getId() == lightId && this.lightDetail.getLightInfoDataVo().getPersonalizedData().getBeenPraised() != beenPraised) {
            this.lightDetail.getLightInfoDataVo().getPersonalizedData().setBeenPraised(beenPraised);
            if(beenPraised) {
                this.lightDetail.getLightInfoDataVo().getStatData().setPraiseNum(this.lightDetail.getLightInfoDataVo().getStatData().getPraiseNum() + 1);
            } else {
                this.lightDetail.getLightInfoDataVo().getStatData().setPraiseNum(this.lightDetail.getLightInfoDataVo().getStatData().getPraiseNum() - 1);
            }

            // The praise count and icon at the bottom are redrawn from the updated detail.
            this.updateLikeView();
        }

    }

    @Override
    public void onFlagChanged(int movieId, long commentId, boolean beenLiked) {
        // Only top-level comments are searched, and only the first one whose id matches and whose
        // flag differs is changed, by one praise up or down.
        int size = this.comments.size();

        for(int i = 0; i < size; ++i) {
            CommentInfo info = this.comments.get(i);
            if(info.getId() == commentId && info.beenPraised() != beenLiked) {
                info.setBeenPraised(beenLiked);
                if(beenLiked) {
                    info.setPraiseCount(info.getPraiseCount() + 1);
                } else {
                    info.setPraiseCount(info.getPraiseCount() - 1);
                }

                if(this.commentAdapter != null) {
                    this.commentAdapter.notifyDataSetChanged();
                }
                break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        MovieDataManager.getInstance().getRecommendManager();
        switch(id) {
            // The bottom comment button opens the input with a 500-character limit for logged-in
            // users; the event is logged whether or not the user is logged in.
            case R.id.textViewTypeface:
                if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(this);
                } else {
                    this.showInput();
                    this.setInputLength(500);
                    this.showCommentInput(true);
                }

                EventLogger.logEvent(this, "news_bottomcomment");
                break;
            // Liking needs the loaded detail; before a type 3 success the tap does nothing.
            case R.id.zan_layout:
                if(this.lightDetail != null && this.lightDetail.getLightInfoDataVo() != null) {
                    this.toggleLike(this.lightDetail.getLightInfoDataVo());
                }
                break;
            // The delete case has no statements and falls through, so both dialog buttons go to
            // handleDialogClick.
            case R.id.act_delete:

            case R.id.act_cancel:
                this.handleDialogClick(v);
                break;
            default:
                break;

        }

    }

    private void toggleLike(MovieRecommendThinInformationInfo thinInfo) {
        // Sends the opposite of the current praised flag as request type 11. When the request
        // starts, the local state is changed at once through onFlagChanged, and a later notice
        // with the same value is then ignored there.
        if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(this);
        } else if(thinInfo.getLightInfo() != null && thinInfo.getPersonalizedData() != null) {
            boolean request = MovieDataManager.getInstance().getConfigManager().judgeLightInfo(this, 11, this, (int)thinInfo.getLightInfo().getId(), !thinInfo.getPersonalizedData().getBeenPraised());
            // Both this check and the call below read the flag before onFlagChanged inverts it, so
            // they must come before it.
            if(!thinInfo.getPersonalizedData().getBeenPraised()) {
                EventLogger.logEvent(this, "news_like");
            }

            if(request) {
                this.onFlagChanged((int)thinInfo.getLightInfo().getId(), !thinInfo.getPersonalizedData().getBeenPraised());
            }
        }

    }

    public void showCommentInput(boolean topLevelComment) {
        this.inputLayout.getmInputCheckbox();
    }

    @Override
    public void onContentClick(CommentInfo comment) {
        // A logged-out user goes to login. A tap on one's own comment opens the delete dialog; any
        // other tap starts a reply with a 140-character limit. The event is logged on every path.
        if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(this);
        } else if(comment != null && comment.getUserInfo() != null && comment.getUserInfo().getUserId() == MovieDataManager.getInstance().getAccountManager().currentUserId()) {
            this.selectedComment = comment;
            this.showCommentDialog();
        } else {
            this.replyTarget = comment;
            // The reply hint names the extra's reply user when one with a nickname exists, and
            // otherwise the comment's author.
            if(comment != null && comment.getExtra() != null && comment.getExtra().getResUser() != null && comment.getExtra().getResUser().getNickName() != null) {
                this.showInputWithHint("\u56de\u590d " + comment.getExtra().getResUser().getNickName() + ":");
            } else {
                this.showInputWithHint("\u56de\u590d " + comment.getUserInfo().getNickName() + ":");
            }

            this.setInputLength(140);
            this.showCommentInput(false);
        }

        EventLogger.logEvent(this, "news_commentsreply");
    }

    @Override
    public void onPraiseClick(CommentInfo comment) {
        // Sends request type 13 with the opposite of the comment's praised flag, then updates the
        // local comment at once when the request started; comments without user info are skipped.
        if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(this);
        } else if(comment.getUserInfo() != null) {
            boolean request = MovieDataManager.getInstance().getConfigManager().judgeComment(this, 13, this, comment.getUserInfo().getUserId(), comment.getId(), !comment.beenPraised());
            if(!comment.beenPraised()) {
                EventLogger.logEvent(this, "news_commentslike");
            }

            if(request) {
                // The comment author's user id is passed where the listener expects a movie id.
                // onFlagChanged does not use that argument.
                this.onFlagChanged(comment.getUserInfo().getUserId(), (long)((int)comment.getId()), !comment.beenPraised());
            }
        }

    }

    @Override
    public void onUserClick(CommentInfo comment) {
        // Comments flagged as irrigated show a short toast instead of opening a profile.
        if(comment.isIrrigated()) {
            Toast.makeText(this, "\u975e\u672c\u7ad9\u7528\u6237\uff0c\u65e0\u4e2a\u4eba\u4e3b\u9875", Toast.LENGTH_SHORT).show();
        } else {
            // The profile opened is the extra's reply user when present, and otherwise the
            // comment's author.
            AppNavigator.openUserDetail(this, comment.getExtra()!=null&&comment.getExtra().getResUser()!=null? comment.getExtra().getResUser().getUserId():comment.getUserInfo().getUserId());
            if(comment.getUserInfo().isJudgeMember()) {
            }
        }

    }

    @Override
    public void onReplyUserClick(CommentInfo comment) {
    }

    @Override
    public void onAuthorClick(CommentInfo comment) {
    }

    @Override
    public void onReplyAuthorClick(CommentInfo comment) {
    }

    @Override
    public void onExtraClick(CommentInfo comment) {
    }

    @Override
    public void onFriendsClick() {
    }

    @Override
    public void onReplyClick(CommentInfo topComment, CommentInfo subComment) {
        // Same split as onContentClick, but for a reply inside a thread: one's own reply opens the
        // delete dialog, and any other reply becomes the reply target, with the author's nickname
        // in the hint.
        if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(this);
        } else if(subComment.getUserInfo().getUserId() == MovieDataManager.getInstance().getAccountManager().currentUserId()) {
            this.selectedComment = subComment;
            this.showCommentDialog();
        } else {
            this.replyTarget = subComment;
            this.showInputWithHint("\u56de\u590d " + subComment.getUserInfo().getNickName() + ":");
            this.setInputLength(140);
            this.showCommentInput(false);
        }

        // Logged on every path, including the login redirect.
        EventLogger.logEvent(this, "news_commentsreply");
    }

    @Override
    public void onSubCountClick(CommentInfo comment) {
        // This uses the light id from the intent, so the light detail need not be loaded.
        AppNavigator.openCommentDetailWithLight(this, 4, comment.getId(), this.lightId);
        EventLogger.logEvent(this, "news_morereply");
    }

    private void showCommentDialog() {
        // Both dialog buttons use this activity as click listener, so their taps come back through
        // onClick to handleDialogClick.
        View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_comment, null);
        dialogView.findViewById(R.id.act_delete).setOnClickListener(this);
        dialogView.findViewById(R.id.act_cancel).setOnClickListener(this);
        this.commentDialog = new Dialog(this, R.style.custom_dialog);
        this.commentDialog.setContentView(dialogView, new ViewGroup.LayoutParams(-1, -2));
        Window win = this.commentDialog.getWindow();
        win.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = win.getAttributes();
        // y is set to the screen height and the width to MATCH_PARENT (-1), with WRAP_CONTENT (-2)
        // height, so the dialog sits full-width along the bottom edge.
        lp.x = 0;
        lp.y = this.getWindowManager().getDefaultDisplay().getHeight();
        lp.width = -1;
        lp.height = -2;
        this.commentDialog.onWindowAttributesChanged(lp);
        // A tap outside also closes the dialog, without any request.
        this.commentDialog.setCanceledOnTouchOutside(true);
        this.commentDialog.show();
    }

    private void handleDialogClick(View v) {
        // The dialog closes before either action; only delete with a selected comment sends a
        // request, and cancel just closes.
        this.commentDialog.dismiss();
        switch(v.getId()) {

            case R.id.act_delete:
                if(this.selectedComment != null) {
                    this.deleteComment(this.selectedComment);
                }
            default:
                break;
        }

    }

    private void deleteComment(CommentInfo comment) {
        // Request type 17 is handled only on failure paths, so the list changes through
        // onCommentRemoved.
        MovieDataManager.getInstance().getConfigManager().deleteComment(17, this, comment.getId(), this.lightId);
    }

    @Override
    public void onCommentChanged(int applyId, CommentInfo comment) {
    }

    @Override
    public void onCommentChanged(int movieId, long commentId, CommentInfo comment) {
    }

    @Override
    public void onCommentAdded(int origin_id, CommentInfo comment) {
        // A comment flagged as an update replaces data on an existing entry. New comments for
        // other items are ignored; for this item they are inserted right after the hot comments.
        if(comment.isUpdate()) {
            this.updateComment(origin_id, comment);
        } else if(this.lightId == origin_id) {
            // With hotNum 3 and 10 comments the new one goes to index 3; if hotNum is larger than
            // the list (say 3 with an empty list), add throws and the comment goes to index 0
            // instead.
            try {
                this.comments.add(this.hotNum, comment);
            } catch (Exception e) {
                this.comments.add(0, comment);
            }

            this.commentAdapter.setComments(this.comments);
            this.setNetState(3);
            if(this.lightDetail != null && this.lightDetail.getLightInfoDataVo() != null) {
                // Stat data is created when missing so the count can start at zero; the tip title
                // then shows the new total.
                if(this.lightDetail.getLightInfoDataVo().getStatData() == null) {
                    MovieRecommendDailyThinInformationStatData statData = new MovieRecommendDailyThinInformationStatData();
                    this.lightDetail.getLightInfoDataVo().setStatData(statData);
                }

                MovieRecommendDailyThinInformationStatData statData = this.lightDetail.getLightInfoDataVo().getStatData();
                statData.setCommentNum(statData.getCommentNum() + 1);
                this.tipTitle.setText("\u8bc4\u8bba\uff08" + this.lightDetail.getLightInfoDataVo().getStatData().getCommentNum() + "\uff09");
            }
        }

    }

    public void updateComment(int lightId, CommentInfo comment) {
        // Only the first comment with the same id is changed: its sub comments and its judge
        // result points are replaced, and the adapter is refreshed only when a match was found.
        if(this.lightId == lightId) {
            boolean refresh = false;
            int size = this.comments.size();

            for(int i = 0; i < size; ++i) {
                CommentInfo info = this.comments.get(i);
                if(info.getId() == comment.getId()) {
                    info.setComments(comment.getComments());
                    info.getJudgeResult().setPoints(comment.getJudgeResult().getPoints());
                    refresh = true;
                    break;
                }
            }

            if(refresh) {
                this.commentAdapter.setComments(this.comments);
            }
        }

    }

    @Override
    public void onCommentAdded(int movieId, long appraisalId, CommentInfo oldComment) {
        // A JSON round trip gives the list its own copy of the reported comment instead of the
        // caller's instance.
        String jsonObject = oldComment.toJson();
        CommentInfo newComment = (CommentInfo)CommentInfo.fromJson(jsonObject, CommentInfo.class);
        int size = this.comments.size();

        for(int i = 0; i < size; ++i) {
            CommentInfo info = this.comments.get(i);
            // A reply to a top-level comment is appended to it and raises its sub count by one.
            if(info.getId() == appraisalId) {
                info.setSubCommentCount(info.getSubCommentCount() + 1);
                info.addSubComment(newComment);
                if(this.commentAdapter != null) {
                    this.commentAdapter.setComments(this.comments);
                }
                break;
            }

            if(info.getSubComments() != null) {
                int subSize = info.getSubComments().size();

                for(int j = 0; j < subSize; ++j) {
                    CommentInfo subComment = info.getSubComments().get(j);
                    // A reply to a sub comment gets a fresh copy that records the replied-to user,
                    // is inserted against that sub comment, and raises the top-level comment's sub
                    // count.
                    if(subComment.getId() == appraisalId) {
                        info.setSubCommentCount(info.getSubCommentCount() + 1);
                        newComment = (CommentInfo)CommentInfo.fromJson(jsonObject, CommentInfo.class);
                        newComment.setParentCommentUserInfo(subComment.getUserInfo());
                        info.addSubComment(subComment, newComment);
                        if(this.commentAdapter != null) {
                            this.commentAdapter.setComments(this.comments);
                        }
                        break;
                    }
                }
            }

        }

    }

    @Override
    public void onCommentRemoved(int lightLid, CommentInfo oldComment) {
    }

    @Override
    public void onCommentRemoved(int lightId, long appraisalId, CommentInfo oldComment) {
    }

    @Override
    public void onCommentAdded(int movieId, int lightId, CommentInfo oldComment) {
    }

    @Override
    public void onCommentAdded(int movieId, int lightId, long appraisalId, CommentInfo oldComment) {
    }

    @Override
    public void onCommentAdded(long commentId, CommentInfo oldComment) {
    }

    @Override
    public void onCommentAdded(long commentId, long subAppraisalId, CommentInfo oldComment) {
    }

    @Override
    public void onCommentAdded(int movieId, long appraisalId) {
    }

    @Override
    public void onCommentAdded(int movieId, int lightId, long appraisalId) {
    }

    @Override
    public void onCommentAdded(long commentId, long subAppraisalId) {
    }

    @Override
    public void onCommentRemoved(int movieId, long appraisalId) {
        if(this.comments != null) {
            boolean removed = false;
            int size = this.comments.size();

            int i;
            CommentInfo info;
            // Top-level comments are searched first and the first match is removed; only when none
            // matches are the sub comments searched, with the owner's count lowered by one.
            for(i = 0; i < size; ++i) {
                info = this.comments.get(i);
                if(info.getId() == appraisalId) {
                    this.comments.remove(info);
                    removed = true;
                    break;
                }
            }

            if(!removed) {
                size = this.comments.size();

                for(i = 0; i < size; ++i) {
                    info = this.comments.get(i);
                    if(info.deleteSubComment(appraisalId)) {
                        info.setSubCommentCount(info.getSubCommentCount() - 1);
                        break;
                    }
                }
            }

            // The adapter gets the list again even when nothing matched.
            if(this.commentAdapter != null) {
                this.commentAdapter.setComments(this.comments);
            }

        }
    }

    @Override
    public void onCommentChanged(int movieId, long appraisalId) {
    }

    @Override
    public void onMarkChanged(int userId, int followState) {
        // Only a change for this item's author updates its follow state and rebuilds the header,
        // which resets the follow button.
        if(this.lightDetail != null && this.lightDetail.getLightInfoDataVo() != null && this.lightDetail.getLightInfoDataVo().getAuthorBasicInfo() != null && this.lightDetail.getLightInfoDataVo().getAuthorBasicInfo().getUserId() == userId) {
            this.lightDetail.getLightInfoDataVo().getAuthorBasicInfo().getPersonalizedData().setFollowState(followState);
            this.bindHeadView();
        }

        // Reset on every call, matching or not, so a stale id is not reused for a later follow
        // result.
        this.followUserId = -1;
    }

    @Override
    public void onMarkSet(int movieId, boolean beenLiked) {
    }
}
