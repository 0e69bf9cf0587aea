/*
 * Shows the user's own score and short review of a movie, with counts of movies watched, as a
 * header card. Below it is a paged list of comments fetched for the same movie and score, and a
 * footer of matching users. onCreate reads everything from intent extras, builds the header and
 * footer, binds them and requests the first comment page. All server results come back through
 * onSuccess or onFailure, which branch on the response type: 1 is the first page, 2 is a load-more
 * page and 3 is the user list. The comments list, hasMore and nextStartIndex are the state shared
 * between these steps. A share button renders the card to an image and opens a dialog of share
 * targets.
 */
package com.ixvalix.movie.ui2.movie.moviecard;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseNetActivity;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.component.ScrollTracker;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.baseservice.share.ShareHelper;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.CommentInfoGroup;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.UserInfoGroup;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.CommentAdapter;
import com.ixvalix.movie.ui.movies.StarBar;
import com.ixvalix.movie.ui2.adapter.UserAvatarAdapter;
import com.ixvalix.movie.util.BlurImageLoader;
import com.ixvalix.movie.util.MovieCardGenerator;
import com.ixvalix.movie.util.TextLayoutUtils;
import com.ixvalix.utils.DensityUtil;
import com.ixvalix.utils.QrCodeUtils;

import java.util.Calendar;
import java.util.List;

public class MovieCardActivity extends BaseNetActivity implements View.OnClickListener, ScrollTracker.OnScrollOffsetListener, ResponseListener, ShareHelper.ShareListener, MovieDataManager.UserFlagListener, CommentAdapter.CommentActionListener {
    //点评内容
    private String comment;
    //分数
    private int point;
    //累计看过
    private int alreadySeeNum;
    //该年看过
    private int alreadySeeNumCurYear;
    /**
     * Receives list scroll events and reports the offset to onScrolled, which hides the tip image.
     * The scroll listener resets it whenever the list is back at its very top.
     */
    private ScrollTracker scrollHelper;
    /**
     * Renders the comments list; configured in initViews and given new data by each successful
     * type 1 or type 2 response.
     */
    private CommentAdapter commentAdapter;
    private RefreshListView listView;
    private ImageView backgroundImage;
    //名字
    private TextView nameText;
    //背景图
    private ImageView headBackground;
    private TextView movieNumText;
    private TextView allMovieNumText;
    private TextView movieNameText;
    private TextView directorText;
    private TextView playerText;
    //电影评分
    private View movieRateLayout;
    private TextView movieRateText;
    //我的评分图片展示
    private ImageView pointImage;
    private View starBarLayout;
    private StarBar starBar;
    private TextView myPointText;
    //评价
    private TextView pointIntroText;
    //我的短评
    private TextView contentText;
    //评论头部
    private TextView commentHeadText;
    //二维码图片
    private ImageView zxingImage;
    private ImageView tipImage;
    private View rateLayout;
    //头部蒙版与点评内容view
    private View topContentLayout;
    private View contentLayout;
    private View maskView;
    //活跃用户
    private RecyclerView userRecyclerView;
    private UserAvatarAdapter userAvatarAdapter;
    //活跃用户总人数
    private TextView peopleText;
    //看过此影片人列表
    private View allBigUserLayout,allUserLayout;
    //查看全部评论
    private TextView lookAllCommentText;
    //是否是分享状态
    private boolean isShare;
    /**
     * When true, the edit button opens the score screen and closes this one. The flag is cleared
     * on that first use, so a later tap returns result 11 instead.
     */
    private boolean enterCard;
    //分享对话框
    private Dialog shareDialog;
    //分享图片路径
    private String shareImagePath;
    //分享来源文案
    private TextView shareFromText;
    /**
     * Rows shown by the adapter. It is set from the first page, grown by each load-more page, and
     * searched by onFlagChanged to update praise state.
     */
    private List<CommentInfo> comments;
    /**
     * Users from the type 3 response. Both updateUserList and the avatar click handler read it;
     * the handler looks up the clicked index in its list.
     */
    private UserInfoGroup userInfoGroup;
    /**
     * -1 when the intent carries no movieId extra; sent with every comment and user-list request.
     */
    private int movieId;
    private MovieInfo movieInfo;
    /**
     * Start index for the next load-more request, set to the returned start index plus the page
     * size. For example, a page starting at 10 with size 10 makes it 20.
     */
    private int nextStartIndex = 0;
    /**
     * Whether the last page reported more comments. It decides whether load-more stays enabled and
     * when the user list gets requested.
     */
    private boolean hasMore = false;
    /**
     * Page size for comment requests. It is also handed to the list view so that its load-more
     * paging uses the same count.
     */
    private int loadPageCount = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_card);
        ActivityHelper.setupStatusBar(this);
        // Absent int extras fall back to -1 and absent flags to false. The steps after reading
        // them run in a fixed order: views, header, adapter, binding, first request, then listener
        // registration.
        if (getIntent() != null) {
            enterCard = getIntent().getBooleanExtra("enterCard",false);
            movieId = getIntent().getIntExtra("movieId", -1);
            isShare = getIntent().getBooleanExtra("isShare", false);
            movieInfo = (MovieInfo) getIntent().getSerializableExtra("MovieInfo");
            comment = getIntent().getStringExtra("comment");
            point = getIntent().getIntExtra("point", -1);
            alreadySeeNumCurYear = getIntent().getIntExtra("alreadySeeNumCurYear", -1);
            alreadySeeNum = getIntent().getIntExtra("alreadySeeNum", -1);
            initViews();
            //先初始化头布局，再设置适配器，不然头布局加不进去
            initHeaderView();
            listView.setAdapter(commentAdapter);
            bindMovieInfo();
            loadComments();
            // Registered here and removed in onDestroy. This makes the activity a movie listener
            // for exactly its lifetime.
            MovieDataManager.getInstance().addMovieListener(this);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in onCreate. It also asks both managers to remove
        // callbacks held for this activity, so late responses are not delivered after destruction.
        MovieDataManager.getInstance().removeMovieListener(this);
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getAccountManager().removeCallbacksOf(this);
        super.onDestroy();
    }

    /**
     * 加载评论
     */
    private void loadComments() {
        // Requests the first page as type 1, starting at 0 with loadPageCount items. The score is
        // sent as point times ten, so a point of 4 sends 40. showState(0) only runs when the call
        // returns true.
        if (MovieDataManager.getInstance().getMovieManager().listSamejudgeMovieComments(1, this, movieId, point * 10, 0, loadPageCount)) {
            showState(0);
        }
    }

    private void initViews() {
        backgroundImage = (ImageView) findViewById(R.id.background);
        tipImage = (ImageView) findViewById(R.id.tip);
        scrollHelper = new ScrollTracker();
        scrollHelper.setListener(this);
        listView = (RefreshListView) findViewById(R.id.list);
        listView.setLoadPageCount(loadPageCount);
        // Comment rows show judge and follow badges, are limited to five lines of text and hide
        // their times.
        commentAdapter = new CommentAdapter(this);
        commentAdapter.setShowJudgeBadge(true);
        commentAdapter.setShowFollowBadge(true);
        commentAdapter.setActionListener(this);
        commentAdapter.setLimitLines(true, 5);
        commentAdapter.setShowTime(false);
        // The footer of matching users and the see-all link is installed as the list's custom
        // no-data view.
        listView.setCustomNoDataView(createBottomView());
        listView.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scrollHelper.onScrollStateChanged(view, scrollState);
                // When position 0 (the header) is first and its top sits at 0, the list is fully
                // at the top. The tracker is then reset so the offset counts from zero again.
                int position = view.getFirstVisiblePosition();
                if (position == 0) {
                    View firstVisibleItemView = view.getChildAt(0);
                    if (firstVisibleItemView != null) {
                        if (firstVisibleItemView.getTop() == 0) {
                            scrollHelper.reset();
                        }
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        //返回按钮
        ((TextView) findViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_OK is set before leaving, so the caller sees success on a plain back tap.
                setResult(RESULT_OK);
                MovieCardActivity.this.onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.btnNext2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent( MovieCardActivity.this,"filmdetail_seen_submit_edit");
                // On the first tap with enterCard set, the score screen opens for a result with
                // request code 10 and this screen closes. Otherwise this screen closes with result
                // 11.
                if (enterCard){
                    enterCard = false;
                    AppNavigator.openMovieScoreForResult(MovieCardActivity.this, movieId, movieInfo, 10);
                    onBackPressed();
                }else {
                    setResult(11);
                    onBackPressed();
                }
            }
        });
        ((TextView) findViewById(R.id.btnNext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //分享
                showState(0);
                // Shows state 0 while the card image is generated. The generator gets the same
                // values the header displays: movie, score, both watch counts, review text and
                // movie id.
                MovieCardGenerator.generateMovieCard(MovieCardActivity.this, movieInfo, false, point, alreadySeeNumCurYear, alreadySeeNum, comment, movieId, new MovieCardGenerator.CardCallback() {
                    @Override
                    public void onSuccess(final String imagePath) {
                        // The success result is posted to the main thread before touching views.
                        // The path is stored before the dialog opens because shareToPlatform reads
                        // shareImagePath when a target is chosen.
                        ThreadUtil.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                showState(3);
                                shareImagePath = imagePath;
                                showShareDialog();
                            }
                        });
                    }

                    // A failed card restores state 3 and shows a short toast; no dialog opens.
                    @Override
                    public void onFailure(Response response) {
                        //数据加载失败
                        showState(3);
                        Toast.makeText(getApplicationContext(), "生成卡片失败", Toast.LENGTH_SHORT).show();
                    }
                });
                // The share event is logged on the tap itself, before card generation finishes.
                EventLogger.logEvent( MovieCardActivity.this,"filmdetail_seen_submit_share");
            }
        });

    }

    /**
     * Does nothing for a null comment. Otherwise it opens the comment detail with type 1 and logs
     * two events.
     */
    private void recommendComment(CommentInfo commentInfo) {
        if (commentInfo != null) {
            AppNavigator.openCommentDetailFromInfo(this, 1, movieInfo, commentInfo);
            EventLogger.logEvent(this, "filmdetail_seen_recommend_comment");
            EventLogger.logEvent(this, "filmdetail_seen_recommend_click");
        }
    }

    private View createBottomView() {
        View bottomView = getLayoutInflater().inflate(R.layout.activity_movie_card_bottom, null);
        userRecyclerView = (RecyclerView) bottomView.findViewById(R.id.recycler);
        // Starts with five columns; updateUserList replaces this layout manager once the user
        // count is known.
        GridLayoutManager manager = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false);
        userRecyclerView.setLayoutManager(manager);
        userAvatarAdapter = new UserAvatarAdapter(this);
        userRecyclerView.setAdapter(userAvatarAdapter);
        userAvatarAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // Resolves the clicked user by adapter index in userInfoGroup's list. The click is
                // ignored while the group, its list or that entry is null.
                if (userInfoGroup != null && userInfoGroup.getUserInfoList() != null && userInfoGroup.getUserInfoList().get(index) != null) {
                    AppNavigator.openUserDetail(MovieCardActivity.this, userInfoGroup.getUserInfoList().get(index).getUserId());
                }
            }
        });
        peopleText = (TextView) bottomView.findViewById(R.id.people);
        allBigUserLayout = bottomView.findViewById(R.id.all_big_user_layout);
        allUserLayout = bottomView.findViewById(R.id.all_user_layout);
        lookAllCommentText = (TextView) bottomView.findViewById(R.id.look_all_comment);
        lookAllCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full comment list for this movie, independent of the comments loaded
                // here.
                AppNavigator.openCommentsWithAll(MovieCardActivity.this,1,movieInfo, 1);
                EventLogger.logEvent(MovieCardActivity.this, "filmdetail_seen_recommend_more");
            }
        });
        return bottomView;
    }

    /**
     * Inflated without a parent and added as a list header, so it occupies position 0, which the
     * scroll reset relies on.
     */
    private void initHeaderView() {
        //加载头部view
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_movie_card_head, null);
        //初始化headerView
        maskView = headerView.findViewById(R.id.mask);
        topContentLayout = headerView.findViewById(R.id.top_content_layout);
        contentLayout = headerView.findViewById(R.id.content_layout);
        nameText = (TextView) headerView.findViewById(R.id.name);
        movieNumText = (TextView) headerView.findViewById(R.id.movie_num);
        allMovieNumText = (TextView) headerView.findViewById(R.id.all_movie_num);
        //电影信息
        movieNameText = (TextView) headerView.findViewById(R.id.movie_name);
        directorText = (TextView) headerView.findViewById(R.id.director);
        playerText = (TextView) headerView.findViewById(R.id.player);
        movieRateText = (TextView) headerView.findViewById(R.id.movie_rate);
        movieRateLayout = headerView.findViewById(R.id.movie_rate_layout);
        pointImage = (ImageView) headerView.findViewById(R.id.point_image);
        starBarLayout = headerView.findViewById(R.id.starbar_layout);
        starBar = (StarBar) headerView.findViewById(R.id.starbar);
        myPointText = (TextView) headerView.findViewById(R.id.mypoint);
        pointIntroText = (TextView) headerView.findViewById(R.id.point_intro);
        //内容文本
        contentText = (TextView) headerView.findViewById(R.id.content);
        //背景图
        headBackground = (ImageView) headerView.findViewById(R.id.head_background);
        //点评
        commentHeadText = (TextView) headerView.findViewById(R.id.comment_head);
        //二维码
        zxingImage = (ImageView)headerView.findViewById(R.id.zxing);
        rateLayout = headerView.findViewById(R.id.rate_layout);
        //分享来自
        shareFromText = (TextView) headerView.findViewById(R.id.share_from_text);
        // Must run before listView.setAdapter in onCreate; every header field is assigned here,
        // and bindMovieInfo needs all of them.
        listView.addHeaderView(headerView);
    }

    /**
     * The movie-dependent views are only bound when movieInfo is not null. The watch counts,
     * stars, score text and review are bound in every case.
     */
    private void bindMovieInfo() {
        if (movieInfo != null) {
            // In share mode the heading carries only the current year and no nickname. Otherwise
            // the nickname is shown, cut to its first six characters when longer, so an
            // eight-character name shows its first six.
            if (isShare) {
                nameText.setText("在" + Calendar.getInstance().get(Calendar.YEAR) + "，我已经看了 ");
            } else {
                //名字
                if (MovieDataManager.getInstance().getAccountManager().currentUserInfo().getNickName().length() > 6) {
                    nameText.setText("在" + Calendar.getInstance().get(Calendar.YEAR) + "，"+MovieDataManager.getInstance().getAccountManager().currentUserInfo().getNickName().substring(0, 6) + "已经看了 ");
                } else {
                    nameText.setText("在" + Calendar.getInstance().get(Calendar.YEAR) + "，"+ MovieDataManager.getInstance().getAccountManager().currentUserInfo().getNickName() + "已经看了 ");
                }
            }
            if (movieInfo.getMovieIntroInfo() != null) {
                // The "-w600h375" suffix is appended to the image URL, and the same string is
                // passed to the blur loader. When the image is ready, a new drawable built from
                // its constant state is blurred for the page background, with 100 passed along.
                // The original drawable fills the header background.
                ImageLoadHelper.preloadImage(this, movieInfo.getMovieIntroInfo().getImg() + "-w600h375", new ImageLoadHelper.ImageLoadCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResourceReady(String url, Drawable drawable) {
                        BlurImageLoader.setImageBlurred(backgroundImage, movieInfo.getMovieIntroInfo().getImg() + "-w600h375", drawable.getConstantState().newDrawable(), 100);
                        headBackground.setImageDrawable(drawable);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
                // 二维码
                Bitmap qrBitmap = QrCodeUtils.createQrCode(movieInfo.getMovieIntroInfo().getShareUrl(), DensityUtil.dip2px(this,70), DensityUtil.dip2px(this, 70));
                // The QR code encodes the share URL at 70dp by 70dp converted to pixels. The image
                // view is left unchanged when no bitmap comes back.
                if (qrBitmap != null){
                    zxingImage.setImageBitmap(qrBitmap);
                }
                movieNameText.setText(movieInfo.getMovieIntroInfo().getTitle());

                // The heat rating block is shown only for a non-empty rating string, and is hidden
                // when there is no intro info at all.
                if (!TextUtils.isEmpty(movieInfo.getMovieIntroInfo().getHeatRatingStr())) {
                    movieRateText.setText(movieInfo.getMovieIntroInfo().getHeatRatingStr());
                    movieRateLayout.setVisibility(View.VISIBLE);
                } else {
                    movieRateLayout.setVisibility(View.GONE);
                }
            }else {
                movieRateLayout.setVisibility(View.GONE);
            }

            // These flags record whether a director or actor line was filled; the layout step
            // below depends on them.
            boolean hasDirector = false;
            boolean hasAtcor = false;
            if (movieInfo.getDirectorInfoList() != null && movieInfo.getDirectorInfoList().size() > 0) {
                //导演多于一个则显示/
                String directorTotal = "";
                // Names are joined with "/" and no trailing separator, so directors A and B give
                // "A/B". The actor loop below follows the same rule.
                for (int i = 0; i < movieInfo.getDirectorInfoList().size(); i++) {
                    if (movieInfo.getDirectorInfoList().size() - 1 == i) {
                        directorTotal = directorTotal + movieInfo.getDirectorInfoList().get(i).getName();
                    } else {
                        directorTotal = directorTotal + movieInfo.getDirectorInfoList().get(i).getName() + "/";
                    }
                }
                directorText.setText("导演：" + directorTotal);
                hasDirector = true;
            }
            if (movieInfo.getActorInfoList() != null && movieInfo.getActorInfoList().size() > 0) {
                //演员多于一个则显示/
                String actorTotal = "";
                for (int i = 0; i < movieInfo.getActorInfoList().size(); i++) {
                    if (movieInfo.getActorInfoList().size() - 1 == i) {
                        actorTotal = actorTotal + movieInfo.getActorInfoList().get(i).getName();
                    } else {
                        actorTotal = actorTotal + movieInfo.getActorInfoList().get(i).getName() + "/";
                    }
                }
                playerText.setText("演员：" + actorTotal);
                hasAtcor = true;
            }
            // With neither line filled, rateLayout's BELOW rule is cleared (anchor 0 removes it)
            // and it gets a 45dp top margin. The title gets a 45dp top and 48dp right margin to
            // take the freed space.
            if (!hasDirector && !hasAtcor) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rateLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, 0);
                layoutParams.setMargins(0, DensityUtil.dip2px(this,45), 0, 0);
                rateLayout.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) movieNameText.getLayoutParams();
                layoutParams1.setMargins(0, DensityUtil.dip2px(this,45), DensityUtil.dip2px(this,48), 0);
                movieNameText.setLayoutParams(layoutParams1);
            }
            // Judge members get the second score title image and the longer share-from line;
            // everyone else gets the first image and the short line.
            if (MovieDataManager.getInstance().getAccountManager().currentUserInfo().isJudgeMember()) {
                pointImage.setImageResource(R.drawable.bg_scoretitle2);
                shareFromText.setText("分享自“片场笔记”App平台的资深影迷联盟\n—— 鉴毒师");
            } else {
                pointImage.setImageResource(R.drawable.bg_scroretitle1);
                shareFromText.setText("分享自“片场笔记”App平台");
            }
        }
        // Both counts are shown exactly as received, including -1 when the extra was absent.
        movieNumText.setText(alreadySeeNumCurYear + "");
        allMovieNumText.setText(alreadySeeNum + "");
        // Only the container hides for scores below 1; the bar inside is always made visible and
        // drawn with size 3.
        if (point < 1) {
            starBarLayout.setVisibility(View.GONE);
        } else {
            starBarLayout.setVisibility(View.VISIBLE);
        }
        starBar.setVisibility(View.VISIBLE);
        starBar.setScoreWithSize(point, 3, true);
        myPointText.setText(point + "分");
        // The hint under the score comes from StarBar for the same point value.
        pointIntroText.setText(StarBar.getScoreHint(point));
        if (comment != null) {
            contentText.setText(comment);
        }
        // Looks at the second element returned for the review measured at 260dp width with no line
        // limit. Above 176, the content layout switches to wrap content and is measured with
        // unspecified specs. The header background and mask then take that measured height so they
        // cover the whole review.
        if (TextLayoutUtils.computeTruncateOffset(contentText, comment, DensityUtil.dip2px(this,260), Integer.MAX_VALUE)[1] > 176) {
            //需要设置高度自适应
            contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            //计算高度
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);//指定一个边界值大约,这里为0
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            //将宽高传给系统测量
            contentLayout.measure(w, h);
            //获取到测量后的宽高
            int height = contentLayout.getMeasuredHeight();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            headBackground.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            maskView.setLayoutParams(layoutParams1);
        }
        // With no review text and no positive score, the mask and the top content block are hidden
        // entirely.
        if (TextUtils.isEmpty(comment)&&point<=0){
            maskView.setVisibility(View.GONE);
            topContentLayout.setVisibility(View.GONE);
        }
    }

    private void updateUserList() {
        if (userInfoGroup != null && userInfoGroup.getUserInfoList() != null && userInfoGroup.getUserInfoList().size() > 0) {
            allUserLayout.setVisibility(View.VISIBLE);
            // The "等N人" label is shown only when the total is above 5; for example, a total of 12
            // gives "等12人". At 5 or fewer the text is set but stays hidden.
            if (userInfoGroup.getTotalNum() > 5) {
                peopleText.setText("等" + userInfoGroup.getTotalNum() + "人");
                peopleText.setVisibility(View.VISIBLE);
            }else {
                peopleText.setText(userInfoGroup.getTotalNum() + "人");
                peopleText.setVisibility(View.GONE);
            }
            userAvatarAdapter.setUsers(userInfoGroup.getUserInfoList());
            // The span equals the number of users, capped at five: 3 users give 3 columns and 7
            // give 5. Since this branch needs at least one user, the span is never zero.
            if (userInfoGroup.getUserInfoList().size() > 4) {
                GridLayoutManager manager = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false);
                userRecyclerView.setLayoutManager(manager);
            } else {
                GridLayoutManager manager = new GridLayoutManager(this, userInfoGroup.getUserInfoList().size(), GridLayoutManager.VERTICAL, false);
                userRecyclerView.setLayoutManager(manager);
            }
        } else {
            allUserLayout.setVisibility(View.GONE);
        }
        // The see-all link depends on the movie's comment count, not on how many comments were
        // loaded here.
        if (movieInfo != null && movieInfo.getStatData() != null && movieInfo.getStatData().getCommentNum() > 0) {
            lookAllCommentText.setVisibility(View.VISIBLE);
        } else {
            lookAllCommentText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the show event on every resume, not only on the first display.
        EventLogger.logEvent(this, "filmdetail_seen_recommend_show");
    }

    @Override
    public void onSuccess(Response response) {
        // Type 1 is the first comment page, type 2 a load-more page and type 3 the list of
        // matching users.
        int type = response.getType();
        if (type == 1) {
            CommentInfoGroup commentInfoGroup = (CommentInfoGroup) response.getData();
            showState(3);
            comments = commentInfoGroup.getCommentList();
            // The first page usually starts at 0, which with a page size of 10 gives a next start
            // of 10.
            nextStartIndex = commentInfoGroup.getStartIndex() + loadPageCount;
            hasMore = commentInfoGroup.hasMore();
            // The load-more listener is attached only when the first page reports more; otherwise
            // load-more never issues a type 2 request.
            if (hasMore) {
                listView.finishRefreshWithMoreFlag(true, hasMore);
                listView.setCanLoadMore(true);
                listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // 加载更多
                        loadMoreComments();
                    }
                });
            }
            //去掉与自己点评内容相同的第一条评论
            if (comments != null && comments.size() > 0) {
                if (comments.get(0).getComments().equals(comment)) {
                    comments.remove(0);
                }
            }
            if (comments != null && comments.size() != 0) {
                commentHeadText.setVisibility(View.VISIBLE);
                tipImage.setVisibility(View.VISIBLE);
                // When the first page is also the last, the list is marked as having no more data
                // and the user list is requested. That request is type 3, starting at 0 for five
                // users, with the same score times ten.
                if (!hasMore) {
                    listView.setCanLoadMore(true);
                    listView.setNoMoreData(!hasMore);
                    listView.setBottomViewTransparent(true);
                    if (MovieDataManager.getInstance().getMovieManager().listSamejudgeUserInfos(3, this, movieId, point * 10, 0, 5)) {
                    }
                }
            } else {
                // With no comments left, the head text, tip and large user block are hidden. No
                // user-list request is made in this branch.
                commentHeadText.setVisibility(View.GONE);
                tipImage.setVisibility(View.GONE);
                if (movieInfo != null && movieInfo.getStatData() != null && movieInfo.getStatData().getCommentNum() > 0) {
                    lookAllCommentText.setVisibility(View.VISIBLE);
                } else {
                    lookAllCommentText.setVisibility(View.GONE);
                }
                allBigUserLayout.setVisibility(View.GONE);
                listView.setCanLoadMore(true);
                listView.setNoMoreData(!hasMore);
                listView.setBottomViewTransparent(true);
            }
            commentAdapter.setComments(comments);
        } else if (type == 2) {
            CommentInfoGroup commentInfoGroup = (CommentInfoGroup) response.getData();
            // Appends to the list set by the first page. Load-more is only enabled after a type 1
            // success, so the list has been assigned by then.
            comments.addAll(commentInfoGroup.getCommentList());
            nextStartIndex = commentInfoGroup.getStartIndex() + loadPageCount;
            hasMore = commentInfoGroup.hasMore();
            listView.finishLoadMoreWithMoreFlag(true, hasMore);
            if (hasMore) {
                listView.finishLoadMoreWithMoreFlag(true, hasMore);
            }
            // The last load-more page triggers the same type 3 user-list request as a single first
            // page.
            if (!hasMore) {
                listView.setCanLoadMore(true);
                listView.setNoMoreData(!hasMore);
                listView.setBottomViewTransparent(true);
                if (MovieDataManager.getInstance().getMovieManager().listSamejudgeUserInfos(3, this, movieId, point * 10, 0, 5)) {
                }
            }
            commentAdapter.setComments(comments);
        } else if (type == 3) {
            userInfoGroup = (UserInfoGroup) response.getData();
            updateUserList();
        }
    }

    /**
     * 加载更多评论
     */
    private void loadMoreComments() {
        // Requests type 2 from nextStartIndex with the same page size and score as the first page.
        if (MovieDataManager.getInstance().getMovieManager().listSamejudgeMovieComments(2, this, movieId, point * 10, nextStartIndex, loadPageCount)) {
        }
    }

    @Override
    public void onFailure(Response response) {
        int type = response.getType();
        // A failure of response type 0 or of the first comment page, type 1, shows the failed
        // state. A failed load-more, type 2, finishes the load-more.
        if (type == 0 || type == 1) {
            showState(1);
        } else if (type == 2) {
            listView.finishLoadMoreWithMoreFlag(false, hasMore);
        }
    }

    @Override
    public void onRetry() {
        // Retry reloads only the first page; loaded pages and the user list are not requested
        // again.
        loadComments();
    }

    //推荐点击
    @Override
    public void onPraiseClick(CommentInfo commentInfo) {
        // A praise tap opens the comment detail rather than toggling the praise.
        recommendComment(commentInfo);
    }

    //点击行为
    @Override
    public void onContentClick(CommentInfo commentInfo) {
        // A logged-out user is sent to login and nothing else happens.
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(this);
            return;
        }
        // Asks the server, with request id 13, for the opposite of the current praise state. When
        // that call returns true, onFlagChanged updates the row at once, before any response.
        if (commentInfo != null && commentInfo.getUserInfo() != null) {
            // 改变状态
            if (MovieDataManager.getInstance().getMovieManager().judgeComment(this, 13, this, commentInfo.getUserInfo().getUserId(), commentInfo.getId(), !commentInfo.beenPraised())) {
                onFlagChanged(commentInfo.getId(), !commentInfo.beenPraised());
            }
        }
    }

    //点击用户头像
    @Override
    public void onUserClick(CommentInfo commentInfo) {
        // Comments flagged as irrigated show a toast instead of opening a profile. The click event
        // is logged in both cases.
        if (commentInfo.isIrrigated()) {
            Toast.makeText(getApplicationContext(), "非本站用户，无个人主页", Toast.LENGTH_SHORT).show();
        } else {
            int userId = 0;
            // The user id comes from the extra's resUser first, then from the comment's user info,
            // and is 0 when neither is present.
            if (commentInfo != null && commentInfo.getExtra() != null && commentInfo.getExtra().getResUser() != null) {
                userId = commentInfo.getExtra().getResUser().getUserId();
            } else if (commentInfo != null && commentInfo.getUserInfo() != null) {
                userId = commentInfo.getUserInfo().getUserId();
            }
            AppNavigator.openUserDetailQuick(this, userId);
        }
        EventLogger.logEvent(this, "filmdetail_seen_recommend_click");
    }

    /**
     * Reply-user, author, reply-author, extra and friends clicks have no action on this screen.
     */
    @Override
    public void onReplyUserClick(CommentInfo commentInfo) {

    }

    @Override
    public void onAuthorClick(CommentInfo commentInfo) {
    }

    @Override
    public void onReplyAuthorClick(CommentInfo commentInfo) {

    }

    @Override
    public void onExtraClick(CommentInfo commentInfo) {
    }

    @Override
    public void onFriendsClick() {

    }

    //点赞回调
    @Override
    public void onFlagChanged(long id, boolean isRed) {
        // Finds the first comment with this id and skips it when it is already in the requested
        // state, so the count is not changed twice. For example, a count of 7 becomes 8 when
        // praised and 6 when unpraised. Both events are logged even when no row matched.
        int commentNum = comments.size();
        for (int i = 0; i < commentNum; i++) {
            CommentInfo commentInfo = comments.get(i);
            if (commentInfo == null || commentInfo.getId() != id) {
                continue;
            }
            if (commentInfo.beenPraised() == isRed) {
                continue;
            } else {
                commentInfo.setBeenPraised(isRed);
                if (isRed) {
                    commentInfo.setPraiseCount(commentInfo.getPraiseCount() + 1);
                } else {
                    commentInfo.setPraiseCount(commentInfo.getPraiseCount() - 1);
                }
                if (commentAdapter != null) {
                    commentAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
        EventLogger.logEvent(this, "filmdetail_seen_recommend_like");
        EventLogger.logEvent(this, "filmdetail_seen_recommend_click");
    }
    /**
     * The remaining flag callbacks do nothing here.
     */
    @Override
    public void onFlagRemoved(long id, boolean isRed) {
    }

    @Override
    public void onFlagReset(long id, boolean isRed) {
    }

    @Override
    public void onFlagChanged(int i, long id, boolean b) {

    }

    @Override
    public void onFlagChanged(int i, boolean isFollowed) {

    }

    @Override
    public void onFlagChanged(int requestId, int userId, boolean isToFollow) {

    }

    @Override
    public void onFlagRemoved(int i, boolean b) {

    }

    @Override
    public void onScrolled(int pixelX, int pixelY) {
        // Once the offset passes 700 pixels the tip is hidden. Scrolling back up does not show it
        // again.
        if (pixelY > 700) {
            if (tipImage != null) {
                tipImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns early while finishing. Otherwise the dialog is always dismissed, and nothing is
     * shared when no card path was stored.
     */
    private void shareToPlatform(View v) {
        if (isFinishing()) {
            return;
        }
        shareDialog.dismiss();
        if (TextUtils.isEmpty(shareImagePath)){
            return;
        }
        // Each target builds a fresh ShareHelper with this activity as listener. Cancel and
        // share_link reach this method but match no case, so they only dismiss the dialog.
        switch (v.getId()) {
            // 直接分享
            case R.id.share_wechat:
                new ShareHelper(this).shareImageWechatFriends(shareImagePath, this);
                break;
            case R.id.share_wechat_circle:
                new ShareHelper(this).shareImageWechatMoments(shareImagePath, this);
                break;
            case R.id.share_qq:
                new ShareHelper(this).shareImageQq(shareImagePath, this);
                break;
            case R.id.share_weibo:
                new ShareHelper(this).shareImageWithTextSinaWeibo(shareImagePath, "", this);
                break;
            case R.id.share_qqzone:
                new ShareHelper(this).shareImageQZone(shareImagePath, this);
                break;
        }
    }

    /**
     * Builds a new dialog on each call, replacing the previous shareDialog reference.
     */
    private void showShareDialog() {
        if (isFinishing()) {
            return;
        }
        // display AlertDialog
        View shareDialotView = getLayoutInflater().inflate(R.layout.dialog_share2, null);
        // Every button routes to this activity's onClick, which forwards them to shareToPlatform.
        shareDialotView.findViewById(R.id.share_wechat).setOnClickListener(this);
        shareDialotView.findViewById(R.id.share_wechat_circle).setOnClickListener(this);
        shareDialotView.findViewById(R.id.share_qq).setOnClickListener(this);
        shareDialotView.findViewById(R.id.share_qqzone).setOnClickListener(this);
        shareDialotView.findViewById(R.id.share_weibo).setOnClickListener(this);
        shareDialotView.findViewById(R.id.cancel).setOnClickListener(this);
        shareDialog = new Dialog(this, R.style.custom_dialog);
        shareDialog.setContentView(shareDialotView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is placed at x 0 and y equal to the display height, full width and wrapping
        // its height. Together with the animation style this presents it from the bottom.
        lp.x = 0; // 新位置X坐标
        lp.y = getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        shareDialog.onWindowAttributesChanged(lp);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }
    @Override
    public void onClick(View v) {
        // Cancel falls through into the share cases, so it also reaches shareToPlatform, which
        // dismisses the dialog.
        switch (v.getId()) {
            case R.id.cancel:
            // 直接分享
            case R.id.share_wechat:
            case R.id.share_wechat_circle:
            case R.id.share_qq:
            case R.id.share_weibo:
            case R.id.share_qqzone:
            case R.id.share_link:
                shareToPlatform(v);
                break;
            default:
                break;
        }
    }
    @Override
    public void onShareSuccess() {
        // Reports a "SHARE_MOVIE" action after a successful share, with a listener that ignores
        // the result.
        MovieDataManager.getInstance().getSearchManager().reportAction(0, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
            }

            @Override
            public void onFailure(Response response) {
            }
        }, "SHARE_MOVIE", 0, this);
    }

    /**
     * Share errors and cancellations take no action.
     */
    @Override
    public void onShareError() {

    }

    @Override
    public void onShareCancel() {
    }
}
