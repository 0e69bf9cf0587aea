/*
 * Loads hot comments page by page for one HotCommentView and keeps the accumulated list that the
 * view renders and that item clicks index into. Requests go through MovieRequest with action id 1
 * or 2 for the first page and 3 for later pages, and onSuccess and onFailure branch on those same
 * values read from the response type. nextIndex and hasMore from each response drive the next
 * loadMore. A praise tap sends a request and, when the call returns true, flips the praise flag
 * and count of the matching entry in place and pushes the list to the view again. The presenter is
 * registered as a MovieDataManager listener from onStart until onRelease.
 */
package com.ixvalix.movie.ui2.movie.hotcomment;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.CommentDynamic;
import com.ixvalix.movie.data.bean.CommentDynamicGroupEx;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.OpusData;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.MovieRequest;

import java.util.ArrayList;
import java.util.List;

public class HotCommentListPresenter implements ResponseListener, MovieDataManager.UserFlagListener, HotCommentContract.HotCommentPresenter {
    private HotCommentContract.HotCommentView view;
    /**
     * Cursor returned by the server and sent back on the next loadMore. refresh requests from 0
     * regardless of this value.
     */
    private int nextIndex = 0;
    /**
     * Last hasMore from the server; onStop and onFailure forward it so the view's footer keeps
     * matching it.
     */
    private boolean hasMore = false;
    private int pageSize = 10;
    /**
     * Counts pages only for logging: refresh resets it to 1 and each loadMore increments it before
     * the request.
     */
    private int page = 1;
    /**
     * Holds the valid entries of all pages loaded since the last refresh; item positions from the
     * view index into it.
     */
    private List<CommentDynamic> comments = new ArrayList<>();
    private Context context;

    public HotCommentListPresenter(HotCommentContract.HotCommentView view, Context context) {
        this.view = view;
        this.context = context;
        // Wires both directions at construction, so the view has a presenter before any of its
        // callbacks run.
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
        // The view reacts to showLoading by calling back into refresh(false, orderBy), so onStart
        // is what issues the first request.
        view.showLoading();

        // Registers for praise flag changes; onRelease removes the registration.
        MovieDataManager.getInstance().addMovieListener(this);
    }

    @Override
    public void onRelease() {
        // Cancels outstanding responses for this presenter before it stops listening, so onSuccess
        // does not run on a released view.
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().removeMovieListener(this);
    }

    @Override
    public void onStop() {
        // Despite its name, this only pushes the current hasMore to the view's no-more-data
        // footer.
        view.setLoading(hasMore);
    }

    @Override
    public void refresh(boolean showLoading, int orderBy) {
        // A refresh restarts the page count, so the next loadMore counts as page 2.
        page = 1;

        // The action id is echoed as the response type, which lets onFailure tell a
        // pull-to-refresh (2) from an initial load (1). Both succeed through the same branch.
        int actionId = showLoading ? 2 : 1;
        if (MovieDataManager.getInstance().getMovieManager().listDailyRecmdHotComments(actionId, this, 0, pageSize, orderBy)) {
            // hideLoading is called only for the initial load and only when the request was
            // accepted.
            if (!showLoading) {
                view.hideLoading();
            }
        }
    }

    @Override
    public void loadMore(int orderBy) {
        MovieRequest request = MovieDataManager.getInstance().getMovieManager();
        // Incremented before the request and not rolled back on failure. For example, the first
        // loadMore after a refresh gives page 2 and logs hotcomment_1load.
        page++;

        // Only the first two extra pages of the orderBy 0 tab are logged, and this needs the view
        // to be a HotCommentFragment for the cast.
        if (orderBy == 0 && page == 2) {
            // 日志记录
            EventLogger.logEvent(((HotCommentFragment) view).getContext(), "hotcomment_1load");
        } else if (orderBy == 0 && page == 3) {
            // 日志记录
            EventLogger.logEvent(((HotCommentFragment) view).getContext(), "hotcomment_2load");
        }

        // Action id 3 routes the response to the append branches of onSuccess and onFailure.
        if (request.listDailyRecmdHotComments(3, this, nextIndex, pageSize, orderBy)) {
        }
    }

    @Override
    public void praiseComment(View view, CommentDynamic commentDynamic, Context context) {
        // 是否登录
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(context);
            return;
        }

        // Types 1, 2, 3 and 5 each carry a CommentInfo under a different accessor. Every branch
        // checks the nested objects for null before reading them, and a type that matches no
        // branch is ignored.
        if (1 == commentDynamic.getType() && commentDynamic.getArticleCommentDynamic() != null && commentDynamic.getArticleCommentDynamic().getComment() != null) { // 影评评论
            CommentInfo info = commentDynamic.getArticleCommentDynamic().getComment();
            // The request asks for the opposite of the current praise state. When the call returns
            // true, the list is updated at once, before any response.
            if (MovieDataManager.getInstance().getMovieManager().judgeComment(context, 13, this,
                    info.getUserInfo().getUserId(), info.getId(), !info.beenPraised())) {
                // Passes the toggled state. If the comment is praised, this sends false and the
                // count goes down by one.
                onFlagChanged(info.getId(), info.beenPraised() ? false : true);
            }
        } else if (2 == commentDynamic.getType() && commentDynamic.getMovieCommentDynamic() != null && commentDynamic.getMovieCommentDynamic().getComment() != null) { // 电影评论
            CommentInfo info = commentDynamic.getMovieCommentDynamic().getComment();
            if (MovieDataManager.getInstance().getMovieManager().judgeComment(context, 13, this,
                    info.getUserInfo().getUserId(), info.getId(), !info.beenPraised())) {
                onFlagChanged(info.getId(), info.beenPraised() ? false : true);
            }
        } else if (3 == commentDynamic.getType() && commentDynamic.getYdArticleCommentDynamic() != null
                && commentDynamic.getYdArticleCommentDynamic().getComment() != null) {
            CommentInfo info = commentDynamic.getYdArticleCommentDynamic().getComment();
            if (MovieDataManager.getInstance().getMovieManager().judgeComment(context, 13, this,
                    info.getUserInfo().getUserId(), info.getId(), !info.beenPraised())) {
                onFlagChanged(info.getId(), info.beenPraised() ? false : true);
            }
        } else if (4 == commentDynamic.getType() && commentDynamic.getTopicOpusDynamic() != null && commentDynamic.getTopicOpusDynamic().getOpusData() != null
                && commentDynamic.getTopicOpusDynamic().getOpusData().getOpusInfo() != null && commentDynamic.getTopicOpusDynamic().getOpusData().getPersonalizedData() != null) { // 话题毒评
            // Type 4 is an opus, not a comment, so it goes through the opus manager and
            // onFlagRemoved.
            OpusData opusData = commentDynamic.getTopicOpusDynamic().getOpusData();
            if (MovieDataManager.getInstance().getOpusManager().praiseOpus(this.context, 8, this, opusData.getOpusInfo().getUserInfo().getUserId(),
                    opusData.getOpusInfo().getId(), !opusData.getPersonalizedData().beenPraised())) {
                onFlagRemoved(opusData.getOpusInfo().getId(), opusData.getPersonalizedData().beenPraised() ? false : true);
            }
        } else if (5 == commentDynamic.getType() && commentDynamic.getTopicOpusCommentDynamic() != null && commentDynamic.getTopicOpusCommentDynamic().getComment() != null) { // 话题毒评评论
            CommentInfo info = commentDynamic.getTopicOpusCommentDynamic().getComment();
            if (MovieDataManager.getInstance().getMovieManager().judgeComment(context, 13, this,
                    info.getUserInfo().getUserId(), info.getId(), !info.beenPraised())) {
                onFlagChanged(info.getId(), info.beenPraised() ? false : true);
            }
        }
    }

    @Override
    public void onCommentItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position must already exclude list headers. HotCommentFragment subtracts
        // getHeaderViewsCount before calling this.
        CommentDynamic dynamic = comments.get(position);
        this.view.openComment(dynamic);
    }

    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        // Types 1 and 2 are the first page, from an initial load or a pull-to-refresh, and replace
        // the list instead of appending.
        if (1 == type || 2 == type) {
            comments.clear();

            CommentDynamicGroupEx group = (CommentDynamicGroupEx) response.getData();
            if (group.getCommentDynamicList() != null && group.getCommentDynamicList().size() > 0) {
                int size = group.getCommentDynamicList().size();
                for (int i = 0; i < size; i++) {
                    CommentDynamic commentDynamic = group.getCommentDynamicList().get(i);
                    // Entries that fail isValid are dropped, so the list can be shorter than the
                    // page the server returned.
                    if (commentDynamic.isValid()) {
                        comments.add(commentDynamic);
                    }
                }
            }
            // The cursor and flag are taken even when the page is empty, so a later loadMore
            // continues from the server's position.
            nextIndex = group.getNextIndex();
            hasMore = group.hasMore();

            // In HotCommentFragment this sets net state 3 before the list is shown. An empty first
            // page then switches it to net state 2 below.
            view.showError();
            view.showFirstPage(comments, nextIndex, hasMore);

            if (comments == null || comments.size() <= 0) {
                view.showContent();
            }
        } else if (3 == type) {
            // Type 3 is a loadMore response. Valid entries are appended to the existing list.
            CommentDynamicGroupEx group = (CommentDynamicGroupEx) response.getData();
            if (group.getCommentDynamicList() != null && group.getCommentDynamicList().size() > 0) {
                for (CommentDynamic commentDynamic : group.getCommentDynamicList()) {
                    if (commentDynamic.isValid()) {
                        comments.add(commentDynamic);
                    }
                }
            }
            nextIndex = group.getNextIndex();
            hasMore = group.hasMore();
            // The whole accumulated list is sent, and the fragment hands it to the adapter as a
            // whole.
            view.showMorePage(comments, nextIndex, hasMore);
        }
    }

    @Override
    public void onFailure(Response response) {
        int type = response.getType();
        // A failed initial load shows the empty state. Failed refreshes and load-mores only stop
        // their indicators and keep the current list.
        if (1 == type) {
            view.showEmpty();
        } else if (2 == type) {
            view.setState(false, hasMore);
        } else if (3 == type) {
            view.setFlags(false, hasMore);
        }
    }

    /**
     * This overload and the other empty listener callbacks below are required by
     * MovieDataManager.UserFlagListener and change nothing here.
     */
    @Override
    public void onFlagChanged(int id, boolean praised) {
    }

    @Override
    public void onFlagChanged(long id, boolean praised) {
        // Only types 1, 2, 3 and 5 are checked, because type 4 opus entries are handled in
        // onFlagRemoved.
        int size = comments.size();
        for (int i = 0; i < size; i++) {
            CommentInfo info = null;
            if (1 == comments.get(i).getType()) {
                info = comments.get(i).getArticleCommentDynamic().getComment();
            } else if (2 == comments.get(i).getType()) {
                info = comments.get(i).getMovieCommentDynamic().getComment();
            } else if (3 == comments.get(i).getType()) {
                info = comments.get(i).getYdArticleCommentDynamic().getComment();
            } else if (5 == comments.get(i).getType()) {
                info = comments.get(i).getTopicOpusCommentDynamic().getComment();
            }
            // The flag must differ from the new state, so a repeated callback for the same change
            // does not count twice. For example, count 5, not praised, praised true gives 6.
            if (info != null && info.getId() == id && info.beenPraised() != praised) {
                info.setBeenPraised(praised);
                if (praised) {
                    info.setPraiseCount(info.getPraiseCount() + 1);
                } else {
                    info.setPraiseCount(info.getPraiseCount() - 1);
                }
                view.showComments(comments);
                // Stops at the first matching comment id.
                break;
            }
        }
    }

    @Override
    public void onFlagChanged(int id, int commentCount, boolean hasCommented) {
    }

    @Override
    public void onFlagRemoved(long opusId, boolean praise) {
        int size = comments.size();
        // Unlike onFlagChanged, this loop does not stop at a match, so every type 4 entry with
        // this opus id is updated.
        for (int i = 0; i < size; i++) {
            OpusData opusData = null;
            if (4 == comments.get(i).getType()) {
                opusData = comments.get(i).getTopicOpusDynamic().getOpusData();
            }
            if (opusData != null && opusData.getOpusInfo() != null && opusData.getOpusInfo().getId() == opusId && opusData.getPersonalizedData() != null && opusData.getPersonalizedData().beenPraised() != praise) {
                opusData.getPersonalizedData().setBeenPraised(praise);
                // The praise count is adjusted only when stat data is present, but the flag is set
                // either way.
                if (opusData.getStatData() != null) {
                    int praiseNum = opusData.getStatData().getPraiseNum();
                    if (praise) {
                        opusData.getStatData().setPraiseNum(praiseNum + 1);
                    } else {
                        opusData.getStatData().setPraiseNum(praiseNum - 1);
                    }
                }
                view.showComments(comments);
            }
        }
    }

    @Override
    public void onFlagRemoved(int id, boolean praised) {
    }

    @Override
    public void onFlagChanged(int id, long targetId, boolean praised) {
    }

    @Override
    public void onFlagReset(long id, boolean praised) {
    }

}
