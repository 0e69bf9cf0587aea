/*
 * Shows one first-level comment and its paged replies for one of five content kinds, chosen by the
 * integer "type" extra: 1 a movie, 2 and 3 two article variants, 4 an item opened by lightId, 5 a
 * movie set. The signed-in user can reply, praise and delete here. Every network call goes through
 * a MovieDataManager sub-manager picked by type, passing this activity as listener plus a request
 * code: 0 first load, 1 pull refresh, 2 next page, 3 reply to the parent, 4 praise, 5 reply to a
 * reply, 6 delete. onSuccess and onFailure branch on that code, keeping results in parentComment,
 * commentList and one of movieInfo, articleInfo or movieSetInfo. The inner CommentAdapter draws
 * the parent as a header row above a SubCommentAdapter that renders commentList, and listeners
 * registered in onCreate are removed in onDestroy.
 */
package com.ixvalix.movie.ui.movies;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.ixvalix.movie.data.bean.LightCommentDetailInfo;
import com.ixvalix.movie.data.bean.MovieArticleCommentDetailInfo;
import com.ixvalix.movie.data.bean.MovieArticleInfo;
import com.ixvalix.movie.data.bean.MovieCommentDetailInfo;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieIntroInfo;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfo;
import com.ixvalix.movie.data.bean.MovieSetCommentDetailInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.StatisticsHandler;
import com.ixvalix.movie.data.manager.UserApi;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.ArrayList;

/**
 * Acts as the response listener for its own requests, as MovieDataManager's comment and user-flag
 * listener for change notices, and as the shared comment adapter's action and reply listener, so
 * clicks and results for this screen all end in methods of this class.
 */
public class CommentDetailActivity extends CommentBaseActivity implements View.OnClickListener, ResponseListener, MovieDataManager.CommentListener, MovieDataManager.UserFlagListener, com.ixvalix.movie.ui.adapter.CommentAdapter.CommentActionListener, com.ixvalix.movie.ui.adapter.CommentAdapter.ReplyListener {

    /**
     * Content kind from the intent. onCreate accepts only 1 to 5, and every type switch below
     * sends anything other than 1, 2, 4 and 5 down the type-3 article branch.
     */
    private int     type;
    /**
     * Id of the first-level comment whose replies are shown. A negative value, including the -1
     * default when the extra is absent, makes onCreate finish.
     */
    private long    commentId;
    /**
     * Read only by type-4 code: the header's see button opens it, and deleteComment passes it
     * along with the comment id.
     */
    private int     lightId;
    /**
     * First-level comment drawn in the header row. It is filled by the first successful load and
     * is also the default target of replies and deletes.
     */
    private CommentInfo         parentComment;
    /**
     * onSuccess fills movieInfo for type 1, articleInfo for types 2 and 3 and movieSetInfo for
     * type 5. The header shows a card for each non-null one, and several listener callbacks use
     * their nullness to tell which kind of screen this is.
     */
    private MovieInfo           movieInfo;
    private MovieArticleInfo    articleInfo;
    private MovieSetCollectionInfo movieSetInfo;

    /**
     * Replies below the header. A first load or refresh replaces the list wholesale, later pages
     * extend it while skipping ids already present, and it is handed to the adapter again after
     * every change.
     */
    private ArrayList<CommentInfo>  commentList = new ArrayList<CommentInfo>();
    private RefreshListView         listView;
    private CommentAdapter          adapter;

    /**
     * Offset sent with the next page request. It is pageSize after the first page, then the
     * server's startIndex plus pageSize, so a page starting at 30 sets it to 60.
     */
    private int             nextOffset = 0;
    /**
     * Whether the server reported further replies. This drives the list's load-more switch and is
     * kept unchanged when a refresh or page request fails.
     */
    private boolean         hasMore = false;
    private int             pageSize = 30;
    /**
     * Reply being answered. When it is null, the next submission replies to parentComment with
     * request code 3; when set, it uses code 5 and this reply's id.
     */
    private CommentInfo     replyTarget = null;
    /**
     * Top-level reply that the answered reply sits under. onReplyClick sets it, and it is cleared
     * everywhere replyTarget is.
     */
    private CommentInfo     replyParent = null;
    /**
     * Comment chosen for deletion. Null means the parent comment, and a successful delete while it
     * is null closes the screen.
     */
    private CommentInfo     deleteTarget = null;
    /**
     * Latest bottom action dialog. showActionDialog rebuilds it on every call, and onClick
     * dismisses it.
     */
    private Dialog          actionDialog;
    /**
     * Time of the last onResume in milliseconds, used by onPause to measure the visit.
     */
    private long            resumeTime;

    /**引导进详情*/
    private int fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        ActivityHelper.setupStatusBar(this);
        setTitle(R.string.comment_detail_title);
        // A missing intent closes the screen at once, and nothing below is set up in that case.
        Intent   intent = getIntent();
        if(null == intent) {
            this.finish();
        } else {
            // The -1 defaults for type and commentId make the validation below fail whenever
            // either extra is absent.
            type = intent.getIntExtra("type", -1);
            commentId = intent.getLongExtra("commentId", -1);
            lightId = intent.getIntExtra("lightId",0);
            // Entry source. Only the value 60 triggers the extra event logging in onResume and the
            // statistics entry in onPause.
            fromSource = intent.getIntExtra("fr",0);
            boolean     correct = false;
            // Type must be 1 to 5 and commentId non-negative. Anything else closes the screen
            // before any view, request or listener is set up.
            if(1 == type || 2 == type || 3 == type || 4 == type || 5 == type) {
                correct = true;
            }
            if(commentId < 0) {
                correct = false;
            }
            if(!correct) {
                this.finish();
            } else {
                listView = (RefreshListView) findViewById(R.id.list);
                // Pull-down reloads the first page with request code 1, which replaces commentList
                // instead of appending to it.
                listView.setCanRefresh(true);
                listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadComments(true);
                    }
                });

                // The adapter is created before any data arrives. onSuccess later hands it the
                // loaded parent and replies and attaches it to the list.
                adapter = new CommentAdapter();
                // Only type 4 shows the header's see button, which opens the information detail
                // for lightId.
                if(4 == type){
                    adapter.setSeeButton(true,"查看原资讯");
                    adapter.setSeeClickListener(new SeeClickListener() {
                        @Override
                        public void onSeeClick(View view) {
                            AppNavigator.openInformationDetail(CommentDetailActivity.this, lightId);
                        }
                    });
                }


                // The input bar stays hidden until the first load succeeds, since replies need
                // parentComment. onSuccess makes it visible, and a failed initial load hides it
                // again.
                findViewById(R.id.comment_input).setOnClickListener(this);
                findViewById(R.id.comment_input).setVisibility(View.GONE);

                // Logs an event per content type when the emoji panel opens; types 2 and 3 share
                // one event name.
                inputLayout.setOnEmojiClick(new InputCommentView.EmojiClickListener() {
                    @Override
                    public void onEmojiShown() {
                        if (type == 1) {
                            EventLogger.logEvent(CommentDetailActivity.this, "emoii_film");
                        } else if (type == 2) {
                            EventLogger.logEvent(CommentDetailActivity.this, "emoji_article");
                        } else if (type == 3) {
                            EventLogger.logEvent(CommentDetailActivity.this, "emoji_article");
                        } else if(type == 4){

                        }
                    }
                });
                // Listeners are registered after the first request is sent. onDestroy removes them
                // together with the pending callbacks.
                loadComments(false);
                MovieDataManager.getInstance().addMovieListener(this);
                MovieDataManager.getInstance().addCommentListener(this);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the start of the visit that onPause times.
        resumeTime = System.currentTimeMillis();

        if(fromSource!=0){
            if (60 == fromSource) {
                EventLogger.logEvent(CommentDetailActivity.this, "commentdetail_fromsubscribe");
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Elapsed milliseconds since onResume, narrowed to int. For example, a resume at 10000 and
        // a pause at 14500 gives 4500.
        int length = (int)(System.currentTimeMillis() - resumeTime);
        StatisticsHandler statisticsHandler = MovieDataManager.getInstance().getRecommendManager();

        // Only visits entered with source 60 are recorded, with the duration passed as the last
        // argument.
        if (fromSource != 0){
            if(60==fromSource){
                statisticsHandler.addLog(102,fromSource,"",1,length);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops callbacks held for this activity by the movie and comment managers, then
        // unregisters the change listeners added in onCreate.
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getCommentManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().removeMovieListener(this);
        MovieDataManager.getInstance().removeCommentListener(this);
    }

    @Override
    public void onNetRefresh() {
        // Retries the initial load rather than a pull refresh, so the loading state is shown
        // again.
        super.onNetRefresh();
        this.loadComments(false);
    }

    /**
     * Sends the first-page request for the current type. Request code 1 for pull-down and 0
     * otherwise tells onSuccess whether to also reset the net state. Each manager call returns
     * whether the request was issued, and only an issued initial load shows the loading state.
     */
    private void loadComments(boolean isPullDown) {
        if(1 == type) {
            if(MovieDataManager.getInstance().getMovieManager().getMovieCommentDetail(isPullDown ? 1 : 0, this,
                    commentId, pageSize)) {
                if(!isPullDown) {
                    setNetState(0);
                }
            }
        } else if(2 == type) {
            // the request is sent first; the loading state is only shown for the initial load
            if(MovieDataManager.getInstance().getCommentManager().getArticleCommentDetail(isPullDown ? 1 : 0, this, 0,
                    commentId, pageSize) && !isPullDown) {
                setNetState(0);
            }

        }
        else if(4 == type) {
            // Types 4 and 5 use their own managers and take no article flag.
            if(MovieDataManager.getInstance().getConfigManager().getLightInfoCommentDetailInfo(isPullDown ? 1 : 0, this,
                    commentId, pageSize) && !isPullDown) {
                setNetState(0);
            }
        } else if(5 == type){
            if(MovieDataManager.getInstance().getVersionManager().getMovieSheetCommentDetailInfo(isPullDown ? 1 : 0, this,
                    commentId, pageSize) && !isPullDown){
                setNetState(0);
            }
        }
        else {
            // Type 3 reaches this branch and differs from type 2 only in passing flag 1 instead of
            // 0.
            if(MovieDataManager.getInstance().getCommentManager().getArticleCommentDetail(isPullDown ? 1 : 0, this, 1,
                    commentId, pageSize) && !isPullDown) {
                setNetState(0);
            }
        }
    }

    /**
     * Requests the page after nextOffset with request code 2, which onSuccess merges into
     * commentList. Types 1 to 3 send nextOffset explicitly, while types 4 and 5 repeat their
     * detail call with code 2 and no offset argument.
     */
    private void loadNextPage() {
        if(1 == type) {
            MovieDataManager.getInstance().getMovieManager().listMovieCommentReplies(2, this, commentId,
                    nextOffset, pageSize);
        } else if(2 == type) {
            MovieDataManager.getInstance().getCommentManager().listArticleCommentReply(2, this, 0, commentId,
                    nextOffset, pageSize);
        } else if(4 == type){
            if(!MovieDataManager.getInstance().getConfigManager().getLightInfoCommentDetailInfo(2,this,commentId,pageSize)){

            }
        } else if(5 == type){
            if(!MovieDataManager.getInstance().getVersionManager().getMovieSheetCommentDetailInfo(2,this,commentId,pageSize)){

            }
        }
        else {
            MovieDataManager.getInstance().getCommentManager().listArticleCommentReply(2, this, 1, commentId,
                    nextOffset, pageSize);
        }
    }

    /**
     * Handles every successful response. The branch is chosen by the request code the call site
     * passed, not by the content type.
     */
    @Override
    public void onSuccess(Response response) {
        // This local type holds the request code and shadows the content-type field, which is read
        // as this.type throughout this method.
        int     type = response.getType();
        // Codes 0 and 1 are full loads: they replace the parent, the reply list and the header
        // info, then rebuild the list settings.
        if(0 == type || 1 == type) {
            if(1 == this.type) {
                MovieCommentDetailInfo data = (MovieCommentDetailInfo) response.getData();
                parentComment = data.getFirstLevelParentComment();
                commentList = data.getCommentReplyList();
                if(null == commentList) {
                    commentList = new ArrayList<CommentInfo>();
                }
                // The first page covered offsets 0 to pageSize - 1, so the next page starts at
                // pageSize, which is 30 by default.
                nextOffset = this.pageSize;
                hasMore = data.hasMore();
                // The movie payload carries only intro info, so it is wrapped in a new MovieInfo
                // for the header card and for the null checks elsewhere.
                MovieIntroInfo  introInfo = data.getMovieInfo();
                if(null != introInfo) {
                    movieInfo = new MovieInfo();
                    movieInfo.setMovieIntroInfo(introInfo);
                }
                // A movie screen needs both the parent comment and the movie to draw, so it closes
                // if either is missing.
                if(null == parentComment || null == movieInfo) {
                    this.finish();
                    return;
                }
            }else if(4==this.type){
                LightCommentDetailInfo data = (LightCommentDetailInfo) response.getData();
                parentComment = data.getFirstLevelParentComment();
                commentList = data.getCommentReplyList();
                if(null == commentList) {
                    commentList = new ArrayList<>();
                }
                nextOffset = this.pageSize;
                hasMore = data.hasMore();
                // Type 4 has no header card of its own, so only the parent comment is required.
                if(null == parentComment) {
                    this.finish();
                    return;
                }
            }else if(5 == this.type){
                MovieSetCommentDetailInfo data = (MovieSetCommentDetailInfo) response.getData();
                parentComment = data.getFirstLevelParentComment();
                commentList = data.getCommentReplyList();
                if(null == commentList) {
                    commentList = new ArrayList<>();
                }
                nextOffset = this.pageSize;
                hasMore = data.hasMore();
                // The movie set may be null, in which case the header hides its card.
                movieSetInfo = data.getMovieSheetInfo();
                if(null == parentComment) {
                    this.finish();
                    return;
                }
            }
            else {
                // Types 2 and 3 share the article payload, and both require its article info.
                MovieArticleCommentDetailInfo data = (MovieArticleCommentDetailInfo) response.getData();
                parentComment = data.getFirstLevelParentComment();
                commentList = data.getCommentReplyList();
                if(null == commentList) {
                    commentList = new ArrayList<CommentInfo>();
                }
                nextOffset = this.pageSize;
                hasMore = data.hasMore();
                articleInfo = data.getArticleInfo();
                if(null == parentComment || null == articleInfo) {
                    this.finish();
                    return;
                }
            }
            // Only the initial load changes the net state; a pull refresh leaves it alone.
            if(0 == type) {
                setNetState(3);
            }
            if(this.commentList.size() > 0) {

            }
            // Ends the pull-down indicator. Load more is switched on only here, and the page
            // handler switches it off once hasMore turns false.
            listView.finishRefreshWithMoreFlag(true, hasMore);
            if(hasMore) {
                listView.setCanLoadMore(true);
                listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        loadNextPage();
                    }
                });
            }
            // When the signed-in user owns the parent comment, the title bar gets a menu button.
            // It clears deleteTarget first so the dialog's delete acts on the parent.
            if (parentComment.getUserInfo().getUserId() == MovieDataManager.getInstance().getAccountManager().currentUserId()) {
                getTitleBar().setRightButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentDetailActivity.this.deleteTarget = null;
                        showActionDialog();
                    }
                }, "", getResources().getDrawable(R.drawable.act_more));
            }
            // The input becomes usable only once a parent comment exists to reply to.
            findViewById(R.id.comment_input).setVisibility(View.VISIBLE);
            adapter.setComments(parentComment, commentList);
            // The adapter is set again on every full load, so the list is rebound from the top.
            listView.setAdapter(adapter);
        } else if(2 == type) {
            // Code 2 is a further page. New replies are appended in server order, skipping any id
            // already present, so replies inserted locally after a submission are not listed
            // twice.
            CommentInfoGroup data = (CommentInfoGroup) response.getData();
            if(null != data.getCommentList()) {
                for(int i = 0, size = data.getCommentList().size(); i < size; i++) {
                    CommentInfo comment = data.getCommentList().get(i);
                    if(!this.containsComment(comment)) {
                        this.commentList.add(comment);
                    }
                }
            }
            // Example: startIndex 30 with pageSize 30 makes the next request start at 60.
            nextOffset = data.getStartIndex() + this.pageSize;
            this.hasMore = data.hasMore();
            listView.finishLoadMoreWithMoreFlag(true, hasMore);
            // Load more is re-enabled only by a later full load that reports more pages.
            if(!hasMore) {
                listView.setCanLoadMore(hasMore);
            }
            adapter.setComments(parentComment, commentList);
        } else if(3 == type) {
            int index = listView.getFirstVisiblePosition();
            // Examples: first visible position 5 with 10 replies inserts at index 4. First visible
            // position 0, the header, gives -1, clamped to 0. First visible position 20 with 8
            // replies gives 7, just before the last reply.
            index = Math.min(index, commentList.size()) - 1;
            if(index < 0) {
                index = 0;
            }
            CommentInfo comment = (CommentInfo) response.getData();
            commentList.add(index, comment);
            adapter.setComments(parentComment, commentList);
            setNetState(3);
            clearInputText();
            // Movie set screens report each successful reply with the set's name and id.
            if (this.type == 5 && this.movieSetInfo != null && this.movieSetInfo.getMovieSet() != null) {
                EventLogger.logEventWithParams(CommentDetailActivity.this, "filmlist_comment_success", new String[] {"movieSetName", "movieSetId"}, new String[] {movieSetInfo.getMovieSet().getName(), "" + movieSetInfo.getMovieSet().getId()});
            }
        } else if(4 == type) {
            adapter.notifyDataSetChanged();
        } else if(5 == type) {
            if(null != replyTarget) {
                CommentInfo comment = (CommentInfo) response.getData();
                comment.setParentCommentUserInfo(replyTarget.getUserInfo());
                int     index = commentList.indexOf(replyTarget);
                if(-1 == index) {
                    commentList.add(0, comment);
                } else {
                    commentList.add(index + 1, comment);
                }
            }
            adapter.setComments(parentComment, commentList);
            replyTarget = null;
            replyParent = null;
            setNetState(3);
            clearInputText();
            if (this.type == 5 && this.movieSetInfo != null && this.movieSetInfo.getMovieSet() != null) {
                EventLogger.logEventWithParams(CommentDetailActivity.this, "filmlist_comment_success", new String[] {"movieSetName", "movieSetId"}, new String[] {movieSetInfo.getMovieSet().getName(), "" + movieSetInfo.getMovieSet().getId()});
            }
        } else if(6 == type) {
            // Deleting the parent comment leaves nothing to show, so the screen closes; deleting a
            // reply only clears the target here.
            if(null == deleteTarget) {
                this.finish();
            }
            deleteTarget = null;
        }
    }

    /**
     * Linear scan by id over the current replies. Merging m incoming replies into n existing ones
     * costs up to n times m comparisons.
     */
    private boolean containsComment(CommentInfo comment) {
        for(int i = 0, size = commentList.size(); i < size; i++) {
            if(commentList.get(i).getId() == comment.getId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFailure(Response response) {
        // Uses the same request codes as onSuccess, and the local type shadows the content-type
        // field here too.
        int     type = response.getType();
        if(0 == type) {
            // Code 18 on the initial load shows a fixed message in place of the error state.
            if (18 == response.getCode()) {
                showEmptyMessage("评论已被删除");
            } else {
                setNetState(1);
            }
            // Without a loaded parent there is nothing to reply to, so the input stays hidden.
            findViewById(R.id.comment_input).setVisibility(View.GONE);
        } else if(1 == type) {
            // Refresh and page failures only stop the list indicators and keep the previous
            // hasMore.
            listView.finishRefreshWithMoreFlag(false, hasMore);
        } else if(2 == type) {
            listView.finishLoadMoreWithMoreFlag(false, hasMore);
        } else if(3 == type || 5 == type) {
            // A failed reply drops its target so the next submission goes to the parent comment,
            // and it resets the net state that was set when the reply was sent.
            replyTarget = null;
            replyParent = null;
            setNetState(3);
        } else if(6 == type) {
            deleteTarget = null;
        }
    }

    /**
     * The flag callbacks with empty bodies exist to satisfy the listener interface; only
     * onFlagChanged(long, boolean) updates this screen.
     */
    @Override
    public void onFlagChanged(int type, int id, boolean favorite) {

    }

    @Override
    public void onFlagChanged(int id, boolean followed) {

    }

    @Override
    public void onFlagRemoved(long userId, boolean followed) {

    }

    @Override
    public void onFlagReset(long articleId, boolean favorite) {

    }

    @Override
    public void onFlagRemoved(int movieId, boolean favorite) {

    }

    @Override
    public void onFlagChanged(int type, long commentId, boolean praised) {

    }

    /**
     * Applies a praise change to the matching reply and to the parent comment, which is kept
     * outside commentList. A comment changes only when its flag differs from praised, so a
     * repeated notice leaves counts alone: a count of 7 becomes 8 on the first praise and stays 8
     * on a repeat. onPraiseClick calls this directly once its request is sent.
     */
    @Override
    public void onFlagChanged(long id, boolean praised) {
        for(int i = 0, count = commentList.size(); i < count; i++) {
            CommentInfo comment = commentList.get(i);
            if(null != comment && comment.getId() == id && comment.beenPraised() != praised) {
                comment.setBeenPraised(praised);
                if(praised) {
                    comment.setPraiseCount(comment.getPraiseCount() + 1);
                } else {
                    comment.setPraiseCount(comment.getPraiseCount() - 1);
                }
                adapter.notifyDataSetChanged();
                // Only the first reply with a matching id is updated.
                break;
            }
        }
        CommentInfo parentComment = this.parentComment;
        if(null != parentComment && parentComment.getId() == id && parentComment.beenPraised() != praised) {
            parentComment.setBeenPraised(praised);
            if(praised) {
                parentComment.setPraiseCount(parentComment.getPraiseCount() + 1);
            } else {
                parentComment.setPraiseCount(parentComment.getPraiseCount() - 1);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCommentAdded(int type, CommentInfo commentInfo) {

    }

    /**
     * Mirrors a newly added sub-reply into the matching reply and into the parent: the count grows
     * by one and a copy made by a JSON round-trip is attached, so this screen holds its own
     * instance. The reply list is searched only on movie screens, where movieInfo is set.
     */
    @Override
    public void onCommentAdded(int type, long parentId, CommentInfo commentInfo) {
        CommentInfo subComment = CommentInfo.fromJson(commentInfo.toJson(), CommentInfo.class);
        if(null != movieInfo) {
            for(int i = 0, count = commentList.size(); i < count; i++) {
                CommentInfo comment = commentList.get(i);
                if(comment.getId() == parentId) {
                    comment.setSubCommentCount(comment.getSubCommentCount() + 1);
                    comment.addSubComment(subComment);
                    break;
                }
            }
        }
        if(null != parentComment && parentComment.getId() == parentId) {
            parentComment.setSubCommentCount(parentComment.getSubCommentCount() + 1);
            parentComment.addSubComment(subComment);
        }
    }

    @Override
    public void onCommentChanged(int type, CommentInfo commentInfo) {

    }

    @Override
    public void onCommentChanged(int type, long commentId, CommentInfo commentInfo) {

    }

    @Override
    public void onCommentRemoved(int type, CommentInfo commentInfo) {

    }

    @Override
    public void onCommentRemoved(int type, long parentId, CommentInfo commentInfo) {
        CommentInfo subComment = CommentInfo.fromJson(commentInfo.toJson(), CommentInfo.class);
        if(null != movieSetInfo) {
            for(int i = 0, count = commentList.size(); i < count; i++) {
                CommentInfo comment = commentList.get(i);
                if(comment.getId() == parentId) {
                    comment.setSubCommentCount(comment.getSubCommentCount() + 1);
                    comment.addSubComment(subComment);
                    break;
                }
            }
        }
        if(null != parentComment && parentComment.getId() == parentId) {
            parentComment.setSubCommentCount(parentComment.getSubCommentCount() + 1);
            parentComment.addSubComment(subComment);
        }
    }

    @Override
    public void onCommentAdded(int type, int replyType, CommentInfo commentInfo) {

    }

    /**
     * Article counterpart of the handler above. The reply list is searched only when this.type - 2
     * equals replyType, which maps type 2 to variant 0 and type 3 to variant 1, the same flags the
     * article requests send.
     */
    @Override
    public void onCommentAdded(int type, int replyType, long parentId, CommentInfo commentInfo) {
        CommentInfo subComment = CommentInfo.fromJson(commentInfo.toJson(), CommentInfo.class);
        if(null != articleInfo && this.type - 2 == replyType) {
            for(int i = 0, count = commentList.size(); i < count; i++) {
                CommentInfo comment = commentList.get(i);
                if(comment.getId() == parentId) {
                    comment.setSubCommentCount(comment.getSubCommentCount() + 1);
                    comment.addSubComment(subComment);
                    break;
                }
            }
        }
        if(null != parentComment && parentComment.getId() == parentId) {
            parentComment.setSubCommentCount(parentComment.getSubCommentCount() + 1);
            parentComment.addSubComment(subComment);
        }
    }

    /**
     * On movie and article screens, removes a deleted reply from the list and lowers the parent's
     * reply count by one.
     */
    @Override
    public void onCommentRemoved(int type, long commentId) {
        if(null != movieInfo || null != articleInfo) {
            for(int i = 0, count = commentList.size(); i < count; i++) {
                CommentInfo comment = commentList.get(i);
                if(comment.getId() == commentId) {
                    // Removing shifts the list while count still holds the old size, so the loop
                    // must stop right here.
                    commentList.remove(comment);
                    parentComment.setSubCommentCount(parentComment.getSubCommentCount() - 1);
                    adapter.setComments(parentComment, commentList);
                    break;
                }
            }
        }
    }

    @Override
    public void onCommentAdded(int type, int replyType, long commentId) {

    }

    @Override
    public void onCommentAdded(long commentId, CommentInfo replyInfo) {

    }

    @Override
    public void onCommentAdded(long commentId, long replyId, CommentInfo commentInfo) {

    }

    @Override
    public void onCommentAdded(long commentId, long replyId) {

    }

    @Override
    public void onCommentAdded(int type, long userId) {

    }

    @Override
    public void onCommentChanged(int type, long commentId) {
        if(null != movieSetInfo) {
            for(int i = 0, count = commentList.size(); i < count; i++) {
                CommentInfo comment = commentList.get(i);
                if(comment.getId() == commentId) {
                    commentList.remove(comment);
                    parentComment.setSubCommentCount(parentComment.getSubCommentCount() - 1);
                    adapter.setComments(parentComment, commentList);
                    break;
                }
            }
        }
    }

    /**
     * Routes the extra attachment by its type: 4 opens a movie, 6 a critic article and 7 a review.
     * Any other type does nothing.
     */
    @Override
    public void onExtraClick(CommentInfo info) {
        if (info != null && info.getExtra() != null) {
            int type = info.getExtra().getType();
            if (4 == type) {
                AppNavigator.openMovieDetail(this, info.getExtra().getResId());
            }else if(6==type){
                AppNavigator.openMovieCritic(this, info.getExtra().getResId(), null);
            }else if(7==type){
                AppNavigator.openMovieReview(this, info.getExtra().getResId(), null);
            }
        }
    }

    @Override
    public void onFriendsClick() {

    }

    /**
     * Handles the input bar and the two buttons of the action dialog; showActionDialog wires those
     * buttons to this method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_input:
                EventLogger.logEvent(CommentDetailActivity.this, "commentdetail_comment_fromsubscribe");
                // Writing a reply needs a session, so logged-out users go to the login screen
                // instead of the input.
                if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(this);
                } else {
                    showInput();
                    // The same length value of 140 is passed on every path that opens the input.
                    setInputLength(140);
                }
                break;
            // Delete falls back to the parent comment when no reply was chosen. It checks login
            // and ownership again before sending, and other users' comments only get a toast.
            case R.id.act_delete: {
                actionDialog.dismiss();
                CommentInfo comment = (null == deleteTarget) ? parentComment : deleteTarget;
                UserApi UserApi = MovieDataManager.getInstance().getAccountManager();
                if(UserApi.isLoggedOut()) {
                    SessionManager.startLoginActivity(this);
                } else if(comment.getUserInfo().getUserId() == UserApi.currentUserId()) {
                    deleteComment(comment);
                } else {
                    Toast.makeText(this, "只能删除自己发的评论", Toast.LENGTH_SHORT).show();
                }
            } break;
            case R.id.act_cancel:
                actionDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the delete with request code 6 to the manager for the current type. The article types
     * add flag 0 or 1, and type 4 also passes lightId.
     */
    private void deleteComment(CommentInfo comment) {
        if(1 == type) {
            MovieDataManager.getInstance().getMovieManager().deleteComment(6, this, comment.getId());
        } else if(2 == type) {
            MovieDataManager.getInstance().getCommentManager().deleteComment(6, this, 0, comment.getId());
        } else if(4 == type){
            MovieDataManager.getInstance().getConfigManager().deleteComment(6,this,comment.getId(),lightId);
        } else if(5 == type) {
            MovieDataManager.getInstance().getVersionManager().deleteComment(6, this, comment.getId());
        }else {
            MovieDataManager.getInstance().getCommentManager().deleteComment(6, this, 1, comment.getId());
        }
    }

    /**
     * Sends the typed text to replyTarget with request code 5 or, when no reply was chosen, to the
     * parent comment with code 3; onSuccess inserts the result differently for the two codes. The
     * loading state is shown only when the manager reports the request as sent.
     */
    @Override
    public void onCommentSubmit(final String content) {
        hideInput();
        if(null != replyTarget) {
            if(1 == type) {
                if(MovieDataManager.getInstance().getMovieManager().replyComment(this, 5, this, replyTarget.getId(),
                        content)) {
                    setNetState(0);
                }
            } else if(2 == type) {
                if(MovieDataManager.getInstance().getCommentManager().replyComment(this, 5, this, 0,
                        replyTarget.getId(), content)) {
                    setNetState(0);
                }
            }
            else if(4 == type){
                if(MovieDataManager.getInstance().getConfigManager().replyComment(this,5,this,replyTarget.getId(),content)){
                    setNetState(0);
                }
            }
            else if(5 == type){
                if(MovieDataManager.getInstance().getVersionManager().replyComment(this, 5, this, replyTarget.getId(),content)){
                    setNetState(0);
                }
            }
            else {
                if(MovieDataManager.getInstance().getCommentManager().replyComment(this, 5, this, 1,
                        replyTarget.getId(), content)) {
                    setNetState(0);
                }
            }
        } else {
            if(1 == type) {
                if(MovieDataManager.getInstance().getMovieManager().replyComment(this, 3, this, parentComment.getId(),
                        content)) {
                    setNetState(0);
                }
            } else if(2 == type) {
                if(MovieDataManager.getInstance().getCommentManager().replyComment(this, 3, this, 0,
                        parentComment.getId(), content)) {
                    setNetState(0);
                }
            }else if(4 == type){
                if(MovieDataManager.getInstance().getConfigManager().replyComment(this,3,this,(long) (int) parentComment.getId(),content)){
                    setNetState(0);
                }
            }
            else if(5 == type){
                if(MovieDataManager.getInstance().getVersionManager().replyComment(this, 3, this, parentComment.getId(),content)){
                    setNetState(0);
                }
            } else {
                if(MovieDataManager.getInstance().getCommentManager().replyComment(this, 3, this, 1,
                        parentComment.getId(), content)) {
                    setNetState(0);
                }
            }
        }
    }

    /**
     * Clearing both targets makes the next submission go to the parent comment again.
     */
    @Override
    public void onCancel() {
        hideInput();
        replyTarget = null;
        replyParent = null;
    }

    /**
     * Handles a tap on a reply in the list. The user's own reply opens the delete dialog with it
     * as target, and any other starts a reply to it with its author named in the hint.
     */
    @Override
    public void onContentClick(CommentInfo comment) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(this);
        } else {
            if (comment.getUserInfo().getUserId() == MovieDataManager.getInstance().getAccountManager().currentUserId()) {
                deleteTarget = comment;
                showActionDialog();
            } else {
                replyTarget = comment;
                replyParent = null;
                showInputWithHint("回复 " + replyTarget.getUserInfo().getNickName() + ":");
                setInputLength(140);
            }
        }
        // Movie set screens log the tap whichever branch ran above, including the login redirect.
        if (type == 5 && this.movieSetInfo != null && this.movieSetInfo.getMovieSet() != null) {
            EventLogger.logEventWithParams(CommentDetailActivity.this, "filmlist_inputcomment_click", new String[] {"movieSetName", "movieSetId"}, new String[]{movieSetInfo.getMovieSet().getName(), "" + movieSetInfo.getMovieSet().getId()});
        }
    }

    /**
     * Opens the content the header card shows, chosen by type alone. The target argument is not
     * read, and type 4 has no destination.
     */
    public void onHeaderClick(CommentInfo comment, Object target) {
        if(1 == type) {
            if(null != movieInfo && null != movieInfo.getMovieIntroInfo()) {
                AppNavigator.openMovieDetail(this, movieInfo.getMovieIntroInfo().getId());
            }
        } else if(2 == type) {
            if(null != articleInfo) {
                AppNavigator.openMovieCritic(this, articleInfo.getId(), articleInfo.getContentUrl());
            }
        } else if(4 == type){}
        else if(5 == type){
            if(null != movieSetInfo){
                AppNavigator.openMovieSetMovies(this, movieSetInfo.getMovieSet().getId());
            }
        }
        else {
            if(null != articleInfo) {
                AppNavigator.openMovieReview(this, articleInfo.getId(), articleInfo.getContentUrl());
            }
        }
    }

    /**
     * Sends the opposite of the current praise flag. If the manager sends the request, this also
     * updates the flag and count at once through onFlagChanged, so the later code 4 success only
     * redraws.
     */
    @Override
    public void onPraiseClick(CommentInfo comment) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(this);
        } else {
            boolean result;
            if(1 == type) {
                result = MovieDataManager.getInstance().getMovieManager()
                            .judgeComment(this, 4, this, comment.getUserInfo().getUserId(),
                                    comment.getId(), !comment.beenPraised());
            } else if(2 == type) {
                result = MovieDataManager.getInstance().getCommentManager()
                            .judgeComment(this, 4, this, 0, comment.getUserInfo().getUserId(),
                                    comment.getId(), !comment.beenPraised());
            }else if(4 == type) {
                result = MovieDataManager.getInstance().getConfigManager()
                            .judgeComment(this,4,this,comment.getUserInfo().getUserId(),comment.getId(),!comment.beenPraised());
            }else if(5 == type) {
                result = MovieDataManager.getInstance().getVersionManager()
                            .judgeComment(this,4,this,comment.getUserInfo().getUserId(),(int )comment.getId(),!comment.beenPraised());
            }else {
                result = MovieDataManager.getInstance().getCommentManager()
                            .judgeComment(this, 4, this, 1, comment.getUserInfo().getUserId(),
                                    comment.getId(), !comment.beenPraised());
            }
            if(result) {
                // beenPraised is read here before it changes, so this passes the new state.
                onFlagChanged(comment.getId(), !comment.beenPraised());
            }

        }
    }

    /**
     * Comments marked as irrigated have no profile and only show a toast. Otherwise the profile
     * opened belongs to the extra's resource user when present, else to the comment's author.
     */
    @Override
    public void onUserClick(CommentInfo comment) {
        if (comment.isIrrigated()) {
            Toast.makeText(this, "非本站用户，无个人主页", Toast.LENGTH_SHORT).show();
        } else {
            AppNavigator.openUserDetailQuick(CommentDetailActivity.this,
                    comment.getExtra() != null && comment.getExtra().getResUser() != null ? comment.getExtra().getResUser().getUserId() : comment.getUserInfo().getUserId());
        }

    }

    @Override
    public void onAuthorClick(CommentInfo comment) {

    }

    /**
     * Opens the profile of the user this reply answered, taken from parentCommentUserInfo; nothing
     * happens when that is absent.
     */
    @Override
    public void onReplyUserClick(CommentInfo reply) {
        if (reply.isIrrigated()) {
            Toast.makeText(this, "非本站用户，无个人主页", Toast.LENGTH_SHORT).show();
        } else {
            UserInfo userInfo = reply.getParentCommentUserInfo();
            if (userInfo != null) {
                AppNavigator.openUserDetailQuick(this, userInfo.getUserId());
            }
        }
    }

    @Override
    public void onReplyAuthorClick(CommentInfo reply) {

    }

    /**
     * Handles a tap on a reply nested under a top-level reply. The user's own reply opens the
     * delete dialog; any other becomes replyTarget, with comment kept as replyParent.
     */
    @Override
    public void onReplyClick(CommentInfo comment, CommentInfo reply) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(this);
        } else {
            if (reply.getUserInfo().getUserId() == MovieDataManager.getInstance().getAccountManager().currentUserId()) {
                deleteTarget = reply;
                showActionDialog();
            } else {
                replyTarget = reply;
                replyParent = comment;
                showInputWithHint("回复 " + replyTarget.getUserInfo().getNickName() + ":");
                setInputLength(140);
            }
        }
    }

    @Override
    public void onSubCountClick(CommentInfo comment) {

    }

    /**
     * Builds a fresh bottom sheet on every call and keeps it in actionDialog so onClick can
     * dismiss it; its delete and cancel buttons reach onClick by id.
     */
    private void showActionDialog() {
        LayoutInflater  inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_comment_detail, null);
        dialogView.findViewById(R.id.act_delete).setOnClickListener(this);
        dialogView.findViewById(R.id.act_cancel).setOnClickListener(this);
        actionDialog = new Dialog(this, R.style.custom_dialog);
        actionDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window    window = actionDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams  lp = window.getAttributes();
        lp.x = 0;
        // Full width plus a y offset equal to the display height places the dialog against the
        // bottom edge of the screen.
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        actionDialog.onWindowAttributesChanged(lp);
        // A touch outside closes the dialog without acting.
        actionDialog.setCanceledOnTouchOutside(true);
        actionDialog.show();
    }

    /**
     * Wraps SubCommentAdapter. Position 0 is the parent comment drawn with its own header layout,
     * and any position p above 0 is the reply adapter's position p - 1. View types are shifted by
     * one the same way, so the header keeps type 0 and its recycled view is never handed to a
     * reply row.
     */
    class CommentAdapter extends BaseAdapter {
        private com.ixvalix.movie.ui.adapter.CommentAdapter.SubCommentAdapter replyAdapter = null;

        public CommentAdapter() {
            // The reply adapter reports reply actions and reply taps straight to the activity's
            // listener methods.
            replyAdapter = new com.ixvalix.movie.ui.adapter.CommentAdapter.SubCommentAdapter(CommentDetailActivity.this);
            replyAdapter.setActionListener(CommentDetailActivity.this);
            replyAdapter.setReplyListener(CommentDetailActivity.this);
            replyAdapter.setData(null, commentList);
            replyAdapter.setLayoutMode(2);
            // The author id is set only if articleInfo is already known when the adapter is built.
            // A failure while reading it is ignored and leaves the id unset.
            if (articleInfo != null) {
                try {
                    replyAdapter.setAuthorUserId(articleInfo.getAuthorInfo().getUserId());
                } catch (Exception e) {
                }
            }
        }

        /**
         * Settings for the header's see button; only type 4 turns it on, in onCreate.
         */
        private boolean showSeeButton = false;
        private String seeText;
        private SeeClickListener seeClickListener;

        public void setSeeButton(boolean showSeeButton, String seeText) {
            this.showSeeButton = showSeeButton;
            this.seeText = seeText;
        }

        public void setSeeClickListener(SeeClickListener ssl) {
            seeClickListener = ssl;
        }

        /**
         * Every data change passes through here, so the reply adapter and the header refresh
         * together.
         */
        public void setComments(CommentInfo parent, ArrayList<CommentInfo> comments) {
            replyAdapter.setData(parent, comments);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // One header row plus however many rows the reply adapter has, so an empty reply list
            // still shows the parent.
            return replyAdapter.getCount() + 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            if (position == 0) {
                return parentComment;
            } else {
                Object  reply = replyAdapter.getItem(position - 1);
                if (reply != null) {
                    return reply;
                } else {
                    return null;
                }
            }
        }

        @Override
        public int getViewTypeCount() {
            // Example: a reply adapter with 2 view types gives 3 here, and its types 0 and 1
            // become 1 and 2.
            return replyAdapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else {
                return replyAdapter.getItemViewType(position - 1) + 1;
            }
        }

        /**
         * Cached header views, looked up once when the header row is first inflated.
         */
        class ViewHolder {
            public ImageView    avatar;
            public ImageView    levelIcon;
            public TextView     nicknameText;
            public TextView     authorTag;
            public TextView     dateText;
            public TextView     contentText;
            public TextView     subCountText;
            public TextView     replyCountText;
            public TextView     praiseCountText;
            public ImageView    praiseIcon;
            public View         articleCard;
            public ImageView    articleCover;
            public TextView     articleTitle;
            public TextView     articleAuthor;
            public View         movieCard;
            public ImageView    movieCover;
            public TextView     movieTitle;
            public TextView     movieType;
            public TextView     movieDuration;
            public TextView     seeButton;
            public View extraCard;
            public TextView extraTip;
            public TextView extraTitle;
            public View movieSetCard;
            public ImageView    movieSetCover1;
            public ImageView    movieSetCover2;
            public ImageView    movieSetCover3;
            public TextView     movieSetCount;
            public TextView     movieSetTitle;
            public TextView     movieSetIntro;
            public TextView     movieSetCollectionCount;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only the header row is built here; every other position is delegated with the header
            // offset removed.
            if(0 == position) {
                // Views and click listeners are set up once per inflated header. The listeners
                // read the parentComment field at click time, so they stay correct after a refresh
                // replaces it.
                if(null == convertView) {
                    convertView = View.inflate(CommentDetailActivity.this,
                            R.layout.card_content_comment, null);
                    ViewHolder  holder = new ViewHolder();
                    convertView.setTag(holder);

                    holder.seeButton = (TextView) convertView.findViewById(R.id.see);

                    holder.avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
                    holder.levelIcon = (ImageView) convertView.findViewById(R.id.level);
                    holder.avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onUserClick(parentComment);
                        }
                    });
                    holder.nicknameText = (TextView) convertView.findViewById(R.id.user_nickname);
                    holder.authorTag = (TextView) convertView.findViewById(R.id.user_nickname_author);
                    holder.dateText = (TextView) convertView.findViewById(R.id.comment_date);
                    holder.contentText = (TextView) convertView.findViewById(R.id.comment_content);
                    holder.subCountText = (TextView) convertView.findViewById(R.id.comment_count);
                    holder.replyCountText = (TextView) convertView.findViewById(R.id.comment_count1);
                    holder.praiseCountText = (TextView) convertView.findViewById(R.id.comment_praise_count);
                    holder.praiseIcon = (ImageView) convertView.findViewById(R.id.comment_praise_icon);
                    // The content area consumes taps, so tapping the parent's text neither starts
                    // a reply nor opens the delete dialog.
                    convertView.findViewById(R.id.comment_container).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    convertView.findViewById(R.id.comment_praise_container).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // onPraiseClick has already flipped the flag by this point, so the
                            // animation plays only when the tap turned praise on.
                            onPraiseClick(parentComment);
                            if (parentComment.beenPraised()) {
                                Animation anim = AnimationUtils.loadAnimation(CommentDetailActivity.this, R.anim.praise_anim);
                                view.findViewById(R.id.comment_praise_icon).startAnimation(anim);
                            }
                            EventLogger.logEvent(CommentDetailActivity.this, "commentdetail_like_fromsubscribe");
                        }
                    });

                    holder.movieCard = convertView.findViewById(R.id.card_content_movie);
                    holder.movieCover = (ImageView) convertView.findViewById(R.id.movie_cover);
                    holder.movieTitle = (TextView) convertView.findViewById(R.id.movie_title);
                    holder.movieType = (TextView) convertView.findViewById(R.id.movie_type);
                    holder.movieDuration = (TextView) convertView.findViewById(R.id.movie_duration);
                    holder.articleCard = convertView.findViewById(R.id.card_content_article);
                    holder.articleCover = (ImageView) convertView.findViewById(R.id.article_cover);
                    holder.articleTitle = (TextView) convertView.findViewById(R.id.article_title);
                    holder.articleAuthor = (TextView) convertView.findViewById(R.id.article_author);

                    holder.movieSetCard = convertView.findViewById(R.id.card_content_movieset);
                    holder.movieSetCover1 = (ImageView) convertView.findViewById(R.id.movie_cover1);
                    holder.movieSetCover2 = (ImageView) convertView.findViewById(R.id.movie_cover2);
                    holder.movieSetCover3 = (ImageView) convertView.findViewById(R.id.movie_cover3);
                    holder.movieSetCount = (TextView) convertView.findViewById(R.id.movie_count);
                    holder.movieSetTitle = (TextView) convertView.findViewById(R.id.title);
                    holder.movieSetIntro = (TextView) convertView.findViewById(R.id.intro);
                    holder.movieSetCollectionCount = (TextView) convertView.findViewById(R.id.count);

                    holder.movieCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onHeaderClick(parentComment, movieInfo);
                        }
                    });
                    holder.articleCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onHeaderClick(parentComment, articleInfo);
                        }
                    });
                    holder.movieSetCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onHeaderClick(parentComment, articleInfo);
                        }
                    });

                    holder.extraCard = convertView.findViewById(R.id.extra);
                    holder.extraTip = (TextView) convertView.findViewById(R.id.extra_tip);
                    holder.extraTitle = (TextView) convertView.findViewById(R.id.extra_title);

                    holder.extraTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onExtraClick(parentComment);
                        }
                    });
                }
                ViewHolder  viewHolder = (ViewHolder) convertView.getTag();
                // Position 0 always resolves to parentComment.
                CommentInfo comment = (CommentInfo) getItem(position);
                if(null != comment.getUserInfo()) {
                    ImageLoadHelper.loadCircleImageWithPlaceholder(CommentDetailActivity.this,
                            viewHolder.avatar, R.drawable.avatar, comment.getUserInfo().getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
                    UserBadgeUtils.setUserBadge(comment.getUserInfo(), viewHolder.levelIcon);
                    // Irrigated comments that have a source name show it in parentheses after the
                    // nickname.
                    if (comment.isIrrigated() && !TextUtils.isEmpty(comment.getSourceName())) {
                        viewHolder.nicknameText.setText(comment.getUserInfo().getNickName() + "  (" + comment.getSourceName() + ")");
                    } else {
                        viewHolder.nicknameText.setText(comment.getUserInfo().getNickName());
                    }

                    // -1 means no known author. The author tag shows only when an article author
                    // id was read and equals the parent comment's user id.
                    int authorUserId = -1;
                    if (articleInfo != null) {
                        try {
                            authorUserId = articleInfo.getAuthorInfo().getUserId();
                        } catch (Exception e) {
                        }
                    }
                    if (authorUserId >= 0) {
                        if (comment.getUserInfo().getUserId() == authorUserId) {
                            viewHolder.authorTag.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.authorTag.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.authorTag.setVisibility(View.GONE);
                    }
                }
                viewHolder.dateText.setText(comment.getCommentShortTime());
                viewHolder.contentText.setText(comment.getComments());
                // Both counters show the parent's sub-comment count, one bare and one inside a
                // sentence.
                viewHolder.subCountText.setText("" + comment.getSubCommentCount());
                viewHolder.replyCountText.setText("共 " + comment.getSubCommentCount() + " 条回复");
                viewHolder.praiseCountText.setText("" + comment.getPraiseCount());
                viewHolder.praiseIcon.setSelected(comment.beenPraised());

                // 显示右上方文案
                if (showSeeButton) {
                    viewHolder.seeButton.setVisibility(View.VISIBLE);
                    viewHolder.seeButton.setText(seeText);
                    // The see listener is reattached on every bind. It checks for null because
                    // setSeeClickListener may not have been called.
                    viewHolder.seeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (seeClickListener != null) {
                                seeClickListener.onSeeClick(v);
                            }
                        }
                    });
                } else {
                    viewHolder.seeButton.setVisibility(View.GONE);
                }

                // The extra card appears only for extra types 4, 6 and 7 with a non-empty title,
                // the same types onExtraClick can open.
                if (parentComment.getExtra() != null && !TextUtils.isEmpty(parentComment.getExtra().getResTitle()) && (4 == parentComment.getExtra().getType() ||  6 == parentComment.getExtra().getType() || 7 == parentComment.getExtra().getType()) ) {
                    viewHolder.extraCard.setVisibility(View.VISIBLE);
                    String tip = "";
                    if (4 == parentComment.getExtra().getType()) {
                        tip = "来自影片";
                    }else if( 6 == parentComment.getExtra().getType()){
                        tip = "来自影评";
                    }else if( 7 == parentComment.getExtra().getType()){
                        tip = "来自影单";
                    }
                    viewHolder.extraTip.setText(tip);
                    viewHolder.extraTitle.setText(parentComment.getExtra().getResTitle());
                } else {
                    viewHolder.extraCard.setVisibility(View.GONE);
                }

                // Each content card is shown exactly when its info object is set and is hidden
                // otherwise.
                if(null == articleInfo) {
                    viewHolder.articleCard.setVisibility(View.GONE);
                } else {
                    viewHolder.articleCard.setVisibility(View.VISIBLE);
                    ImageLoadHelper.loadImageWithPlaceholder(CommentDetailActivity.this,
                            viewHolder.articleCover, R.drawable.default_movie_poster,
                            articleInfo.getCoverUrl() + "-w600h375");
                    viewHolder.articleTitle.setText(articleInfo.getTitle());
                    viewHolder.articleAuthor.setText(articleInfo.getAuthor());
                }
                if(null == movieInfo) {
                    viewHolder.movieCard.setVisibility(View.GONE);
                } else {
                    viewHolder.movieCard.setVisibility(View.VISIBLE);
                    ImageLoadHelper.loadImageWithPlaceholder(CommentDetailActivity.this,
                            viewHolder.movieCover, R.drawable.default_movie_cover,
                            movieInfo.getMovieIntroInfo().getImg() + "-w175h250");
                    viewHolder.movieTitle.setText(movieInfo.getMovieIntroInfo().getTitle());
                    // Genres are joined with a slash between spaces, so A, B and C become 'A / B /
                    // C'; a null list clears the text.
                    if (movieInfo.getMovieIntroInfo().getTypes() != null) {
                        String          type = "";
                        for (int i = 0, size = movieInfo.getMovieIntroInfo().getTypes().size(); i < size; i++) {
                            if (i == 0) {
                                type = movieInfo.getMovieIntroInfo().getTypes().get(i);
                            } else {
                                type = type + " / " + movieInfo.getMovieIntroInfo().getTypes().get(i);
                            }
                        }
                        viewHolder.movieType.setText(type);
                    } else {
                        viewHolder.movieType.setText("");
                    }
                    viewHolder.movieDuration.setText(movieInfo.getMovieIntroInfo().getLenthStr());
                }

                if (movieSetInfo == null) {
                    viewHolder.movieSetCard.setVisibility(View.GONE);
                } else {
                    viewHolder.movieSetCard.setVisibility(View.VISIBLE);
                    // Up to three covers are loaded, each only when the set has a movie at that
                    // index.
                    if (movieSetInfo != null && movieSetInfo.getMovieSet() != null && movieSetInfo.getMovieSet().getMovieDataList() != null && movieSetInfo.getMovieSet().getMovieDataList().size() > 0) {
                        ImageLoadHelper.loadImageWithPlaceholder(CommentDetailActivity.this, viewHolder.movieSetCover1, R.drawable.default_movie_cover, movieSetInfo.getMovieSet().getMovieDataList().get(0).getMovieIntroInfo().getImg() + "-w175h250");
                    }
                    if (movieSetInfo != null && movieSetInfo.getMovieSet() != null && movieSetInfo.getMovieSet().getMovieDataList() != null && movieSetInfo.getMovieSet().getMovieDataList().size() > 1) {
                        ImageLoadHelper.loadImageWithPlaceholder(CommentDetailActivity.this, viewHolder.movieSetCover2, R.drawable.default_movie_cover, movieSetInfo.getMovieSet().getMovieDataList().get(1).getMovieIntroInfo().getImg() + "-w175h250");
                    }
                    if (movieSetInfo != null && movieSetInfo.getMovieSet() != null && movieSetInfo.getMovieSet().getMovieDataList() != null && movieSetInfo.getMovieSet().getMovieDataList().size() > 2) {
                        ImageLoadHelper.loadImageWithPlaceholder(CommentDetailActivity.this, viewHolder.movieSetCover3, R.drawable.default_movie_cover, movieSetInfo.getMovieSet().getMovieDataList().get(2).getMovieIntroInfo().getImg() + "-w175h250");
                    }
                    if (movieSetInfo != null && movieSetInfo.getMovieSet() != null) {
                        viewHolder.movieSetCount.setText(movieSetInfo.getMovieSet().getMovieCount() + "部影片");
                        viewHolder.movieSetTitle.setText(movieSetInfo.getMovieSet().getName());
                        viewHolder.movieSetIntro.setText(movieSetInfo.getMovieSet().getIntro());
                    }
                    if (movieSetInfo != null) {
                        viewHolder.movieSetCollectionCount.setText(movieSetInfo.getCollectionCount() + "人收藏");
                    }
                }

                return convertView;
            } else {
                // Reply rows go to the reply adapter's own view building, with the header offset
                // removed.
                return replyAdapter.getView(position - 1, convertView, parent);
            }
        }

    }

    /**
     * Callback for the header's see button, installed through CommentAdapter.setSeeClickListener.
     */
    public interface SeeClickListener{
        void onSeeClick(View view);
    }
}
