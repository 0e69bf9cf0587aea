/*
 * Shows one topic page: an optional web page added as a list header, then a header row with the
 * topic's title, intro and votes, then a paged list of opus entries with their sub-comments. Every
 * request to the data manager carries an integer type code, which comes back on the Response;
 * onSuccess and onFailure branch on that code to update the shared opusList, topicData and the
 * paging fields. The activity and TopicAdapter read the same opusList instance, so each change is
 * followed by adapter.updateOpusList to redraw. An opus named by the opusId extra is fetched
 * separately and moved to the top of the list. The web page calls handleFunction with an actType.
 * Replies to the page go through the bridge callback, notifyListenAppFunction or
 * callWebviewCallback, and share settings the page sends are kept in fields until shareToPlatform
 * reads them.
 */
package com.ixvalix.movie.ui.topic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.component.ActionTitleBar;
import com.ixvalix.common.component.JSWebView;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.Logger;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.NotifyDispatcher;
import com.ixvalix.movie.ServerConfig;
import com.ixvalix.movie.baseservice.share.ShareHelper;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.AppVersionInfo;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.OpusData;
import com.ixvalix.movie.data.bean.OpusDataGroup;
import com.ixvalix.movie.data.bean.OpusDetailInfo;
import com.ixvalix.movie.data.bean.OpusStateInfo;
import com.ixvalix.movie.data.bean.TopicData;
import com.ixvalix.movie.data.bean.TopicDataEx;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.UserOperateInfo;
import com.ixvalix.movie.data.bean.UserPersonalData;
import com.ixvalix.movie.data.bean.VoteInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.prefs.PreferencesProvider;
import com.ixvalix.movie.ui.adapter.CommentAdapter;
import com.ixvalix.movie.ui.adapter.CommentListAdapter;
import com.ixvalix.movie.ui.adapter.VoteAdapter;
import com.ixvalix.movie.ui.listener.MovieCallback;
import com.ixvalix.movie.ui.listener.OpusCallback;
import com.ixvalix.movie.ui.listener.TopicCallback;
import com.ixvalix.movie.ui.login.OpenIdLoginActivity;
import com.ixvalix.movie.ui.movies.CommentBaseActivity;
import com.ixvalix.movie.ui.movies.InputCommentView;
import com.ixvalix.movie.ui.settings.SettingsBindPhoneActivity;
import com.ixvalix.movie.ui.version.VersionUpdateActivity;
import com.ixvalix.movie.util.AppInstallChecker;
import com.ixvalix.movie.util.UserBadgeUtils;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * onCreate registers this activity as movie, comment and topic listener, and onDestroy removes it.
 * Many listener methods have empty bodies. The ones with bodies keep opusList and topicData in
 * step with praise, comment and opus changes reported through them.
 */
public class ThemeTopicActivity extends CommentBaseActivity implements View.OnClickListener, JSWebView.AppFunctionHandler, ResponseListener,
        ShareHelper.ShareListener, MovieDataManager.CommentListener, MovieDataManager.UserFlagListener, MovieDataManager.TopicListener,
        CommentAdapter.CommentActionListener, CommentAdapter.ReplyListener, MovieCallback, OpusCallback, TopicCallback {
    private RefreshListView topicListView;

    /**
     * Combines one topic header row with the rows of a CommentListAdapter that renders opusList.
     */
    private TopicAdapter adapter;
    /**
     * Comes from the "topicId" extra. A missing or negative value closes the activity in onCreate.
     * Callbacks compare their topic id against it to ignore other topics.
     */
    private int topicId;
    private TopicData topicData;
    /**
     * Opus to show first, from the "opusId" extra (-1 when absent). A value above 0 makes the
     * first load also fetch that opus. It is reset to -1 once the first page has been merged, so a
     * later refresh does not move anything again.
     */
    private long opusId;
    /**
     * Focused opus returned by request type 20, marked with setPos(true) and placed at index 0 of
     * opusList. It is non-null only between that response and the first-page merge that consumes
     * it.
     */
    private OpusData focusOpus;

    /**
     * Single backing list for the opus rows. TopicAdapter hands this same instance to
     * CommentListAdapter, so changes are made in place (clear, addAll, add, remove) and the list
     * is never replaced.
     */
    private ArrayList<OpusData> opusList = new ArrayList<OpusData>();
    /**
     * Offset sent with the next load-more request. A first page sets it to pageSize (20). Each
     * further page sets it to the page's start index plus pageSize, so a page starting at 20 leads
     * to 40.
     */
    private int startIndex = 0;
    private boolean hasMore = false;
    private int pageSize = 20;

    /**
     * Never reassigned in this class, so the web URL built in setupWebView always gets the "-Tips"
     * suffix.
     */
    private boolean showTips = true;
    /**
     * Target of the reply being typed. onCommentSubmit checks replyComment first, so a sub-comment
     * reply wins when both are set. Success, failure and onCancel clear them.
     */
    private OpusData replyOpus = null;
    private CommentInfo replyComment = null;

    /**
     * Bottom menu built by showOpusMenu. on_click dismisses it before acting, so it must have been
     * shown before any of its buttons can be tapped.
     */
    private Dialog opusDialog;
    private Dialog shareDialog;
    /**
     * True when the menu was opened from the title bar for the topic itself. It selects the dialog
     * layout and makes on_click delete the topic instead of an opus or comment.
     */
    private boolean isTopicMenu = false;
    private int fromSource;
    /**
     * showShareOnLoad comes from the "isShowShareDialog" extra. shareShown makes sure the share
     * dialog opens only after the first successful topic load, not after refreshes.
     */
    private boolean showShareOnLoad = false;
    private boolean shareShown = false;
    /**
     * Intro expand state for the header row, kept on the activity so it survives each rebind of
     * the header view.
     */
    private boolean expanded = false;
    private String themeUrl = "";
    private long lastResumeTime;
    //网页请求登录后，返回页面时需要把用户信息通知网页
    private boolean awaitingLogin = false;
    private ImageView replyButton;
    private ImageView likeButton;
    private TextView likeCountView;
    /**
     * Candidates for the delete action in on_click. deleteOpus is set from onOpusClicked.
     * deleteComment is set from onReplyClick, which also clears deleteOpus so the comment branch
     * is taken.
     */
    private OpusData deleteOpus;
    private CommentInfo deleteComment;
    private boolean titleSet = false;
    private JSWebView webView;

    /**
     * Chooses which stored share data shareToPlatform uses. 1 (page actType 1) and 28 (page
     * actType 28) select the share* fields, 15 (title-bar button after actType 15) selects the
     * alt* fields, and any other value makes a share tap do nothing.
     */
    private int shareType;
    /**
     * Value 1 means a link share using title, content, image and url. Any other value means an
     * image share, for which only title and imageUrl are read from the page.
     */
    private int shareContentType;
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;
    private String shareUrl;
    /**
     * Per-platform overrides taken from the page's "customPlatform" object. When present, their
     * imageUrl, title and content replace the shared values for that platform. They are reset to
     * null when the page sends no such object.
     */
    private JSONObject wechatCustom;
    private JSONObject wechatMomentsCustom;
    private JSONObject weiboCustom;


    /**
     * Second set of share data, filled by page actType 15 and used when the title-bar share button
     * set shareType to 15. The type defaults to 1 when the page leaves it out.
     */
    private int altShareType;
    private String altShareTitle;
    private String altShareContent;
    private String altShareImageUrl;
    private String altShareUrl;
    private JSONObject altWechatCustom;
    private JSONObject altWechatMomentsCustom;
    private JSONObject altWeiboCustom;
    /**
     * Number of hot entries at the top of the list, from the first page. onOpusData inserts new
     * opus entries after them.
     */
    private int hotNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        ActivityHelper.setupStatusBar(this);

        getTitleBar().setBackgroundColor(getResources().getColor(R.color.white));

        Intent intent = getIntent();
        // Without an intent there is no topic id to load, so the activity closes before touching
        // any view.
        if (intent == null) {
            finish();
            return;
        }

        // -1 is the default for a missing extra. The activity finishes early, before listeners are
        // added or any request is sent.
        topicId = intent.getIntExtra("topicId", -1);
        if (topicId < 0) {
            finish();
            return;
        }

        opusId = intent.getLongExtra("opusId", -1);
        fromSource = intent.getIntExtra("fr", 0);
        showShareOnLoad = intent.getBooleanExtra("isShowShareDialog", false);
        themeUrl = intent.getStringExtra("themeUrl");

        // Opens the topic menu, but only once topicData has loaded, because showOpusMenu reads the
        // topic's share URL and author. configureRightButton and page actType 29 can later replace
        // this handler.
        getTitleBar().setRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicData != null) {
                    isTopicMenu = true;
                    showOpusMenu();
                }
            }
        }, "", getResources().getDrawable(R.drawable.ic_more_b_n));

        topicListView = (RefreshListView) findViewById(R.id.list);

        // Adds the web page as a list header before setAdapter below. With a null themeUrl no
        // header is added and the list shows only the topic rows.
        setupWebView(themeUrl);

        // Pull-to-refresh starts disabled. The refresh listener still maps to loadTopic(true), and
        // vote submission also calls loadTopic(true) directly.
        topicListView.setCanRefresh(false);
        topicListView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTopic(true);
            }
        });

        adapter = new TopicAdapter(this);
        topicListView.setAdapter(adapter);

        replyButton = (ImageView) findViewById(R.id.topic_reply);
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReply();
            }
        });
        // The reply button stays hidden. Replies start from the comment_input view instead, which
        // calls the same openReply.
        replyButton.setVisibility(View.GONE);

        inputLayout.setOnEmojiClick(new InputCommentView.EmojiClickListener() {
            @Override
            public void onEmojiShown() {
            }
        });

        findViewById(R.id.comment_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReply();
            }
        });

        // The dock's comment entries and save button are hidden. The like count stays invisible
        // until refreshLikeState has stats to show.
        findViewById(R.id.dockbar_comment).setVisibility(View.GONE);
        findViewById(R.id.dockbar_comment_count).setVisibility(View.GONE);
        likeButton = (ImageView) findViewById(R.id.dockbar_like);
        likeButton.setOnClickListener(this);

        findViewById(R.id.user_avatar_visibility).setVisibility(View.VISIBLE);
        View avatarLayout = findViewById(R.id.user_avatar_layout);
        ImageView avatarView = (ImageView) findViewById(R.id.user_avatar);
        ImageView levelView = (ImageView) findViewById(R.id.level);
        // Logged-out users go to login, others to their own profile. The event is logged in both
        // cases.
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(ThemeTopicActivity.this);
                } else {
                    AppNavigator.openUserDetail(ThemeTopicActivity.this, MovieDataManager.getInstance().getAccountManager().currentUserId());
                }

                EventLogger.logEvent(ThemeTopicActivity.this, "theme_ad_avatar");
            }
        });

        // The avatar and level badge are only filled when logged in; otherwise the layout keeps
        // its default image. The "-wh100" suffix is appended to the portrait URL before loading.
        if (!MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            ImageLoadHelper.loadCircleImageWithPlaceholder(this, avatarView, R.drawable.avatar, MovieDataManager.getInstance().getAccountManager().currentUserInfo().getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            UserBadgeUtils.setUserBadge(MovieDataManager.getInstance().getAccountManager().currentUserInfo(), levelView);
        }

        likeCountView = (TextView) findViewById(R.id.dockbar_like_count);
        likeCountView.setVisibility(View.INVISIBLE);

        findViewById(R.id.dockbar_save).setVisibility(View.GONE);

        // Listeners are registered before the first request so topic and comment changes arriving
        // during the load are not missed. onDestroy removes them in reverse order.
        MovieDataManager.getInstance().addMovieListener(this);
        MovieDataManager.getInstance().addCommentListener(this);
        MovieDataManager.getInstance().addTopicListener(this);
        loadTopic(false);
    }

    /**
     * Writing a reply to the topic needs a login. Logged-in users get TopicReplyActivity with the
     * topic id. The event is logged whether or not login was required.
     */
    private void openReply() {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(this);
        } else {
            Intent intent = new Intent(this, TopicReplyActivity.class);
            intent.putExtra("topicId", topicId);
            startActivity(intent);
        }
        EventLogger.logEvent(this, "theme_ad_comment");
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Stamps each resume. The login flag below is cleared on every resume, even if the user
        // came back still logged out, so one page request produces at most one login notification.
        lastResumeTime = System.currentTimeMillis();
        if (awaitingLogin) {
            if (!MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                sendLoginStateToWeb();
            }
        }
        awaitingLogin = false;
    }

    /**
     * Sends {"code":1,"data":{"actType":8,"userInfo":{...}}} through callWebviewCallback, with the
     * same user fields as the actType 7 reply. A null portrait URL becomes an empty string. JSON
     * errors are printed and nothing is sent.
     */
    private void sendLoginStateToWeb() {
        try {
            JSONObject responseJson = new JSONObject();
            responseJson.put("code", 1);
            JSONObject dataJson = new JSONObject();
            dataJson.put("actType", 8);

            JSONObject userJson = new JSONObject();
            UserInfo userInfo = MovieDataManager.getInstance().getAccountManager().currentUserInfo();
            userJson.put("id", userInfo.getUserId());
            userJson.put("nickname", userInfo.getNickName());
            userJson.put("gender", userInfo.getGender());
            userJson.put("portraitUrl", userInfo.getPortraitUrl() != null ? userInfo.getPortraitUrl() : "");
            dataJson.put("userInfo", userJson);
            responseJson.put("data", dataJson);
            String js = responseJson.toString();
            webView.callWebviewCallback(js);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //绑定手机号后把通知反馈到h5中
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1234 is started by page actType 30. RESULT_OK reports result 1 to the page, and
        // any other result, including back-out, reports 0.
        if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                sendShareResult(1);
            } else {
                sendShareResult(0);
            }
        }
    }

    /**
     * Sends funcType 5 with the bind result through notifyListenAppFunction, so the page learns
     * the outcome of the phone-binding screen.
     */
    private void sendShareResult(int result) {
        try {
            JSONObject responseJson = new JSONObject();
            responseJson.put("code", 1);

            JSONObject dataJson = new JSONObject();
            dataJson.put("funcType", 5);
            dataJson.put("result", result);
            responseJson.put("data", dataJson);
            String js = responseJson.toString();
            webView.notifyListenAppFunction(js);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every registration made in onCreate and drops pending search-manager callbacks
        // held for this activity, so late responses do not reach a finished activity.
        MovieDataManager.getInstance().removeTopicListener(this);
        MovieDataManager.getInstance().removeCommentListener(this);
        MovieDataManager.getInstance().removeMovieListener(this);
        MovieDataManager.getInstance().getSearchManager().removeCallbacksOf(this);
    }

    @Override
    public void onNetRefresh() {
        super.onNetRefresh();

        // A retry from the error view repeats the initial load (type 0). Because opusId is still
        // positive if the first load never succeeded, the focused opus is requested again too.
        loadTopic(false);
    }

    /**
     * Sends type 0 for the first load and type 1 for a refresh. The type comes back on the
     * Response and selects the branch in onSuccess and onFailure. The focused-opus request is sent
     * in parallel only on non-refresh loads, and the net state goes to 0 only when getTopicDetail
     * reports the request was sent.
     */
    protected void loadTopic(boolean isRefresh) {
        if (!isRefresh && opusId > 0) {
            loadFocusOpus();
        }

        int cmd = 0;
        if (isRefresh) {
            cmd = 1;
        }
        if (MovieDataManager.getInstance().getSearchManager().getTopicDetail(cmd, this, topicId, pageSize)) {
            if (!isRefresh) {
                setNetState(0);
            }
        }
    }

    /**
     * Requests the next page as type 2 from startIndex. The response appends to opusList rather
     * than replacing it.
     */
    protected void loadMoreOpus() {
        int cmd = 2;
        MovieDataManager.getInstance().getSearchManager().listTopicOpinions(cmd, this, topicId, startIndex, pageSize);
    }

    /**
     * Type 20 fetch of the single opus named by opusId. Its response may arrive before or after
     * the topic page, so both handlers in onSuccess merge it.
     */
    private void loadFocusOpus() {
        MovieDataManager.getInstance().getSearchManager().getTopicOpinionDetail(20, this, opusId, 3);
    }

    @Override
    public void onSuccess(Response result) {
        // Response type codes handled here: 0/1 topic page, 2 next page, 3 comment on opus, 5
        // reply to sub-comment, 10/11/12 delete topic/opus/comment, 20 focused opus.
        int cmd = result.getType();
        if (0 == cmd || 1 == cmd) {
            TopicDataEx basicData = (TopicDataEx) result.getData();
            topicData = basicData.getTopicData();

            // The list is emptied and refilled in place because the adapter holds this same
            // instance. A null page list leaves the list empty.
            opusList.clear();
            if (basicData.getOpusDataList() != null) {
                opusList.addAll(basicData.getOpusDataList());
            }
            //更新第一页的偏移
            startIndex = pageSize;
            hasMore = basicData.hasMore();
            hotNum = basicData.getHotNum();

            // Ends the refresh indicator. The load-more listener is installed only when the server
            // reports more pages.
            topicListView.finishRefreshWithMoreFlag(true, hasMore);
            if (hasMore) {
                topicListView.setCanLoadMore(true);
                topicListView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {

                    @Override
                    public void onLoadMore() {
                        loadMoreOpus();
                    }
                });
            }

            // Merges a focused opus that arrived before this page. A copy already in the page is
            // removed first so it is not shown twice. For example, page [A,B,F] with F focused
            // becomes [A,B], then [F,A,B]. If focusOpus is still null, nothing moves here and the
            // type 20 handler does the merge when it arrives.
            if (opusId > 0) {
                int pos = -1;
                for (int i = 0; i < opusList.size(); i++) {
                    if (opusList.get(i).getOpusInfo().getId() == opusId) {
                        pos = i;
                        break;
                    }
                }
                if (pos > -1) {
                    if (focusOpus != null) {
                        opusList.remove(pos);
                        // setPos(false) when the focused opus ends up the only entry, the same
                        // rule the type 20 branch applies.
                        if (opusList.size() == 0) {
                            focusOpus.setPos(false);
                        }
                        opusList.add(0, focusOpus);
                    }
                } else if (focusOpus != null) {
                    if (opusList.size() == 0) {
                        focusOpus.setPos(false);
                    }
                    opusList.add(0, focusOpus);
                }
                // Cleared after the first page so later type 1 refreshes show the plain server
                // order.
                opusId = -1;
                focusOpus = null;
            }

            adapter.updateOpusList(opusList);
            adapter.setHotNum(basicData.getHotNum());

            // Safe to read topicData here because it was just assigned from this response.
            refreshLikeState();

            // Opens the share dialog once, after the first page, when the intent asked for it.
            if (showShareOnLoad && !shareShown) {
                shareShown = true;
                showShareDialog();
            }

        } else if (2 == cmd) {
            OpusDataGroup group = (OpusDataGroup) result.getData();
            if (group.getOpusDataList() != null) {
                opusList.addAll(group.getOpusDataList());
            }

            // Example: a group whose start index is 40 sets startIndex to 60 with pageSize 20.
            startIndex = group.getStartIndex() + pageSize;
            hasMore = group.hasMore();
            topicListView.finishLoadMoreWithMoreFlag(true, hasMore);
            // Turns load-more off once the last page has arrived. The next type 1 refresh turns it
            // back on if needed.
            if (!hasMore) {
                topicListView.setCanLoadMore(false);
            }

            adapter.updateOpusList(opusList);
        } else if (3 == cmd) {
            // The returned comment is round-tripped through its JSON form before being added under
            // the opus being answered. The opus's comment count goes up by one, and a stats object
            // is created first if the opus had none.
            if (replyOpus != null) {
                replyOpus.addSubComment((CommentInfo.fromJson(((CommentInfo) result.getData()).toJson(), CommentInfo.class)));
                OpusStateInfo stats = replyOpus.getStatData();
                if (stats == null) {
                    stats = new OpusStateInfo();
                    replyOpus.setStatData(stats);
                }
                stats.setCommentNum(stats.getCommentNum() + 1);
            }

            // Clears the reply target, empties the input and ends the loading state, in the same
            // order as the type 5 branch.
            replyOpus = null;
            adapter.updateOpusList(opusList);
            clearInputText();
            setNetState(3);
        } else if (5 == cmd) {
            if (replyComment != null) {
                // The reply gets the replied-to comment's user set as its parent user before it is
                // serialized. The opus holding that sub-comment is found by comment id, and the
                // reply is inserted next to it with addSubComment(replyComment, ...).
                CommentInfo data = (CommentInfo) result.getData();
                data.setParentCommentUserInfo(replyComment.getUserInfo());
                String json = data.toJson();

                for (int i = 0, size = opusList.size(); i < size; i++) {
                    OpusData opus = opusList.get(i);
                    if (opus.getSubComments() != null && opus.getSubComments().size() > 0) {
                        for (int j = 0, s2 = opus.getSubComments().size(); j < s2; j++) {
                            if (opus.getSubComments().get(j).getId() == replyComment.getId()) {
                                opus.addSubComment(replyComment, CommentInfo.fromJson(json, CommentInfo.class));

                                OpusStateInfo stats = opus.getStatData();
                                if (stats == null) {
                                    stats = new OpusStateInfo();
                                    opus.setStatData(stats);
                                }
                                stats.setCommentNum(stats.getCommentNum() + 1);

                                break;
                            }
                        }
                    }
                }
            }

            replyComment = null;
            adapter.updateOpusList(opusList);
            clearInputText();
            setNetState(3);
        } else if (10 == cmd) {
            isTopicMenu = false;
            setNetState(3);
            finish();
        } else if (11 == cmd) {
            // Only the pending delete target is cleared here. This branch does not touch opusList;
            // onTopicLong and onCommentRemoved are the methods in this class that remove entries
            // from it.
            deleteOpus = null;
            setNetState(3);
        } else if (12 == cmd) {
            deleteComment = null;
            setNetState(3);
        } else if (20 == cmd) {
            // The focused opus gets the comment list from the detail response attached as its
            // sub-comments. If the topic page is already in opusList, it is merged at index 0 now.
            // Otherwise it waits in focusOpus for the type 0 branch.
            OpusDetailInfo detailInfo = (OpusDetailInfo) result.getData();
            focusOpus = detailInfo.getOpusData();
            focusOpus.setSubComments(detailInfo.getCommentList());
            focusOpus.setPos(true);
            if (opusList.size() > 0) {
                int pos = -1;
                for (int i = 0, size = opusList.size(); i < size; i++) {
                    if (opusList.get(i).getOpusInfo().getId() == focusOpus.getOpusInfo().getId()) {
                        pos = i;
                        break;
                    }
                }

                if (pos > -1) {
                    opusList.remove(pos);
                }
                if (opusList.size() == 0) {
                    focusOpus.setPos(false);
                }
                opusList.add(0, focusOpus);
                adapter.updateOpusList(opusList);
            }

        }
    }

    /**
     * Shows the topic's praise count and a pressed or plain like icon. Nothing changes when the
     * topic has no stats. A missing personalized part is treated as not praised.
     */
    private void refreshLikeState() {
        if (topicData.getStatData() != null) {
            likeCountView.setVisibility(View.VISIBLE);

            likeCountView.setText(topicData.getStatData().getPraiseNum() + "");

            if (topicData.getPersonalizedData() != null) {
                if (topicData.getPersonalizedData().beenPraised()) {
                    likeButton.setImageResource(R.drawable.ic_like_24_p);
                } else {
                    likeButton.setImageResource(R.drawable.ic_like2_24_n);
                }
            } else {
                likeButton.setImageResource(R.drawable.ic_like2_24_n);
            }

        }
    }

    @Override
    public void onFailure(Response result) {
        int cmd = result.getType();
        // For the initial load, server codes 17 and 18 show the server's message in the empty view
        // (state 2 if the message is blank). Any other failure sets state 1.
        if (0 == cmd) {
            if (17 == result.getCode() || 18 == result.getCode()) {
                if (!TextUtils.isEmpty(result.getMessage())) {
                    this.showEmptyMessage(result.getMessage());
                } else {
                    setNetState(2);
                }
            } else {
                setNetState(1);
            }
        } else if (1 == cmd) {
            // A failed refresh only stops the indicator. A failed load-more keeps the old hasMore
            // so the user can try the same page again.
            topicListView.finishRefresh(false);
        } else if (2 == cmd) {
            topicListView.finishLoadMoreWithMoreFlag(false, hasMore);
        } else if (3 == cmd) {
            // Failed submits and deletes drop their pending target and end the loading state. A
            // type 20 failure is ignored, so the page loads without a focused opus.
            replyOpus = null;
            setNetState(3);
        } else if (5 == cmd) {
            replyComment = null;
            setNetState(3);
        } else if (10 == cmd) {
            isTopicMenu = false;
            setNetState(3);
        } else if (11 == cmd) {
            deleteOpus = null;
            setNetState(3);
        } else if (12 == cmd) {
            deleteComment = null;
            setNetState(3);
        }
    }

    /**
     * Sends the text typed in the input as a reply to a sub-comment (type 5) or a comment on an
     * opus (type 3), chosen by which target is set. Loading state 0 is set only when the request
     * was sent.
     */
    @Override
    public void onCommentSubmit(String comment) {
        hideInput();
        if (replyComment != null) {
            if (MovieDataManager.getInstance().getSearchManager().replyComment(this, 5, this, replyComment.getId(), comment)) {
                setNetState(0);
            }
        } else if (replyOpus != null) {
            if (MovieDataManager.getInstance().getSearchManager().commentOpinion(this, 3, this, replyOpus.getOpusInfo().getId(), comment)) {
                setNetState(0);
            }
        }
    }

    /**
     * Dismissing the input discards both reply targets, so the next submit cannot go to a stale
     * one.
     */
    @Override
    public void onCancel() {
        hideInput();
        replyComment = null;
        replyOpus = null;
    }

    /**
     * Needs a login. Tapping one's own opus opens the delete menu. Tapping someone else's opens
     * the input prefilled with the author's name and limited to 140 characters.
     */
    @Override
    public void onOpusClicked(OpusData opusData) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(this);
            return;
        }
        if (opusData != null && opusData.getOpusInfo().getUserInfo().getUserId() == MovieDataManager.getInstance().getAccountManager().currentUserId()) {
            deleteOpus = opusData;
            isTopicMenu = false;
            showOpusMenu();
        } else {
            replyOpus = opusData;
            showInputWithHint("回复 " + opusData.getOpusInfo().getUserInfo().getNickName() + ":");
            setInputLength(140);
        }
    }

    @Override
    public void onOpusAuthorClicked(OpusData opusData) {
        UserInfo userInfo = opusData.getOpusInfo().getUserInfo();
        if (userInfo != null) {
            AppNavigator.openUserDetailByFrName(this, userInfo.getUserId(), "personalpage_fromcomment_topic");
        }

        EventLogger.logEvent(this, "theme_ad_avatar");
    }

    /**
     * Sends the praise request as type 31. If it was sent, the local praise state and count are
     * updated at once through onFlagRemoved, without waiting for the response. The like event is
     * logged for every add tap, even when login is required first.
     */
    @Override
    public void onOpusPraiseClicked(OpusData opusData, boolean isAdd) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(this);
        } else if (MovieDataManager.getInstance().getSearchManager().judgeOpinion(this, 31, this, opusData.getOpusInfo().getUserInfo().getUserId(), opusData.getOpusInfo().getId(), isAdd)) {
            onFlagRemoved(opusData.getOpusInfo().getId(), isAdd);

        }

        if (isAdd) {
            EventLogger.logEvent(this, "theme_ad_comment_like");
        }
    }

    @Override
    public void onOpusCommentsClicked(OpusData opusData) {
        AppNavigator.openOpusDetail(this, opusData.getOpusInfo().getId());
    }

    /**
     * Any movie update reported to this listener opens that movie's detail page.
     */
    @Override
    public void onMovieUpdated(MovieInfo movieInfo, int groupType) {
        AppNavigator.openMovieDetail(this, movieInfo.getMovieIntroInfo().getId());
    }

    @Override
    public void onMovieLoaded(MovieInfo movieInfo) {

    }

    @Override
    public void onMovieRemoved(MovieInfo movieInfo) {

    }

    @Override
    public void onFlagChanged(long opusId, boolean isAdd) {

    }

    @Override
    public void onFlagChanged(int value0, int value1, boolean isAdd) {

    }

    @Override
    public void onFlagChanged(int value0, boolean isAdd) {

    }

    @Override
    public void onCommentAdded(int value0, CommentInfo comment) {

    }

    @Override
    public void onCommentAdded(int value0, long value1, CommentInfo comment) {

    }

    @Override
    public void onCommentChanged(int value0, CommentInfo comment) {

    }

    @Override
    public void onCommentChanged(int value0, long value1, CommentInfo comment) {

    }

    @Override
    public void onCommentRemoved(int value0, CommentInfo comment) {

    }

    @Override
    public void onCommentRemoved(int value0, long value1, CommentInfo comment) {

    }

    @Override
    public void onCommentAdded(int value0, long value1) {

    }

    @Override
    public void onCommentAdded(int value0, int value1, CommentInfo comment) {

    }

    @Override
    public void onCommentAdded(int value0, int value1, long value2, CommentInfo comment) {

    }

    @Override
    public void onCommentAdded(int value0, int value1, long value2) {

    }

    @Override
    public void onCommentAdded(long value0, CommentInfo comment) {

    }

    @Override
    public void onCommentAdded(long value0, long value1, CommentInfo comment) {

    }

    /**
     * value1 is the removed sub-comment's id. The first opus whose deleteSubComment accepts it
     * gets its comment count lowered by one (when it has stats). The list is redrawn only when an
     * entry was found.
     */
    @Override
    public void onCommentRemoved(int value0, long value1) {
        if (opusList != null) {
            boolean done = false;
            for (int i = 0, size = opusList.size(); i < size; i++) {
                OpusData opus = opusList.get(i);
                if (opus.deleteSubComment(value1)) {
                    OpusStateInfo stateInfo = opus.getStatData();
                    if (stateInfo != null) {
                        stateInfo.setCommentNum(stateInfo.getCommentNum() - 1);
                    }
                    done = true;
                    break;
                }
            }

            if (done) {
                adapter.updateOpusList(opusList);
            }
        }
    }

    @Override
    public void onCommentAdded(long value0, long value1) {

    }

    @Override
    public void onCommentChanged(int value0, long value1) {

    }

    @Override
    public void onTopicData(TopicData topicData) {

    }

    @Override
    public void onTopicId(int hotNum) {

    }

    /**
     * A new opus for this topic raises the topic's opus and related-user counts. It is inserted
     * right after the hot entries, and after the pending focused opus if one exists. For example,
     * hotNum 3 with a focused opus gives index 4. If the index is past the end of the list, add
     * throws and the entry goes to index 0 instead.
     */
    @Override
    public void onOpusData(int topicId, OpusData opusData) {
        if (topicId == this.topicId) {
            if (topicData != null) {
                if (topicData.getStatData() != null) {
                    topicData.getStatData().setOpusNum(topicData.getStatData().getOpusNum() + 1);
                    topicData.getStatData().setRelatedUserNum(topicData.getStatData().getRelatedUserNum() + 1);
                }
                int pos = hotNum + 0;
                if (focusOpus != null) {
                    pos += 1;
                }

                try {
                    opusList.add(pos, opusData);
                } catch (Exception e) {
                    opusList.add(0, opusData);
                }

                adapter.updateOpusList(opusList);
            }
        }
    }

    /**
     * Sets the praise flag of the opus with this id and moves its count by one. It acts only when
     * the stored flag differs from isAdd, so a repeated notice does not count twice. For example,
     * count 5 not praised with isAdd true becomes 6, and a second true leaves 6.
     */
    @Override
    public void onFlagRemoved(long opusId, boolean isAdd) {
        for (int i = 0, s = opusList.size(); i < s; i++) {
            OpusData opusData = opusList.get(i);
            if (opusData.getOpusInfo().getId() == opusId && opusData.getPersonalizedData() != null
                    && opusData.getPersonalizedData().beenPraised() != isAdd) {
                opusData.getPersonalizedData().setBeenPraised(isAdd);

                if (opusData.getStatData() != null) {
                    if (isAdd) {
                        opusData.getStatData().setPraiseNum(opusData.getStatData().getPraiseNum() + 1);
                    } else {
                        opusData.getStatData().setPraiseNum(opusData.getStatData().getPraiseNum() - 1);
                    }
                }

                adapter.updateOpusList(opusList);
                break;
            }
        }
    }

    /**
     * Moves the topic's praise flag and count by one in the direction of isAdd, then redraws the
     * dock like button. Notices for other topic ids are ignored.
     */
    @Override
    public void onFlagReset(long topicId, boolean isAdd) {
        if (topicId == this.topicId) {
            if (this.topicData.getPersonalizedData() != null) {
                this.topicData.getPersonalizedData().setBeenPraised(isAdd);
            }
            if (this.topicData.getStatData() != null) {
                if (isAdd) {
                    this.topicData.getStatData().setPraiseNum(this.topicData.getStatData().getPraiseNum() + 1);
                } else {
                    this.topicData.getStatData().setPraiseNum(this.topicData.getStatData().getPraiseNum() - 1);
                }
            }

            refreshLikeState();
        }
    }

    @Override
    public void onTopicLong(long opusId) {
        // Removes the opus with this id and lowers the topic's opus count. The break right after
        // removal stops the loop before the shortened list could be read past its end.
        for (int i = 0, s = opusList.size(); i < s; i++) {
            OpusData opusData = opusList.get(i);
            if (opusData.getOpusInfo().getId() == opusId) {
                opusList.remove(opusData);

                if (topicData.getStatData() != null) {
                    topicData.getStatData().setOpusNum(topicData.getStatData().getOpusNum() - 1);
                }

                adapter.updateOpusList(opusList);

                break;
            }
        }
    }

    @Override
    public void onTopicClicked(TopicData topicData) {
    }

    @Override
    public void onTopicAuthorClicked(TopicData topicData) {
        UserInfo userInfo = topicData.getTopicInfo().getUserInfo();
        if (userInfo != null) {
            AppNavigator.openUserDetailQuick(this, userInfo.getUserId());
        }
    }

    @Override
    public void onFlagRemoved(int cmd, boolean isAdd) {
    }

    @Override
    public void onFlagChanged(int value0, long value1, boolean isAdd) {
    }

    @Override
    public void onContentClick(CommentInfo comment) {

    }

    @Override
    public void onPraiseClick(CommentInfo comment) {

    }

    /**
     * Comments marked irrigated have no profile page, so a toast is shown instead. Otherwise the
     * user from the comment's extra data is opened when present, and the commenter when not.
     */
    @Override
    public void onUserClick(CommentInfo comment) {
        if (comment.isIrrigated()) {
            Toast.makeText(this, "非本站用户，无个人主页", Toast.LENGTH_SHORT).show();
            return;
        }
        AppNavigator.openUserDetailQuick(this, comment.getExtra() != null && comment.getExtra().getResUser() != null
                ? comment.getExtra().getResUser().getUserId() : comment.getUserInfo().getUserId());
    }

    @Override
    public void onAuthorClick(CommentInfo comment) {

    }

    /**
     * Opens the user the tapped reply answered, taken from the parent-comment user info. Irrigated
     * comments get the same toast as onUserClick.
     */
    @Override
    public void onReplyUserClick(CommentInfo comment) {
        if (comment.isIrrigated()) {
            Toast.makeText(this, "非本站用户，无个人主页", Toast.LENGTH_SHORT).show();
            return;
        }
        UserInfo userInfo = comment.getParentCommentUserInfo();
        if (userInfo != null) {
            AppNavigator.openUserDetailQuick(this, userInfo.getUserId());
        }
    }

    @Override
    public void onReplyAuthorClick(CommentInfo comment) {

    }

    /**
     * Needs a login. One's own sub-comment opens the delete menu; deleteOpus is cleared so
     * on_click takes the comment branch. Someone else's sub-comment opens a 140-character reply to
     * it.
     */
    @Override
    public void onReplyClick(CommentInfo comment, CommentInfo subComment) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(this);
            return;
        }
        if (subComment.getUserInfo().getUserId() == MovieDataManager.getInstance().getAccountManager().currentUserId()) {
            deleteComment = subComment;
            deleteOpus = null;
            isTopicMenu = false;
            showOpusMenu();
        } else {
            replyComment = subComment;
            showInputWithHint("回复 " + replyComment.getUserInfo().getNickName() + ":");
            setInputLength(140);
        }
    }

    @Override
    public void onSubCountClick(CommentInfo comment) {

    }

    @Override
    public void onExtraClick(CommentInfo comment) {

    }

    @Override
    public void onFriendsClick() {

    }

    /**
     * Share-helper success for this activity itself reports a "SHARE_TOPIC" operation with an
     * empty response listener. Shares started from shareToPlatform use shareCallback instead,
     * which also answers the web page.
     */
    @Override
    public void onShareSuccess() {
        MovieDataManager.getInstance().getShareManager().userOperateNotice(0, new ResponseListener() {
            @Override
            public void onSuccess(Response result) {

            }

            @Override
            public void onFailure(Response result) {

            }
        }, "SHARE_TOPIC", 0, this);
    }

    @Override
    public void onShareError() {

    }

    @Override
    public void onShareCancel() {

    }

    /**
     * Position 0 is the topic header. Every later position maps to CommentListAdapter at position
     * minus one. For example, position 5 shows opus row 4. View types shift the same way: 0 is the
     * header and an opus type t becomes t+1, which is why the type count is one more than the
     * inner adapter's. The web page header is a separate ListView header and is not counted here.
     */
    class TopicAdapter extends BaseAdapter {
        class ItemHolder {
            public TextView titleView;
            public TextView introView;
            public TextView moreView;
            public View emptyLayout;
        }

        private Context context;
        private CommentListAdapter opusAdapter;
        private VoteAdapter voteAdapter;
        private Drawable expandDrawable;
        private Drawable collapseDrawable;

        /**
         * Routes every CommentListAdapter callback to the activity and gives it the activity's
         * opusList instance.
         */
        public TopicAdapter(Context c) {
            context = c;
            opusAdapter = new CommentListAdapter(ThemeTopicActivity.this);
            opusAdapter.setMovieListener(ThemeTopicActivity.this);
            opusAdapter.setOpusListener(ThemeTopicActivity.this);
            opusAdapter.setSubItemListener(ThemeTopicActivity.this);
            opusAdapter.setSubPraiseListener(ThemeTopicActivity.this);
            opusAdapter.setItems(opusList);
            voteAdapter = new VoteAdapter(c);
            voteAdapter.setListener(new VoteAdapter.OnVoteActionListener() {
                @Override
                public void onVoteSubmitted(int voteId, List<Integer> optionIdList) {
                    // The topic comes again with the counts that include this vote.
                    MovieDataManager.getInstance().getSessionManager().submitUserVote(0, new ResponseListener() {
                        @Override
                        public void onSuccess(Response response) {
                            loadTopic(true);
                        }

                        @Override
                        public void onFailure(Response response) {
                            Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }, voteId, 2, topicId, optionIdList);
                }

                // Edits the chosen-option list of the matching vote in topicData. A selected
                // option is removed; Integer.valueOf makes remove match by value rather than by
                // index. With optionType 1 a new choice replaces the old one. Otherwise a choice
                // is added only while fewer than maxSelection are chosen: with max 2 and [4,7]
                // chosen, tapping 9 does nothing.
                @Override
                public void onOptionSelected(int voteId, int optionId, boolean selected, int optionType, int maxSelection) {
                    for (VoteInfo vote : topicData.getTopicInfo().getVoteInfoList()) {
                        if (vote.getVoteBasicInfo().getId() == voteId) {
                            if (selected) {
                                vote.getChooseVote().remove(Integer.valueOf(optionId));
                            } else if (optionType == 1) {
                                vote.getChooseVote().clear();
                                vote.getChooseVote().add(optionId);
                            } else if (vote.getChooseVote().size() < maxSelection) {
                                vote.getChooseVote().add(optionId);
                            }
                        }
                    }
                    voteAdapter.notifyDataSetChanged();
                }
            });

            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
            // once here to the intrinsic size.
            expandDrawable = context.getResources().getDrawable(R.drawable.icon_expand_down);
            expandDrawable.setBounds(0, 0, expandDrawable.getIntrinsicWidth(), expandDrawable.getIntrinsicHeight());

            collapseDrawable = context.getResources().getDrawable(R.drawable.icon_expand_up);
            collapseDrawable.setBounds(0, 0, collapseDrawable.getIntrinsicWidth(), collapseDrawable.getIntrinsicHeight());
        }

        /**
         * Always hands the inner adapter the activity's opusList; the argument is that same list
         * at every call in this class.
         */
        public void updateOpusList(ArrayList<OpusData> newList) {
            opusAdapter.setItems(opusList);
            this.notifyDataSetChanged();
        }

        /**
         * Tells the inner adapter where the hot entries end, using the count from the first page.
         */
        public void setHotNum(int num) {
            opusAdapter.setHotPosition(num);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return 1 + opusAdapter.getCount();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            if (position == 0) {
                return topicData;
            }

            return opusAdapter.getItem(position - 1);
        }

        @Override
        public int getViewTypeCount() {
            return 1 + opusAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            return 1 + opusAdapter.getItemViewType(position - 1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                return getHeaderView(position, convertView, parent);
            }

            return opusAdapter.getView(position - 1, convertView, parent);
        }

        /**
         * The header layout is inflated once and reused through the ItemHolder tag. Its
         * RecyclerView shares the single voteAdapter, so vote state lives in topicData rather than
         * in the view.
         */
        private View getHeaderView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_theme_topic, null);

                ItemHolder holder = new ItemHolder();
                convertView.setTag(holder);
                holder.titleView = (TextView) convertView.findViewById(R.id.topic_title);
                holder.introView = (TextView) convertView.findViewById(R.id.topic_intro);
                holder.moreView = (TextView) convertView.findViewById(R.id.show_max_min);
                holder.emptyLayout = convertView.findViewById(R.id.empty_layout);
                RecyclerView voteList = (RecyclerView) convertView.findViewById(R.id.vote_list);
                voteList.setLayoutManager(new LinearLayoutManager(context));
                voteList.setAdapter(voteAdapter);
            }

            final ItemHolder holder = (ItemHolder) convertView.getTag();

            // Before the first page loads topicData is null, and the header keeps its inflated
            // contents with no title or votes.
            final TopicData topicData = (TopicData) getItem(position);
            if (topicData != null && topicData.getTopicInfo() != null) {

                holder.titleView.setText(topicData.getTopicInfo().getTitle());
                voteAdapter.setVoteList(topicData.getTopicInfo().getVoteInfoList());
                if (!TextUtils.isEmpty(topicData.getTopicInfo().getIntro())) {
                    holder.introView.setText(Html.fromHtml(topicData.getTopicInfo().getIntro()));
                    holder.introView.setVisibility(View.VISIBLE);
                } else {
                    holder.introView.setVisibility(View.GONE);
                }
            }
            // Line count is only known after layout, so it is checked in a one-shot pre-draw
            // listener that removes itself. Intros longer than 5 lines get the toggle: collapsed
            // shows 5 lines, expanded shows all. For example, an 8-line intro with expanded false
            // is cut to 5 lines with the expand drawable. Returning true lets the frame draw.
            holder.introView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {

                    if (holder.introView.getLayout() != null) {
                        if (holder.introView.getLayout().getLineCount() > 5) {
                            holder.moreView.setVisibility(View.VISIBLE);
                            if (!expanded) {
                                holder.moreView.setText("展开全文");
                                holder.moreView.setCompoundDrawables(null, null, expandDrawable, null);
                                holder.introView.setMaxLines(5);
                            } else {
                                holder.moreView.setText("收起全文");
                                holder.moreView.setCompoundDrawables(null, null, collapseDrawable, null);
                                holder.introView.setMaxLines(Integer.MAX_VALUE);
                            }

                        } else {
                            holder.introView.setMaxLines(Integer.MAX_VALUE);
                            holder.moreView.setVisibility(View.GONE);
                        }
                    } else {
                        holder.introView.setMaxLines(Integer.MAX_VALUE);
                        holder.moreView.setVisibility(View.GONE);
                    }
                    holder.introView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
            // Flips the shared expanded flag and rebinds. The new pre-draw listener added during
            // the rebind applies the new line limit.
            holder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expanded = !expanded;
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * The topic menu hides share when the topic has no share URL, and hides delete unless the
     * current user wrote the topic. The opus menu uses its own layout. In both, delete and cancel
     * go to onClick and then on_click.
     */
    private void showOpusMenu() {
        View root;
        if (isTopicMenu) {
            root = getLayoutInflater().inflate(R.layout.dialog_topic, null);

            if (TextUtils.isEmpty(topicData.getTopicInfo().getShareUrl())) {
                root.findViewById(R.id.act_share_container).setVisibility(View.GONE);
            } else {
                root.findViewById(R.id.act_share).setOnClickListener(this);
            }

            if (topicData.getTopicInfo().getUserInfo().getUserId() != MovieDataManager.getInstance().getAccountManager().currentUserId()) {
                root.findViewById(R.id.act_delete).setVisibility(View.GONE);
            }
        } else {
            root = getLayoutInflater().inflate(R.layout.dialog_opus, null);
        }

        root.findViewById(R.id.act_delete).setOnClickListener(this);
        root.findViewById(R.id.act_cancel).setOnClickListener(this);

        // The dialog fills the width, and its y is set to the display height so it sits at the
        // bottom of the screen with the menu animation.
        opusDialog = new Dialog(this, R.style.custom_dialog);
        opusDialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = opusDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        opusDialog.onWindowAttributesChanged(lp);
        opusDialog.setCanceledOnTouchOutside(true);
        opusDialog.show();
    }

    /**
     * Every platform button and cancel route to onClick. Their ids fall through to the default
     * branch there, which calls on_clickShare. The event is logged each time the dialog opens.
     */
    private void showShareDialog() {
        View root = getLayoutInflater().inflate(R.layout.dialog_share2, null);

        root.findViewById(R.id.share_wechat).setOnClickListener(this);
        root.findViewById(R.id.share_wechat_circle).setOnClickListener(this);
        root.findViewById(R.id.share_qq).setOnClickListener(this);
        root.findViewById(R.id.share_qqzone).setOnClickListener(this);
        root.findViewById(R.id.share_weibo).setOnClickListener(this);
        root.findViewById(R.id.cancel).setOnClickListener(this);

        shareDialog = new Dialog(this, R.style.custom_dialog);
        shareDialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = shareDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        shareDialog.onWindowAttributesChanged(lp);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();

        EventLogger.logEvent(this, "theme_ad_resend");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles the topic praise as type 21 by sending the opposite of the current flag. The
            // request is skipped until the topic, its personalized data and its author are known.
            case R.id.dockbar_like:
                EventLogger.logEvent(this, "theme_ad_like");
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(this);
                } else {
                    if (topicData != null && topicData.getPersonalizedData() != null) {
                        if (topicData.getTopicInfo() != null && topicData.getTopicInfo().getUserInfo() != null) {
                            MovieDataManager.getInstance().getSearchManager().judgeTopic(this, 21, this, topicData.getTopicInfo().getUserInfo().getUserId(), topicId, !topicData.getPersonalizedData().beenPraised());
                        }
                    }
                }
                break;

            // The menu buttons go to on_click. Every other id is taken to be a share-dialog
            // button.
            case R.id.act_share:
            case R.id.act_delete:
            case R.id.act_cancel: {
                on_click(v);
                break;
            }
            default: {
                on_clickShare(v);
                break;
            }
        }
    }

    /**
     * Dismisses the menu first. Delete rechecks login and ownership before sending. Topic, opus
     * and comment deletes use types 10, 11 and 12, which onSuccess and onFailure handle.
     */
    public void on_click(View v) {
        opusDialog.dismiss();
        switch (v.getId()) {
            case R.id.act_share: {
                showShareDialog();
                break;
            }
            case R.id.act_delete: {
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(this);
                } else {
                    if (isTopicMenu) {
                        if (topicData != null && topicData.getTopicInfo().getUserInfo().getUserId() == MovieDataManager.getInstance().getAccountManager().currentUserId()) {
                            if (MovieDataManager.getInstance().getSearchManager().deleteTopic(10, this, topicId)) {
                                setNetState(0);
                            }
                        }
                    } else if (deleteOpus != null && deleteOpus.getOpusInfo().getUserInfo().getUserId() == MovieDataManager.getInstance().getAccountManager().currentUserId()) {
                        if (MovieDataManager.getInstance().getSearchManager().deleteOpinion(11, this, deleteOpus.getOpusInfo().getId())) {
                            setNetState(0);
                        }
                    } else {
                        if (deleteComment != null && deleteComment.getUserInfo().getUserId() == MovieDataManager.getInstance().getAccountManager().currentUserId()) {
                            if (MovieDataManager.getInstance().getSearchManager().deleteComment(12, this, deleteComment.getId())) {
                                setNetState(0);
                            }
                        }
                    }
                }
                break;
            }
            case R.id.act_cancel: {
                break;
            }
        }
    }

    /**
     * Closes the share dialog and shares to the tapped platform using the stored share data.
     */
    public void on_clickShare(View v) {
        shareDialog.dismiss();
        shareToPlatform(v.getId());
    }

    private void shareToPlatform(int id) {
        // The local shareType below shadows the field. The local holds the content type (1 link,
        // other image), while this.shareType selects which stored set to read.
        String title = null;
        String content = null;
        String imageUrl = null;
        String url = null;

        boolean hasData = false;

        int shareType = 0;
        JSONObject wechatCustomObj = null;
        JSONObject wechatMomentsCustomObj = null;
        JSONObject weiboCustomObj = null;

        if (this.shareType == 1 || this.shareType == 28) {
            shareType = shareContentType;
            wechatCustomObj = wechatCustom;
            wechatMomentsCustomObj = wechatMomentsCustom;
            weiboCustomObj = weiboCustom;

            title = shareTitle;
            content = shareContent;
            imageUrl = shareImageUrl;
            url = shareUrl;
            hasData = true;
        } else if (this.shareType == 15) {
            shareType = altShareType;
            wechatCustomObj = altWechatCustom;
            wechatMomentsCustomObj = altWechatMomentsCustom;
            weiboCustomObj = altWeiboCustom;

            title = altShareTitle;
            content = altShareContent;
            imageUrl = altShareImageUrl;
            url = altShareUrl;
            hasData = true;
        }

        // Nothing happens, not even a cancel result to the page, when no share data set was
        // selected.
        if (hasData) {
            switch (id) {

                case R.id.cancel: {
                    // Cancel tells the page the share failed (result 0).
                    sendFailResult();
                    break;
                }
                case R.id.share_wechat: {
                    // A custom object replaces image, title and content for this platform, while
                    // the link stays the common url.
                    if (wechatCustomObj != null) {
                        if (1 == shareType) {
                            ShareHelper shareHelper = new ShareHelper(this);
                            shareHelper.shareWechatFriendsWithCallback2(wechatCustomObj.optString("imageUrl"), wechatCustomObj.optString("title"), wechatCustomObj.optString("content"), url, shareCallback);
                        } else {
                            ShareHelper shareHelper = new ShareHelper(this);
                            shareHelper.shareImageWechatFriends(wechatCustomObj.optString("imageUrl"), shareCallback);
                        }
                    } else {
                        if (1 == shareType) {
                            ShareHelper shareHelper = new ShareHelper(this);
                            shareHelper.shareWechatFriendsWithCallback2(imageUrl, title, content, url, shareCallback);
                        } else {
                            ShareHelper shareHelper = new ShareHelper(this);
                            shareHelper.shareImageWechatFriends(imageUrl, shareCallback);
                        }
                    }
                    break;
                }
                case R.id.share_wechat_circle: {
                    if (wechatMomentsCustomObj != null) {
                        if (1 == shareType) {
                            ShareHelper shareHelper = new ShareHelper(this);
                            shareHelper.shareWechatMomentsWithCallback2(wechatMomentsCustomObj.optString("imageUrl"), wechatMomentsCustomObj.optString("title"), wechatMomentsCustomObj.optString("content"), url, shareCallback);
                        } else {
                            ShareHelper shareHelper = new ShareHelper(this);
                            shareHelper.shareImageWechatMoments(wechatMomentsCustomObj.optString("imageUrl"), shareCallback);
                        }
                    } else {
                        if (1 == shareType) {
                            ShareHelper shareHelper = new ShareHelper(this);
                            shareHelper.shareWechatMomentsWithCallback2(imageUrl, title, content, url, shareCallback);
                        } else {
                            ShareHelper shareHelper = new ShareHelper(this);
                            shareHelper.shareImageWechatMoments(imageUrl, shareCallback);
                        }
                    }
                    break;
                }

                // The two share_qq targets have no custom override and always use the common
                // fields.
                case R.id.share_qq: {
                    if (1 == shareType) {
                        ShareHelper shareHelper = new ShareHelper(this);
                        shareHelper.shareQqWithCallback2(imageUrl, title, content, url, shareCallback);
                    } else {
                        ShareHelper shareHelper = new ShareHelper(this);
                        shareHelper.shareImageQq(imageUrl, shareCallback);
                    }
                    break;
                }
                case R.id.share_weibo: {
                    // With a custom object, the link share uses its image and title with the
                    // common content and an empty link.
                    if (weiboCustomObj != null) {
                        if (1 == shareType) {
                            ShareHelper shareHelper = new ShareHelper(this);
                            shareHelper.shareSinaWeiboWithCallback2(weiboCustomObj.optString("imageUrl"), weiboCustomObj.optString("title"), content, "", shareCallback);
                        } else {
                            ShareHelper shareHelper = new ShareHelper(this);
                            shareHelper.shareImageWithTextSinaWeibo(weiboCustomObj.optString("imageUrl"), weiboCustomObj.optString("title"), shareCallback);
                        }
                    } else {
                        if (1 == shareType) {
                            ShareHelper shareHelper = new ShareHelper(this);
                            shareHelper.shareSinaWeiboWithCallback2(imageUrl, title, content, url, shareCallback);
                        } else {
                            ShareHelper shareHelper = new ShareHelper(this);
                            shareHelper.shareImageWithTextSinaWeibo(imageUrl, title, shareCallback);
                        }
                    }
                    break;
                }
                case R.id.share_qqzone: {
                    if (1 == shareType) {
                        ShareHelper shareHelper = new ShareHelper(this);
                        shareHelper.shareQZoneWithCallback2(imageUrl, title, content, url, shareCallback);
                    } else {
                        ShareHelper shareHelper = new ShareHelper(this);
                        shareHelper.shareTitledImageQZone(imageUrl, title, shareCallback);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Reports share outcomes from shareToPlatform to the page: success sends result 1 and records
     * a "SHARE_TO_WEB" operation, while error and cancel send result 0.
     */
    private ShareHelper.ShareListener shareCallback = new ShareHelper.ShareListener() {

        @Override
        public void onShareSuccess() {
            sendSuccessResult();
            MovieDataManager.getInstance().getShareManager().userOperateNotice(20, new ResponseListener() {
                @Override
                public void onSuccess(Response result) {

                }

                @Override
                public void onFailure(Response result) {

                }
            }, "SHARE_TO_WEB", 0, ThemeTopicActivity.this);
        }

        @Override
        public void onShareError() {
            sendFailResult();
        }

        @Override
        public void onShareCancel() {
            sendFailResult();
        }
    };


    /**
     * Each of these helpers builds {"code":...,"data":{"funcType":N,...}} and sends it through
     * notifyListenAppFunction. funcType 4 is sent when the title-bar text button set by actType 29
     * is tapped, 2 when the actType 15 share button is tapped, and 1 with result 1 or 0 for share
     * outcomes. JSON errors are printed and nothing is sent.
     */
    private void sendShareOpened() {
        try {
            JSONObject responseJson = new JSONObject();
            responseJson.put("code", 1);

            JSONObject dataJson = new JSONObject();
            dataJson.put("funcType", 4);
            responseJson.put("data", dataJson);
            String js = responseJson.toString();
            webView.notifyListenAppFunction(js);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendRefreshResult() {
        try {
            JSONObject responseJson = new JSONObject();
            responseJson.put("code", 1);

            JSONObject dataJson = new JSONObject();
            dataJson.put("funcType", 2);
            responseJson.put("data", dataJson);
            String js = responseJson.toString();
            webView.notifyListenAppFunction(js);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendSuccessResult() {
        try {
            JSONObject responseJson = new JSONObject();
            responseJson.put("code", 1);

            JSONObject dataJson = new JSONObject();
            dataJson.put("funcType", 1);
            dataJson.put("result", 1);
            responseJson.put("data", dataJson);
            String js = responseJson.toString();
            webView.notifyListenAppFunction(js);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The failure message also sets the top-level code to 0, unlike the others, which use 1.
     */
    private void sendFailResult() {
        try {
            JSONObject responseJson = new JSONObject();
            responseJson.put("code", 0);

            JSONObject dataJson = new JSONObject();
            dataJson.put("funcType", 1);
            dataJson.put("result", 0);
            responseJson.put("data", dataJson);
            String js = responseJson.toString();
            webView.notifyListenAppFunction(js);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bridge entry for page requests. An actType above 30, or a current URL that
     * ServerConfig.isAppPage rejects, gets {"code":-1} back. actTypes 2 and 7 answer through the
     * return value, requests that wait on the network answer later through function, and the rest
     * return null. A missing key read with getInt or getString throws, and the outer catch returns
     * null.
     */
    @Override
    public String handleFunction(String param, final CallBackFunction function) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            final int actType = jsonObject.getInt("actType");
            if (actType > 30 || !ServerConfig.isAppPage(webView.getUrl())) {
                JSONObject responseJson = new JSONObject();
                responseJson.put("code", -1);
                return responseJson.toString();
            }

            // Returns device and app details: user id and type, system type 2, version, channel,
            // country, language, device id, brand, model and SDK version.
            if (2 == actType) {
                JSONObject responseJson = new JSONObject();
                responseJson.put("code", 1);

                JSONObject dataJson = new JSONObject();
                dataJson.put("actType", actType);

                JSONObject diJson = new JSONObject();
                diJson.put("uid", DeviceInfo.userId);
                diJson.put("userType", DeviceInfo.userType);
                diJson.put("sysType", 2);
                diJson.put("versionCode", DeviceInfo.versionCode);
                diJson.put("channelCode", DeviceInfo.channel);
                diJson.put("local", DeviceInfo.locale.getCountry());
                diJson.put("lang", DeviceInfo.locale.getLanguage());
                diJson.put("deviceId", DeviceInfo.deviceId);
                diJson.put("manu", DeviceInfo.brand);
                diJson.put("model", DeviceInfo.model);
                diJson.put("sysVersion", DeviceInfo.sdkVersion);
                dataJson.put("di", diJson);
                responseJson.put("data", dataJson);
                return responseJson.toString();
            } else if (8 == actType) {
                // Starts login in quick mode and sets awaitingLogin, so the next onResume sends
                // the user's info to the page if login succeeded.
                Intent intent = new Intent(this, OpenIdLoginActivity.class);
                intent.putExtra("quick", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                awaitingLogin = true;
            } else if (7 == actType) {
                JSONObject responseJson = new JSONObject();
                responseJson.put("code", 1);
                JSONObject dataJson = new JSONObject();
                dataJson.put("actType", actType);

                JSONObject userJson = new JSONObject();
                UserInfo userInfo = MovieDataManager.getInstance().getAccountManager().currentUserInfo();
                userJson.put("id", userInfo.getUserId());
                userJson.put("nickname", userInfo.getNickName());
                userJson.put("gender", userInfo.getGender());
                userJson.put("portraitUrl", userInfo.getPortraitUrl() != null ? userInfo.getPortraitUrl() : "");
                dataJson.put("userInfo", userJson);
                responseJson.put("data", dataJson);
                return responseJson.toString();
            } else if (1 == actType) {
                // Stores the share data and opens the share dialog with shareType 1. For a
                // non-link type, content and url keep whatever an earlier call stored.
                shareContentType = jsonObject.getInt("type");
                if (1 == shareContentType) {
                    shareTitle = jsonObject.getString("title");
                    shareContent = jsonObject.getString("content");
                    shareImageUrl = jsonObject.getString("imageUrl");
                    shareUrl = jsonObject.getString("url");
                } else {
                    shareTitle = jsonObject.getString("title");
                    shareImageUrl = jsonObject.getString("imageUrl");
                }

                JSONObject customPlatformObj = jsonObject.optJSONObject("customPlatform");
                if (customPlatformObj != null) {
                    wechatCustom = customPlatformObj.optJSONObject("wechat");
                    wechatMomentsCustom = customPlatformObj.optJSONObject("wechatMoments");
                    weiboCustom = customPlatformObj.optJSONObject("weibo");
                } else {
                    wechatCustom = null;
                    wechatMomentsCustom = null;
                    weiboCustom = null;
                }

                shareType = 1;
                showShareDialog();
            } else if (15 == actType) {
                // Stores the alternate share data with opt reads, so missing keys give empty
                // strings and 1 for type. The title-bar share button is then shown or hidden by
                // "show".
                altShareType = jsonObject.optInt("type", 1);
                int show = jsonObject.optInt("show");
                if (1 == altShareType) {
                    altShareTitle = jsonObject.optString("title");
                    altShareContent = jsonObject.optString("content");
                    altShareImageUrl = jsonObject.optString("imageUrl");
                    altShareUrl = jsonObject.optString("url");
                } else {
                    altShareTitle = jsonObject.optString("title");
                    altShareImageUrl = jsonObject.optString("imageUrl");
                }

                JSONObject customPlatformObj = jsonObject.optJSONObject("customPlatform");
                if (customPlatformObj != null) {
                    altWechatCustom = customPlatformObj.optJSONObject("wechat");
                    altWechatMomentsCustom = customPlatformObj.optJSONObject("wechatMoments");
                    altWeiboCustom = customPlatformObj.optJSONObject("weibo");
                } else {
                    altWechatCustom = null;
                    altWechatMomentsCustom = null;
                    altWeiboCustom = null;
                }

                configureRightButton(show);
            } else if (9 == actType) {
                // Forwards the page's log entry to the recommend manager. All stat keys are
                // required.
                int type = jsonObject.getInt("logType");
                JSONObject stat = jsonObject.getJSONObject("stat");
                int fr = stat.getInt("fr");
                String rsid = stat.getString("rsid");
                int pv = stat.getInt("pv");
                int lt = stat.getInt("lt");
                long time = stat.getLong("time");

                MovieDataManager.getInstance().getRecommendManager().addLogAt(type, fr, rsid, pv, lt, time);
            } else if (11 == actType) {
                finish();
            } else if (14 == actType) {
                int ruleType = jsonObject.getInt("ruleType");
                int ruleValue = jsonObject.getInt("ruleValue");
                int grade = jsonObject.getInt("grade");

                // A positive rule value shows the operation toast. A grade that differs from the
                // stored user's grade starts a level refresh whose result is ignored.
                if (ruleValue > 0) {
                    UserOperateInfo info = new UserOperateInfo();
                    info.setRuleType(ruleType);
                    info.setRuleValue(ruleValue);
                    info.setOperateIntro("操作成功");
                    AppNavigator.showOperateToast(this, info);
                }

                if (grade != MovieDataManager.getInstance().getAccountManager().currentUserInfo().getGrade().getGrade()) {
                    MovieDataManager.getInstance().getDataStoreManager().refreshUserLevel(new ResponseListener() {
                        @Override
                        public void onSuccess(Response result) {
                        }

                        @Override
                        public void onFailure(Response result) {
                        }
                    });
                }
            } else if (16 == actType) {
                // Opens another topic; this local topicId shadows the field.
                int topicId = jsonObject.getInt("topic_id");
                AppNavigator.openTopicDetail(this, topicId);
            } else if (18 == actType) {
                String title = jsonObject.optString("title");
                if (!TextUtils.isEmpty(title)) {
                    titleSet = false;
                    setTitle(title);
                }
            } else if (19 == actType) {
                // Lets the page drive the loading state: show 1 sets state 0, show 0 sets state 3,
                // and other values are ignored.
                int show = jsonObject.optInt("show");
                if (show == 1)
                    setNetState(0);
                else if (show == 0)
                    setNetState(3);
            } else if (20 == actType) {
                // Types 20 to 23 share one shape. They need a login, map status 1 to true for the
                // request, and echo the status back on success. Failures go to sendStatusCallback.
                // Types 20 and 21 differ only in the key read and the 0 or 1 argument passed to
                // collectArticle.
                final int articleId = jsonObject.optInt("articleId");
                final int status = jsonObject.optInt("status");
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(this);
                } else {
                    MovieDataManager.getInstance().getCommentManager().collectArticle(14, new ResponseListener() {
                        @Override
                        public void onSuccess(Response result) {
                            try {
                                JSONObject responseJson = new JSONObject();
                                responseJson.put("code", 1);
                                JSONObject dataJson = new JSONObject();
                                dataJson.put("status", status);
                                responseJson.put("data", dataJson);
                                function.onCallBack(responseJson.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Response result) {
                            sendStatusCallback(result, function, status);
                        }
                    }, 0, articleId, status == 1 ? true : false);
                }
            } else if (21 == actType) {
                final int articleId = jsonObject.optInt("YDArticleId");
                final int status = jsonObject.optInt("status");
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(this);
                } else {
                    MovieDataManager.getInstance().getCommentManager().collectArticle(14, new ResponseListener() {
                        @Override
                        public void onSuccess(Response result) {
                            try {
                                JSONObject responseJson = new JSONObject();
                                responseJson.put("code", 1);
                                JSONObject dataJson = new JSONObject();
                                dataJson.put("status", status);
                                responseJson.put("data", dataJson);
                                function.onCallBack(responseJson.toString());
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFailure(Response result) {
                            sendStatusCallback(result, function, status);
                        }
                    }, 1, articleId, status == 1 ? true : false);
                }
            } else if (22 == actType) {
                final int sheetId = jsonObject.optInt("lightInfoId");
                final int status = jsonObject.optInt("status");
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(this);
                } else {
                    MovieDataManager.getInstance().getConfigManager().judgeLightInfo(this, 14, new ResponseListener() {
                        @Override
                        public void onSuccess(Response result) {
                            try {
                                JSONObject responseJson = new JSONObject();
                                responseJson.put("code", 1);
                                JSONObject dataJson = new JSONObject();
                                dataJson.put("status", status);
                                responseJson.put("data", dataJson);
                                function.onCallBack(responseJson.toString());
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFailure(Response result) {
                            sendStatusCallback(result, function, status);
                        }
                    }, sheetId, status == 1 ? true : false);
                }
            } else if (23 == actType) {
                final int articleId = jsonObject.optInt("movieSheetId");
                final int status = jsonObject.optInt("status");
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(this);
                } else {
                    MovieDataManager.getInstance().getVersionManager().judgeMovieSheet(14, new ResponseListener() {
                        @Override
                        public void onSuccess(Response result) {
                            try {
                                JSONObject responseJson = new JSONObject();
                                responseJson.put("code", 1);
                                JSONObject dataJson = new JSONObject();
                                dataJson.put("status", status);
                                responseJson.put("data", dataJson);
                                function.onCallBack(responseJson.toString());
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFailure(Response result) {
                            sendStatusCallback(result, function, status);
                        }
                    }, articleId, status == 1 ? true : false);
                }
            } else if (24 == actType) { //通知APP检查app版本更新
                // Opens the update screen when stored version info says a newer build exists.
                // Otherwise shows a toast.
                AppVersionInfo appVersionInfo = MovieDataManager.getInstance().getSensitiveWordManager().getAppVersionInfo();
                if (appVersionInfo != null && appVersionInfo.hasNew()) {
                    Intent intent = new Intent(this, VersionUpdateActivity.class);
                    intent.putExtra("shownotip", false);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "已经是最新版本了", Toast.LENGTH_SHORT).show();
                }
            } else if (25 == actType) {
                // Status 1 follows and status 0 unfollows. Both reply with the returned
                // followState or with code 0 and the message. Other status values send nothing and
                // never call back.
                final int userid = jsonObject.optInt("userId");
                final int status = jsonObject.optInt("status");
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(this);
                } else {
                    if (status == 1) {
                        MovieDataManager.getInstance().getSignManager().followUser(this, 14, new ResponseListener() {
                            @Override
                            public void onSuccess(Response result) {
                                UserPersonalData data = (UserPersonalData) result.getData();
                                try {
                                    JSONObject responseJson = new JSONObject();
                                    responseJson.put("code", 1);
                                    JSONObject dataJson = new JSONObject();
                                    dataJson.put("followState", data.getFollowState());
                                    responseJson.put("data", dataJson);
                                    function.onCallBack(responseJson.toString());
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFailure(Response result) {
                                try {
                                    JSONObject responseJson = new JSONObject();
                                    responseJson.put("code", 0);
                                    responseJson.put("msg", result.getMessage());
                                    function.onCallBack(responseJson.toString());
                                } catch (Exception e) {
                                }
                            }
                        }, userid);
                    } else if (status == 0) {
                        MovieDataManager.getInstance().getSignManager().cancelFollowUser(this, 14, new ResponseListener() {
                            @Override
                            public void onSuccess(Response result) {
                                UserPersonalData data = (UserPersonalData) result.getData();
                                try {
                                    JSONObject responseJson = new JSONObject();
                                    responseJson.put("code", 1);
                                    JSONObject dataJson = new JSONObject();
                                    dataJson.put("followState", data.getFollowState());
                                    responseJson.put("data", dataJson);
                                    function.onCallBack(responseJson.toString());
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFailure(Response result) {
                                try {
                                    JSONObject responseJson = new JSONObject();
                                    responseJson.put("code", 0);
                                    responseJson.put("msg", result.getMessage());
                                    function.onCallBack(responseJson.toString());
                                } catch (Exception e) {
                                }
                            }
                        }, userid);
                    }
                }
            } else if (3 == actType) {
                // A logged-out user starts login, and the page gets code 0 at once instead of a
                // mark request.
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(this);
                    JSONObject responseJson = new JSONObject();
                    responseJson.put("code", 0);
                    function.onCallBack(responseJson.toString());
                    return null;
                }
                final int movieId = jsonObject.getInt("movieId");
                int markStatus = jsonObject.getInt("markStatus");
                MovieDataManager.getInstance().getMovieManager().markMovie(this, 0, new ResponseListener() {
                    @Override
                    public void onSuccess(Response result) {
                        try {
                            JSONObject responseJson = new JSONObject();
                            responseJson.put("code", 1);
                            function.onCallBack(responseJson.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Response result) {
                        try {
                            JSONObject responseJson = new JSONObject();
                            responseJson.put("code", 0);
                            responseJson.put("msg", result.getMessage());
                            function.onCallBack(responseJson.toString());
                        } catch (Exception e) {
                        }
                    }
                }, movieId, markStatus);
            } else if (26 == actType) {
                // Opens the gallery at index over the listed image URLs. Without an "imgList"
                // array the loop throws and the outer catch ends the call.
                JSONArray imgArray = jsonObject.optJSONArray("imgList");
                int index = jsonObject.optInt("index");
                ArrayList<String> imageUrl = new ArrayList<String>();
                for (int i = 0; i < imgArray.length(); i++) {
                    imageUrl.add(imgArray.optString(i));
                }
                AppNavigator.openImageGallery(this, imageUrl, index);
            } else if (27 == actType) {
                final String url = jsonObject.getString("url");
                if (url != null) {
                    // The download runs on a pool thread, not on the bridge call.
                    ThreadUtil.executeInPool(new Runnable() {
                        @Override
                        public void run() {
                            AppInstallChecker.downloadImage(ThemeTopicActivity.this, url, null);
                        }
                    });
                }
            } else if (28 == actType) {
                // Shares straight to one platform without the dialog. platform 1 to 5 selects the
                // share_wechat, share_wechat_circle, share_weibo, share_qq and share_qqzone ids.
                // Any other value leaves id 0 and nothing is shared. The custom overrides are not
                // read here, so the ones from the last actType 1 stay in effect.
                int platform = jsonObject.getInt("platform");
                shareContentType = jsonObject.getInt("type");
                if (1 == shareContentType) {
                    shareTitle = jsonObject.getString("title");
                    shareContent = jsonObject.getString("content");
                    shareImageUrl = jsonObject.getString("imageUrl");
                    shareUrl = jsonObject.getString("url");
                } else {
                    shareTitle = jsonObject.getString("title");
                    shareImageUrl = jsonObject.getString("imageUrl");
                }
                int id = 0;
                if (platform == 1) {
                    id = R.id.share_wechat;
                } else if (platform == 2) {
                    id = R.id.share_wechat_circle;
                } else if (platform == 3) {
                    id = R.id.share_weibo;
                } else if (platform == 4) {
                    id = R.id.share_qq;
                } else if (platform == 5) {
                    id = R.id.share_qqzone;
                }
                if (id > 0) {
                    shareType = 28;
                    shareToPlatform(id);
                }
            } else if (4 == actType) {
                // Fetches the movie and replies with movieInfoToJson's object under "movieInfo",
                // or code 0 with the server message.
                final int movieId = jsonObject.getInt("movieId");
                MovieDataManager.getInstance().getMovieManager().getMovieDetail(0, new ResponseListener() {
                    @Override
                    public void onSuccess(Response result) {
                        MovieInfo movieInfo = (MovieInfo) result.getData();
                        try {
                            JSONObject responseJson = new JSONObject();
                            responseJson.put("code", 1);
                            JSONObject dataJson = new JSONObject();
                            dataJson.put("actType", actType);
                            dataJson.put("movieInfo", movieInfoToJson(movieInfo));
                            responseJson.put("data", dataJson);
                            function.onCallBack(responseJson.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Response result) {
                        try {
                            JSONObject responseJson = new JSONObject();
                            responseJson.put("code", 0);
                            responseJson.put("msg", result.getMessage());
                            function.onCallBack(responseJson.toString());
                        } catch (Exception e) {
                        }
                    }
                }, movieId);
            } else if (29 == actType) {
                // Replaces the title-bar right button with a text button that sends funcType 4 to
                // the page. show 1 makes it visible and any other value hides it.
                ActionTitleBar actionTitleBar = getTitleBar();
                final String btnTxt = jsonObject.optString("btnTxt");
                int show = jsonObject.optInt("show");

                actionTitleBar.setRightButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendShareOpened();
                    }
                }, btnTxt, null);

                if (show == 1) {
                    actionTitleBar.setRightBtnVisible(View.VISIBLE);
                } else {
                    actionTitleBar.setRightBtnVisible(View.GONE);
                }
            } else if (30 == actType) { //补充用户的手机号
                Intent intent = new Intent(this, SettingsBindPhoneActivity.class);
                startActivityForResult(intent, 1234);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only non-empty optional fields are written, so the page must treat each of them as possibly
     * absent. A publish time longer than 10 characters keeps its first 10. hasPlaySource is 1 when
     * the play source count is above 0. Any exception returns the fields written so far.
     */
    private JSONObject movieInfoToJson(MovieInfo info) {
        JSONObject response = new JSONObject();
        try {
            response.put("id", info.getMovieIntroInfo().getId());
            if (!TextUtils.isEmpty(info.getMovieIntroInfo().getTitle())) {
                response.put("title", info.getMovieIntroInfo().getTitle());
            }
            if (!TextUtils.isEmpty(info.getMovieIntroInfo().getImg())) {
                response.put("img", info.getMovieIntroInfo().getImg());
            }

            if (info.getMovieIntroInfo().getNation() != null && info.getMovieIntroInfo().getNation().size() > 0) {
                int nationSize = info.getMovieIntroInfo().getNation().size();
                JSONArray nationJsonArray = new JSONArray();
                for (int j = 0; j < nationSize; j++) {
                    nationJsonArray.put(info.getMovieIntroInfo().getNation().get(j));
                }
                response.put("nation", nationJsonArray);
            }

            if (info.getPersonalizedData() != null) {
                response.put("markState", info.getPersonalizedData().getMarkState());
            }

            if (!TextUtils.isEmpty(info.getMovieIntroInfo().getHeatRatingStr())) {
                response.put("rating", info.getMovieIntroInfo().getHeatRatingStr());
            }

            if (!TextUtils.isEmpty(info.getMovieIntroInfo().getPublishTime())) {
                if (info.getMovieIntroInfo().getPublishTime().length() > 10) {
                    response.put("publishTime", info.getMovieIntroInfo().getPublishTime().substring(0, 10));
                } else {
                    response.put("publishTime", info.getMovieIntroInfo().getPublishTime());
                }
            }

            if (info.getDirectorInfoList() != null && info.getDirectorInfoList().size() > 0) {
                int directorSize = info.getDirectorInfoList().size();
                JSONArray directorArray = new JSONArray();
                for (int j = 0; j < directorSize; j++) {
                    if (!TextUtils.isEmpty(info.getDirectorInfoList().get(j).getName())) {
                        directorArray.put(info.getDirectorInfoList().get(j).getName());
                    }
                }
                response.put("director", directorArray);
            }

            if (info.getActorInfoList() != null && info.getActorInfoList().size() > 0) {
                int actorSize = info.getActorInfoList().size();
                JSONArray actorJsonArray = new JSONArray();
                for (int j = 0; j < actorSize; j++) {
                    if (!TextUtils.isEmpty(info.getActorInfoList().get(j).getName())) {
                        actorJsonArray.put(info.getActorInfoList().get(j).getName());
                    }
                }
                response.put("actorList", actorJsonArray);
            }

            if (info.getMovieIntroInfo().getTypes() != null && info.getMovieIntroInfo().getTypes().size() > 0) {
                int typeSize = info.getMovieIntroInfo().getTypes().size();
                JSONArray typeJsonArray = new JSONArray();
                for (int j = 0; j < typeSize; j++) {
                    typeJsonArray.put(info.getMovieIntroInfo().getTypes().get(j));
                }
                response.put("type", typeJsonArray);
            }

            response.put("hasPlaySource", info.getPlaySourceCount() > 0 ? 1 : 0);
        } catch (Exception e) {
        }
        return response;
    }

    private void sendStatusCallback(Response result, CallBackFunction function, int status) {
        // Code 225 is answered like a success, echoing the status with code 1. Every other failure
        // returns code 0 with the server message.
        if (result.getCode() == 225) {
            try {
                JSONObject responseJson = new JSONObject();
                responseJson.put("code", 1);
                JSONObject dataJson = new JSONObject();
                dataJson.put("status", status);
                responseJson.put("data", dataJson);
                function.onCallBack(responseJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject responseJson = new JSONObject();
                responseJson.put("code", 0);
                responseJson.put("msg", result.getMessage());
                function.onCallBack(responseJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the page's payload as a MessageNotifyInfo, sets its act type from "pageType" and
     * passes it to the notify dispatcher. A parse failure is printed and ignored.
     */
    @Override
    public String handleAction(String param) {
        try {
            JSONObject json = new JSONObject(param);
            int jumpType = json.getInt("pageType");
            MessageNotifyInfo data = MessageNotifyInfo.fromJson(param, MessageNotifyInfo.class);
            data.setActType(jumpType);
            NotifyDispatcher.handleMessageNotify(this, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private void setupWebView(String url) {
        // Runs only once and only with a URL. The layout is inflated against the list with attach
        // false, so it gets list layout params before addHeaderView.
        if (webView == null && url != null) {
            View rootView = LayoutInflater.from(this).inflate(R.layout.activity_critic_webitem, topicListView, false);
            webView = (JSWebView) rootView.findViewById(R.id.webView);
            webView.setOnWebViewPositionListener(new JSWebView.OnBottomReachedListener() {
                @Override
                public void onBottomReached() {
                }
            });

            webView.setWebViewClient(new BridgeWebViewClient(webView) {

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    return super.shouldInterceptRequest(view, url);
                }

                // Runs the image-collect script as each page finishes, before the bridge client's
                // own handling.
                @Override
                public void onPageFinished(WebView view, String url) {
                    //收集图片
                    view.loadUrl(imageCollectScript);
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                // Any certificate error cancels the load, so that resource does not load.
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }
            });

            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Once progress reaches 80, the loading state is cleared after 500 ms. Later
                    // progress updates at or above 80 post this again.
                    if (newProgress >= 80) {
                        ThreadUtil.postToMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setNetState(3);
                            }
                        }, 500);

                        Logger.log("Web", "Web load over");
                    }
                }
            });
            webView.setVerticalScrollBarEnabled(true);

            WebSettings settings = webView.getSettings();
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptEnabled(true);
            // Mixed-content mode exists from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The name must match window.imagelistner in imageCollectScript. It is registered
            // before loadUrl so the first page can call it.
            webView.addJavascriptInterface(new ImageListenerBridge(), "imagelistner");

            // Builds url + "/" + mode + "?m=" + network type, plus "-Tips". With mode "day" this
            // gives url/day?m=<type>-Tips. The mode defaults to "day" when the preference is
            // unset.
            String articleMode = PreferencesProvider.getUserPreferences(this, "common_sp").getString("article_mode", "day");
            String urlLoader = url + "/" + articleMode + "?m=" + DeviceInfo.networkType;
            if (showTips) {
                urlLoader += "-Tips";
            }
            Logger.log("Web", "Web load url: " + urlLoader);
            webView.loadUrl(urlLoader);
            webView.setAppFunctionHandler(this);

            // Not selectable, so taps on the web header are not treated as list item clicks.
            topicListView.addHeaderView(rootView, null, false);
        }
    }


    private class ImageListenerBridge {

        @JavascriptInterface
        public void getImage(String[] array) {
            // The collected URLs are replaced only when the page sends a non-empty array, and
            // empty entries are skipped.
            if (array != null && array.length > 0) {
                imageUrls.clear();
                for (int i = 0; i < array.length; i++) {
                    if (!TextUtils.isEmpty(array[i])) {
                        imageUrls.add(array[i]);
                    }
                }
            }
        }

        public ImageListenerBridge() {

        }
    }

    /**
     * Runs in the page and needs a jQuery-style $ there. For each img under .art_content it takes
     * the ds-gif attribute when set, else ds-src, then passes the array to getImage.
     */
    String imageCollectScript = "javascript:(function() { " +
            "\t\tvar array = new Array(); " +
            "\t\t$('.art_content img').each(function() { " +
            "\t\t\tif($(this).attr('ds-gif')) { " +
            "\t\t\t\tarray.push($(this).attr('ds-gif')); " +
            "\t\t\t} else { " +
            "\t\t\t\tarray.push($(this).attr('ds-src')); " +
            "\t\t\t} " +
            "\t\t}); " +
            "\t\twindow.imagelistner.getImage(array); " +
            " })();";
    private ArrayList<String> imageUrls = new ArrayList<String>();

    /**
     * show 1 shows a share icon whose tap sets shareType 15, opens the share dialog and sends
     * funcType 2 to the page. Any other value hides the right button, including the topic menu
     * button set in onCreate.
     */
    private void configureRightButton(int show) {
        ActionTitleBar actionTitleBar = getTitleBar();
        if (show == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.day_act_share);
            actionTitleBar.setRightBtnVisible(View.VISIBLE);
            actionTitleBar.setRightButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareType = 15;
                    showShareDialog();
                    sendRefreshResult();
                }
            }, "", drawable);
        } else {
            actionTitleBar.setRightBtnVisible(View.GONE);
        }
    }
}
