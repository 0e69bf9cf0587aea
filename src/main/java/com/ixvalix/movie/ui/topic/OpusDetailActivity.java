/*
 * Shows one post and its comments in a pull-to-refresh list, and handles commenting, replying,
 * deleting and praising the post. Every network call goes through the search manager with an
 * integer request type that comes back as Response.getType(). onSuccess and onFailure branch on
 * that type: 0 is the first load, 1 a refresh, 2 the next comment page, 3 a new comment, 5 a
 * reply, 6 a post delete, 7 a comment delete and 8 a praise toggle. Click handlers store the
 * pending reply or delete target in fields before sending a request, and the result branches read
 * and clear them. The inner adapter draws the post as row 0 and hands every other row to a shared
 * sub-comment adapter built over the same comments list.
 */
package com.ixvalix.movie.ui.topic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.CommentInfoGroup;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.OpusData;
import com.ixvalix.movie.data.bean.OpusDetailInfo;
import com.ixvalix.movie.data.bean.OpusStateInfo;
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.data.bean.TopicData;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.StatisticsHandler;
import com.ixvalix.movie.data.manager.UserApi;
import com.ixvalix.movie.ui.adapter.CommentAdapter;
import com.ixvalix.movie.ui.movies.CommentBaseActivity;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.ArrayList;

/**
 * 作品详情
 */
public class OpusDetailActivity extends CommentBaseActivity implements View.OnClickListener,
                                                                ResponseListener,
                                                                MovieDataManager.CommentListener,
                                                                MovieDataManager.UserFlagListener,
                                                                CommentAdapter.CommentActionListener,
                                                                CommentAdapter.ReplyListener{

    /**
     * Post id read from the "opusId" extra; it defaults to -1, so a missing extra closes the
     * screen in onCreate.
     */
    private long opusId;
    private RefreshListView refreshListView;
    private OpusDetailAdapter adapter;

    /**
     * Comments in display order, shared with the sub-comment adapter; onSuccess replaces, appends
     * to or inserts into it, then calls refreshComments.
     */
    private ArrayList<CommentInfo> comments = new ArrayList<CommentInfo>();
    /**
     * Offset for the next comment page. It becomes pageSize after a full load and response start
     * plus pageSize after each extra page, for example 20 and then 40.
     */
    private int nextStartIndex  = 0;
    private boolean hasMore = false;
    private int pageSize = 20;

    /**
     * Comment being replied to; when non-null, onCommentSubmit sends a reply (type 5) instead of a
     * top-level comment (type 3).
     */
    private CommentInfo replyTarget = null;
    /**
     * Top-level comment that holds replyTarget when the reply was started from a nested row; it is
     * always cleared together with replyTarget.
     */
    private CommentInfo replyParent = null;
    /**
     * The click handlers set at most one of these two before opening the menu, and the act_delete
     * branch checks the post first, then the comment.
     */
    private OpusData opusToDelete = null;
    private CommentInfo commentToDelete = null;

    /**
     * Rebuilt on every showMoreMenu call; onClick dismisses it for both delete and cancel.
     */
    private Dialog moreMenuDialog;
    /**
     * Stays null until the first successful load, and the flag callbacks check for that before
     * touching it.
     */
    private OpusData opusData;

    private long resumeTimeMillis;
    /**
     * Source code from the "fr" extra, 0 when absent; onPause uses it to decide whether to log
     * viewing time.
     */
    private int fromSource;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comment_detail);
        ActivityHelper.setupStatusBar(this);

        setTitle("帖子详情");

        Intent intent = getIntent();
        // With no intent or a negative id the activity finishes before any view or listener is set
        // up, so the later lifecycle methods must cope with null views.
        if(intent == null) {
            finish();
        }
        else {
            fromSource = intent.getIntExtra("fr", 0);
            opusId = intent.getLongExtra("opusId", -1);
            if(opusId < 0) {
                finish();
            }
            else {

                refreshListView = (RefreshListView) findViewById(R.id.list);
                refreshListView.setCanRefresh(true);
                // Pull-to-refresh calls loadData(true), which sends request type 1 so the result
                // goes through the refresh branches instead of the first-load ones.
                refreshListView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadData(true);
                    }
                });

                // The adapter is created here but only attached to the list in the type 0/1
                // success branch, once opusData is known to be non-null, because its header row
                // reads opusData.
                adapter = new OpusDetailAdapter();

                findViewById(R.id.comment_input).setOnClickListener(this);
                // The input bar stays hidden until the post has loaded successfully, and a failed
                // first load hides it again.
                findViewById(R.id.comment_input).setVisibility(View.GONE);

                loadData(false);

                // The casts pick the listener overloads, since this class implements both
                // interfaces; onDestroy removes the same two registrations.
                MovieDataManager.getInstance().addMovieListener((MovieDataManager.UserFlagListener) this);
                MovieDataManager.getInstance().addCommentListener((MovieDataManager.CommentListener) this);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any request callbacks still tied to this activity, so late responses do not reach
        // a finished screen.
        MovieDataManager.getInstance().getSearchManager().removeCallbacksOf(this);

        MovieDataManager.getInstance().removeMovieListener((MovieDataManager.UserFlagListener) this);
        MovieDataManager.getInstance().removeCommentListener((MovieDataManager.CommentListener) this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTimeMillis = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Visible time in milliseconds since the last onResume, narrowed to int.
        int resumeDuring = (int)(System.currentTimeMillis() - resumeTimeMillis);
        StatisticsHandler rm = MovieDataManager.getInstance().getRecommendManager();
        // Only a launch with source 55 logs this duration, keyed by the post id as a string.
        if(fromSource != 0 && 55 == fromSource) {
            rm.addLog(82, fromSource, "" + opusId, 1, resumeDuring);
        }
    }

    @Override
    public void onNetRefresh() {
        super.onNetRefresh();
        loadData(false);
    }

    /**
     * Request type 1 for a pull refresh, 0 for a first or retried load; the type selects the
     * success and failure branches.
     */
    private void loadData(boolean isRefresh) {
        final int requestType = isRefresh ? 1 : 0;
        // Net state 0 is only set when the manager accepts the request and this is not a refresh;
        // a refresh relies on the list's own refresh indicator.
        if(MovieDataManager.getInstance().getSearchManager().getTopicOpinionDetail(requestType, this, opusId, pageSize)) {
            if(!isRefresh) {
                setNetState(0);
            }
        }
    }

    private void loadMoreComments() {
        // Type 2 asks for the page starting at nextStartIndex; success appends it and failure only
        // stops the load-more indicator.
        final int requestType = 2;
        MovieDataManager.getInstance().getSearchManager().listAllOpinionComments(requestType, this, opusId, nextStartIndex, pageSize);
    }


    @Override
    public void onSuccess(Response response) {
        int type = response.getType();

        // A first load and a refresh both replace the whole comment list and the post data.
        if(type == 0 || 1 == type) {
            OpusDetailInfo topicDetailInfo = (OpusDetailInfo)response.getData();
            opusData = topicDetailInfo.getOpusData();
            comments.clear();
            if(topicDetailInfo.getCommentList() != null) {
                comments.addAll(topicDetailInfo.getCommentList());
            }
            // Assumes the first page held pageSize comments, so the next page always starts at 20
            // however many actually came back.
            nextStartIndex = pageSize;
            this.hasMore = topicDetailInfo.hasMore();

            // A response with no post or post info closes the screen, because the header row and
            // all post actions need it.
            if(opusData == null || opusData.getOpusInfo() == null) {
                finish();
                return;
            }

            // Only the first load moves the net state to 3; a refresh leaves it as is.
            if(type == 0) {
                setNetState(3);
            }

            if(this.comments.size() <= 0) {
            }

            refreshListView.finishRefreshWithMoreFlag(true, this.hasMore);

            // Load-more is enabled only when the server reports more comments; each successful
            // load installs a fresh listener.
            if(hasMore) {
                refreshListView.setCanLoadMore(true);
                refreshListView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        loadMoreComments();
                    }
                });
            }


            // Only the post's author gets the title-bar menu button, and it targets the post for
            // deletion.
            if(opusData.getOpusInfo().getUserInfo() != null && opusData.getOpusInfo().getUserInfo().getUserId() == MovieDataManager.getInstance().getAccountManager().currentUserId()) {
                getTitleBar().setRightButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        opusToDelete = opusData;
                        commentToDelete = null;
                        showMoreMenu();
                    }
                }, "", getResources().getDrawable(R.drawable.act_more));
            }

            findViewById(R.id.comment_input).setVisibility(View.VISIBLE);

            adapter.refreshComments(comments);
            refreshListView.setAdapter(adapter);

        }
        else if(2 == type) {
            // Appends the next page, skipping any comment whose id is already in the list so an
            // overlapping page adds no duplicates.
            CommentInfoGroup commentInfo = (CommentInfoGroup) response.getData();
            if(commentInfo.getCommentList() != null) {
                int count = commentInfo.getCommentList().size();
                for(int i = 0; i < count; ++i) {
                    CommentInfo item = commentInfo.getCommentList().get(i);
                    if(!containsComment(item)) {
                        comments.add(item);
                    }
                }
            }

            // Offset comes from the page's own start, for example start 20 with pageSize 20 gives
            // 40.
            nextStartIndex = commentInfo.getStartIndex() + pageSize;
            this.hasMore = commentInfo.hasMore();
            refreshListView.finishLoadMoreWithMoreFlag(true, this.hasMore);
            // Load-more is switched off once the server reports no more pages.
            if(!this.hasMore) {
                refreshListView.setCanLoadMore(hasMore);
            }

            adapter.refreshComments(comments);
        }
        else if(3 == type) {
            // insert at the first visible comment row
            int idx = Math.min(refreshListView.getFirstVisiblePosition(), comments.size()) - 1;
            if(idx < 0) {
                idx = 0;
            }
            CommentInfo commentInfo = (CommentInfo) response.getData();
            comments.add(idx, commentInfo);
            adapter.refreshComments(comments);
            // The header's comment and reply counts come from this stat, so it is raised by one
            // locally to match the insert.
            if(opusData.getStatData() != null) {
                opusData.getStatData().setCommentNum(opusData.getStatData().getCommentNum() + 1);
            }
            setNetState(3);
            clearInputText();
        }
        else if(4 == type) {
            adapter.notifyDataSetChanged();
        }
        else if(5 == type) {
            // A reply is placed right after the comment it answers, or at the top if that comment
            // is no longer in the list, and the parent's user info is attached for display.
            if(replyTarget != null) {
                CommentInfo commentInfo = (CommentInfo) response.getData();
                commentInfo.setParentCommentUserInfo(replyTarget.getUserInfo());
                int idx = comments.indexOf(replyTarget);
                if (-1 == idx) {
                    comments.add(0, commentInfo);
                } else {
                    comments.add(idx + 1, commentInfo);
                }
                if(opusData.getStatData() != null) {
                    opusData.getStatData().setCommentNum(opusData.getStatData().getCommentNum() + 1);
                }
            }

            adapter.refreshComments(comments);
            replyTarget = null;
            replyParent = null;
            setNetState(3);
            clearInputText();
        }
        else if(6 == type) {
            // Deleting the post ends the screen; a type 6 result with no pending post only resets
            // the net state.
            if(opusToDelete != null) {
                //删除帖子后返回上页
                finish();
            }
            setNetState(3);
        }
        else if(7 == type) {
            // Removes the first comment with the pending id and lowers the post's comment count by
            // one; the break stops the loop right after the removal.
            if(commentToDelete != null) {
                int count = comments.size();
                for(int i = 0; i < count; ++i) {
                    CommentInfo item = comments.get(i);
                    if(item.getId() == commentToDelete.getId()) {
                        comments.remove(item);
                        if(opusData.getStatData() != null) {
                            opusData.getStatData().setCommentNum(opusData.getStatData().getCommentNum() - 1);
                        }
                        adapter.refreshComments(comments);
                        break;
                    }
                }
                commentToDelete = null;
            }
            setNetState(3);
        }
        else if(8 == type) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear search by id, not by object identity; appending a page of k rows therefore costs
     * about n·k comparisons.
     */
    private boolean containsComment(CommentInfo ciInfo) {
        int count = comments.size();
        for(int i = 0; i < count; ++i) {
            CommentInfo item = comments.get(i);
            if(item.getId() == ciInfo.getId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFailure(Response response) {
        int type = response.getType();
        if(type == 0) {
            // Response code 18 on the first load shows a deleted-post message instead of the error
            // state; both paths hide the input bar.
            if(18 == response.getCode()) {
                showEmptyMessage("帖子已被删除");
            }
            else {
                setNetState(1);
            }
            findViewById(R.id.comment_input).setVisibility(View.GONE);
        }
        else if(1 == type) {
            // Refresh and load-more failures stop their indicators and keep the previous hasMore
            // flag.
            refreshListView.finishRefreshWithMoreFlag(false, hasMore);
        }
        else if(2 == type) {
            refreshListView.finishLoadMoreWithMoreFlag(false, hasMore);
        }
        else if(3 == type || 5 == type) {
            // A failed comment or reply clears the reply target but keeps the typed text, because
            // clearInputText is not called here.
            replyTarget = null;
            replyParent = null;
            setNetState(3);
        }
        else if(6 == type) {
            opusToDelete = null;
            setNetState(3);
        }
        else if(7 == type) {
            commentToDelete = null;
            setNetState(3);
        }
    }

    @Override
    public void onFlagChanged(int code, int response, boolean data) {

    }

    @Override
    public void onFlagRemoved(int code, boolean data) {

    }

    @Override
    public void onFlagRemoved(long response, boolean data) {
        if(opusData == null) {
            return;
        }
        if(opusData.getOpusInfo().getId() == response && opusData.getPersonalizedData() != null) {
            if(opusData.getPersonalizedData().beenPraised() != data) {
                opusData.getPersonalizedData().setBeenPraised(data);
                if(opusData.getStatData() != null) {
                    if(data) {
                        opusData.getStatData().setPraiseNum(opusData.getStatData().getPraiseNum() + 1);
                    }
                    else {
                        opusData.getStatData().setPraiseNum(opusData.getStatData().getPraiseNum() - 1);
                    }
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFlagReset(long response, boolean data) {

    }

    @Override
    public void onFlagChanged(int code, boolean data) {

    }

    @Override
    public void onFlagChanged(int code, long response, boolean data) {

    }

    @Override
    public void onFlagChanged(long response, boolean data) {
        int count = comments.size();
        for(int i = 0; i < count; ++i) {
            CommentInfo item = comments.get(i);
            if(item.getId() == response && item.beenPraised() != data) {
                item.setBeenPraised(data);
                if(data) {
                    item.setPraiseCount(item.getPraiseCount() + 1);
                }
                else {
                    item.setPraiseCount(item.getPraiseCount() - 1);
                }
                break;
            }
        }
    }

    @Override
    public void onCommentAdded(int code, CommentInfo response) {

    }

    @Override
    public void onCommentAdded(int code, long reponse, CommentInfo data) {

    }

    @Override
    public void onCommentChanged(int code, CommentInfo response) {

    }

    @Override
    public void onCommentChanged(int code, long reponse, CommentInfo data) {

    }

    @Override
    public void onCommentRemoved(int code, CommentInfo response) {

    }

    @Override
    public void onCommentRemoved(int code, long reponse, CommentInfo data) {

    }

    @Override
    public void onCommentAdded(int code, int response, CommentInfo data) {

    }

    @Override
    public void onCommentAdded(int code, int subType, long objectId, CommentInfo data) {

    }

    @Override
    public void onCommentRemoved(int code, long response) {

    }

    @Override
    public void onCommentAdded(int code, int subType, long id) {

    }

    @Override
    public void onCommentAdded(long response, CommentInfo data) {

    }

    @Override
    public void onCommentAdded(long type, long id, CommentInfo data) {

    }

    @Override
    public void onCommentAdded(long type, long data) {

    }

    @Override
    public void onCommentChanged(int code, long response) {

    }

    @Override
    public void onCommentAdded(int code, long response) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_input:
                if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(this);
                } else {
                    showInput();
                    // Both the comment and reply paths cap input at 140 characters.
                    setInputLength(140);
                }
                break;
            case R.id.act_delete:
                moreMenuDialog.dismiss();
                UserApi am = MovieDataManager.getInstance().getAccountManager();
                if(am.isLoggedOut()) {
                    SessionManager.startLoginActivity(this);
                }
                else {
                    if(opusToDelete != null) {
                        // Compares the post author's id with the logged-in user's id; a mismatch
                        // shows a toast and sends nothing.
                        if(opusToDelete.getOpusInfo().getUserInfo().getUserId() != am.currentUserId()) {
                            Toast.makeText(this, "只能删除自己发的帖子", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            deleteOpus(opusToDelete);
                        }
                    }
                    else if(commentToDelete != null) {
                        if(commentToDelete.getUserInfo().getUserId() != am.currentUserId()) {
                            Toast.makeText(this, "只能删除自己发的评论", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            deleteComment(commentToDelete);
                        }
                    }
                }
                break;
            case R.id.act_cancel:
                moreMenuDialog.dismiss();
                break;
        }
    }

    private void deleteOpus(OpusData opusInfo) {
        // Sends request type 6, which the onSuccess branch turns into finish(); net state 0 is set
        // only when the manager accepts the request.
        if(MovieDataManager.getInstance().getSearchManager().deleteOpinion(6, this, opusInfo.getOpusInfo().getId())) {
            setNetState(0);
        }
    }

    private void deleteComment(CommentInfo commentInfo) {
        // Sends request type 7; the onSuccess branch removes the comment from the list by id.
        if(MovieDataManager.getInstance().getSearchManager().deleteComment(7, this, commentInfo.getId())) {
            setNetState(0);
        }
    }

    @Override
    public void onCommentSubmit(String data) {
        hideInput();
        if(replyTarget == null) {
            if(MovieDataManager.getInstance().getSearchManager().commentOpinion(this, 3, this, opusId, data)) {
                setNetState(0);
            }
        }
        else {
            if(MovieDataManager.getInstance().getSearchManager().replyComment(this, 5, this, replyTarget.getId(), data)) {
                setNetState(0);
            }
        }
    }

    @Override
    public void onCancel() {
        hideInput();
        replyTarget = null;
        replyParent = null;
    }

    @Override
    public void onContentClick(CommentInfo commentInfo) {
        if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(this);
        }
        else {
            if(commentInfo.getUserInfo().getUserId() == MovieDataManager.getInstance().getAccountManager().currentUserId()) {
                commentToDelete = commentInfo;
                opusToDelete = null;
                showMoreMenu();
            }
            else {
                replyTarget = commentInfo;
                replyParent = null;
                showInputWithHint("回复 " + replyTarget.getUserInfo().getNickName() + ":");
                setInputLength(140);
            }
        }
    }

    @Override
    public void onPraiseClick(CommentInfo commentInfo) {

    }

    @Override
    public void onUserClick(CommentInfo commentInfo) {
        if (commentInfo.isIrrigated()) {
            Toast.makeText(this, "非本站用户，无个人主页", Toast.LENGTH_SHORT).show();
            return;
        }
        int userId = 0;
        if (commentInfo.getExtra() != null && commentInfo.getExtra().getResUser() != null) {
            userId = commentInfo.getExtra().getResUser().getUserId();
        } else {
            userId = commentInfo.getUserInfo().getUserId();
        }
        AppNavigator.openUserDetailQuick(this, userId);
    }

    @Override
    public void onReplyUserClick(CommentInfo commentInfo) {

    }

    @Override
    public void onAuthorClick(CommentInfo commentInfo) {
        if (commentInfo.isIrrigated()) {
            Toast.makeText(this, "非本站用户，无个人主页", Toast.LENGTH_SHORT).show();
            return;
        }
        UserInfo userInfo = commentInfo.getParentCommentUserInfo();
        if (userInfo != null) {
            AppNavigator.openUserDetailQuick(this, userInfo.getUserId());
        }
    }

    @Override
    public void onReplyAuthorClick(CommentInfo commentInfo) {

    }

    private void openAuthorProfile() {
        final UserInfo userInfo = opusData.getOpusInfo().getUserInfo();
        if (userInfo != null) {
            AppNavigator.openUserDetailQuick(this, userInfo.getUserId());
        }
    }

    private void togglePraise() {
        // Sends the opposite of the current praise state as request type 8. If the manager accepts
        // it, the same value is applied locally through onFlagRemoved, so the header changes
        // before the response arrives. getPersonalizedData() must be non-null here.
        if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(this);
        }
        else {
            if(MovieDataManager.getInstance().getSearchManager().judgeOpinion(this, 8, this, opusData.getOpusInfo().getUserInfo().getUserId(), opusId, !opusData.getPersonalizedData().beenPraised())) {
                onFlagRemoved(opusId, !opusData.getPersonalizedData().beenPraised());
            }
        }
    }

    private void openMovieDetail() {
        // Only the first linked movie is opened; with no movies this does nothing.
        if(opusData.getOpusInfo().getMovieDataList() == null || opusData.getOpusInfo().getMovieDataList().size() <= 0) {
            return;
        }

        AppNavigator.openMovieDetail(this, opusData.getOpusInfo().getMovieDataList().get(0).getMovieIntroInfo().getId());
    }

    private void openTopicDetail() {
        TopicData tInfo = opusData.getOpusInfo().getTopicData();
        if(tInfo != null) {
            // A topic with valid state -1 shows a deleted-topic toast instead of opening.
            if(-1 == tInfo.getTopicInfo().getValidState()) {
                Toast.makeText(this, "话题被删除", Toast.LENGTH_SHORT).show();
            }
            else {
                AppNavigator.openTopicDetail(this, opusData.getOpusInfo().getTopicData().getTopicInfo().getId());
            }
        }
    }

    @Override
    public void onReplyClick(CommentInfo commentInfo, CommentInfo commentInfo1) {
        if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(this);
        }
        else {
            if(commentInfo1.getUserInfo().getUserId() == MovieDataManager.getInstance().getAccountManager().currentUserId()) {
                commentToDelete = commentInfo1;
                opusToDelete = null;
                showMoreMenu();
            }
            else {
                replyTarget = commentInfo1;
                replyParent = commentInfo;
                showInputWithHint("回复 " + replyTarget.getUserInfo().getNickName() + ":");
                setInputLength(140);
            }
        }
    }

    @Override
    public void onSubCountClick(CommentInfo commentInfo) {

    }

    @Override
    public void onExtraClick(CommentInfo commentInfo) {

    }

    @Override
    public void onFriendsClick() {

    }

    private void showMoreMenu() {
        // Builds a new menu dialog each time; both of its buttons go to this activity's onClick.
        final View layout = getLayoutInflater().inflate(R.layout.dialog_comment_detail, null);
        layout.findViewById(R.id.act_delete).setOnClickListener(this);
        layout.findViewById(R.id.act_cancel).setOnClickListener(this);

        moreMenuDialog = new Dialog(this, R.style.custom_dialog);
        moreMenuDialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = moreMenuDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        // Moves the window down by the display height and makes it full width, so the menu is
        // placed at the lower part of the screen.
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        moreMenuDialog.onWindowAttributesChanged(lp);
        moreMenuDialog.setCanceledOnTouchOutside(true);
        moreMenuDialog.show();
    }

    /**
     * Composite adapter: position 0 is the post header, and every position i ≥ 1 is the
     * sub-comment adapter's row i-1.
     */
    class OpusDetailAdapter extends BaseAdapter {

        class HeaderViewHolder {
            public ImageView avatar;
            public ImageView level;
            public TextView nickname, authorTag, date;
            public TextView content, commentCount, replyCount, praiseCount;
            public ImageView praiseIcon;
            public View contentFrame, movieCard;
            public ImageView movieCover;
            public TextView movieTitle, movieType, movieDuration;
            public View topicDivider, topicContainer;
            public TextView topicInfo;
        }

        private CommentAdapter.SubCommentAdapter commentAdapter;
        private int nicknameColor;
        private int secondaryTextColor;

        public OpusDetailAdapter() {
            // The sub-comment adapter reports comment actions and reply taps back to this activity
            // and starts out on the shared comments list.
            commentAdapter = new CommentAdapter.SubCommentAdapter(OpusDetailActivity.this);
            commentAdapter.setActionListener(OpusDetailActivity.this);
            commentAdapter.setReplyListener(OpusDetailActivity.this);
            commentAdapter.setData(null, comments);
            commentAdapter.setLayoutMode(2);
            nicknameColor = getResources().getColor(R.color.comment_nickname_color);
            secondaryTextColor = getResources().getColor(R.color.color_black_40);
        }

        public void refreshComments(ArrayList<CommentInfo> commentInfos) {
            commentAdapter.setData(null, commentInfos);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // One header row plus all comment rows; with no comments the list shows just the post.
            return commentAdapter.getCount() + 1;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public Object getItem(int i) {
            if(i == 0) {
                return opusData;
            }
            return commentAdapter.getItem(i-1);
        }

        @Override
        public int getViewTypeCount() {
            // View types are shifted by one so the header keeps type 0, for example sub-adapter
            // type 0 becomes 1.
            return commentAdapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int i) {
            if(i == 0) {
                return 0;
            }
            return commentAdapter.getItemViewType(i - 1) + 1;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if(i == 0) {
                return buildHeaderView(i, view, viewGroup);
            }
            return commentAdapter.getView(i - 1, view, viewGroup);
        }

        private View buildHeaderView(int i, View view, ViewGroup viewGroup) {
            // Inflates and wires the header once per recycled view, then binds from opusData on
            // every call; opusData must be non-null, which holds because the adapter is only
            // attached after a successful load.
            if(view == null) {
                view = View.inflate(OpusDetailActivity.this, R.layout.card_content_opus, null);
                HeaderViewHolder holder = new HeaderViewHolder();
                view.setTag(holder);

                holder.avatar = (ImageView) view.findViewById(R.id.user_avatar);
                holder.level = (ImageView) view.findViewById(R.id.level);
                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openAuthorProfile();
                    }
                });
                holder.nickname = (TextView) view.findViewById(R.id.user_nickname);
                holder.authorTag = (TextView) view.findViewById(R.id.user_nickname_author);
                holder.date = (TextView) view.findViewById(R.id.comment_date);
                holder.content = (TextView) view.findViewById(R.id.comment_content);
                holder.commentCount = (TextView) view.findViewById(R.id.comment_count);
                holder.replyCount = (TextView) view.findViewById(R.id.comment_count1);
                holder.praiseCount = (TextView) view.findViewById(R.id.comment_praise_count);
                holder.praiseIcon = (ImageView) view.findViewById(R.id.comment_praise_icon);
                view.findViewById(R.id.comment_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                // togglePraise runs first and flips the local state when the request is accepted,
                // so this check sees the new state and plays the animation only when the post has
                // just become praised.
                view.findViewById(R.id.comment_praise_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        togglePraise();
                        if (!opusData.getPersonalizedData().beenPraised()) {
                        }
                        else {
                            Animation anim = AnimationUtils.loadAnimation(OpusDetailActivity.this, R.anim.praise_anim);
                            view.findViewById(R.id.comment_praise_icon).startAnimation(anim);
                        }
                    }
                });
                holder.contentFrame = view.findViewById(R.id.comment_content_frame);
                holder.movieCard = view.findViewById(R.id.card_content_movie);
                holder.movieCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openMovieDetail();
                    }
                });
                holder.movieCover = (ImageView)view.findViewById(R.id.movie_cover);
                holder.movieTitle = (TextView)view.findViewById(R.id.movie_title);
                holder.movieType = (TextView)view.findViewById(R.id.movie_type);
                holder.movieDuration = (TextView)view.findViewById(R.id.movie_duration);
                holder.topicDivider = view.findViewById(R.id.topic_info_container_div);
                holder.topicContainer = view.findViewById(R.id.topic_info_container);
                holder.topicContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTopicDetail();
                    }
                });
                holder.topicInfo = (TextView)view.findViewById(R.id.topic_info);
            }

            HeaderViewHolder holder = (HeaderViewHolder) view.getTag();


            if (opusData.getOpusInfo().getUserInfo() != null) {
                // Appends a size suffix to the portrait URL and falls back to the default avatar
                // drawable.
                ImageLoadHelper.loadCircleImageWithPlaceholder(OpusDetailActivity.this, holder.avatar, R.drawable.avatar, opusData.getOpusInfo().getUserInfo().getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
                //级别图标
                UserBadgeUtils.setUserBadge(opusData.getOpusInfo().getUserInfo(), holder.level);
                //昵称
                holder.nickname.setText(opusData.getOpusInfo().getUserInfo().getNickName());
                //作者
                holder.authorTag.setVisibility(View.GONE);
            }
            //时间
            String dateStr = "";
            // An empty publish time leaves the date blank instead of formatting it.
            if (!TextUtils.isEmpty(opusData.getOpusInfo().getPubDateTime())) {
                dateStr = TimeUtil.transTime(opusData.getOpusInfo().getPubDateTime());
            }
            holder.date.setText(dateStr);
            holder.content.setText(opusData.getOpusInfo().getContent());

            //评论数、点赞数、是否点赞
            int commentCount = 0, praiseCount = 0;
            if (opusData.getStatData() != null) {
                commentCount = opusData.getStatData().getCommentNum();
                praiseCount = opusData.getStatData().getPraiseNum();
            }
            // Without personalized data the praise icon defaults to selected.
            boolean beenPraised = true;
            if (opusData.getPersonalizedData() != null) {
                beenPraised = opusData.getPersonalizedData().beenPraised();
            }
            holder.commentCount.setText("" + commentCount);
            // Total replies and the comment counter both come from the same comment-number stat.
            holder.replyCount.setText("共 " + commentCount + " 条回复");
            holder.praiseCount.setText("" + praiseCount);
            holder.praiseIcon.setSelected(beenPraised);

            boolean hasMovie, hasTopic;
            MovieInfo movieInfo = null;
            // Only the first linked movie is shown on the card.
            if (opusData.getOpusInfo().getMovieDataList() != null && opusData.getOpusInfo().getMovieDataList().size() > 0) {
                movieInfo = opusData.getOpusInfo().getMovieDataList().get(0);
            }

            if (movieInfo == null) {
                holder.movieCard.setVisibility(View.GONE);
                hasMovie = false;
            } else {
                holder.movieCard.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadImageWithPlaceholder(OpusDetailActivity.this, holder.movieCover, R.drawable.default_movie_cover, movieInfo.getMovieIntroInfo().getImg() + "-w175h250");
                holder.movieTitle.setText(movieInfo.getMovieIntroInfo().getTitle());
                if (movieInfo.getMovieIntroInfo().getTypes() != null) {
                    // Genres are joined with " / ", for example ["A", "B"] becomes "A / B".
                    String types = "";
                    int count = movieInfo.getMovieIntroInfo().getTypes().size();
                    for (int idx = 0; idx < count; ++idx) {
                        if (idx == 0) {
                            types = movieInfo.getMovieIntroInfo().getTypes().get(idx);
                        }
                        else {
                            types = types + " / " + movieInfo.getMovieIntroInfo().getTypes().get(idx);
                        }
                    }
                    holder.movieType.setText(types);
                }
                else {
                    holder.movieType.setText("");
                }
                holder.movieDuration.setText(movieInfo.getMovieIntroInfo().getLenthStr());
                hasMovie = true;
            }

            TopicData topicInfo = opusData.getOpusInfo().getTopicData();
            if (topicInfo == null) {
                holder.topicContainer.setVisibility(View.GONE);
                hasTopic = false;
            } else {
                holder.topicContainer.setVisibility(View.VISIBLE);
                hasTopic = true;
                // A deleted topic, valid state -1, is shown in grey secondary text instead of the
                // titled link color.
                if (-1 == topicInfo.getTopicInfo().getValidState()) {
                    holder.topicInfo.setTextColor(secondaryTextColor);
                    holder.topicInfo.setText("话题被删除");
                }
                else {
                    holder.topicInfo.setTextColor(nicknameColor);
                    holder.topicInfo.setText("话题：" + topicInfo.getTopicInfo().getTitle());
                }
            }

            // The divider is shown only when both the movie card and the topic row are visible.
            if (hasMovie && hasTopic) {
                holder.topicDivider.setVisibility(View.VISIBLE);
            } else {
                holder.topicDivider.setVisibility(View.GONE);
            }

            return view;
        }
    }
}
