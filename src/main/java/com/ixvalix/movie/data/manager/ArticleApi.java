/*
 * Wraps the static article, comment, praise, collection and movie-sheet requests of the same-named
 * class in the data.api package, so the class name there is always written out in full. Each
 * public method registers the caller's listener under a string key with putCallback, then sends
 * the request with an anonymous listener. When the reply comes back, that listener takes the
 * caller's listener back with removeCallback and forwards the response. Several success paths
 * first update the manager, either a flag change or an added or removed comment, so its state
 * already reflects the result before the caller is told. The comment-posting paths also replace
 * the response data. Every request except getArticleDetail sends the current account's session and
 * user id from manager.accountInfo.
 */
package com.ixvalix.movie.data.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.JudgeCommentInfo;
import com.ixvalix.movie.data.bean.UserOperateInfo;
import com.ixvalix.movie.ui2.UserOperateHelper;

/**
 * Declares no fields of its own. The manager, putCallback, removeCallback and showToastText are
 * inherited, so all per-request bookkeeping lives in the superclass and is shared by every method
 * here.
 */
public class ArticleApi extends RequestTracker {

    /**
     * Passes the data manager straight to RequestTracker and does nothing else, so an instance can
     * issue requests as soon as it is built.
     */
    public ArticleApi(MovieDataManager mgr) {
        super(mgr);
    }

    /**
     * Fetches one article and sends only tag, type and id, with no session or user id. The key is
     * fixed, so details for different articles share one tracking slot.
     */
    public boolean getArticleDetail(int tag, ResponseListener listener, final int articleType, int articleId) {

        // If registration fails the method returns false at once and no network request is made,
        // so callers should read false as "not sent" rather than as a failed reply.
        boolean result = putCallback("get_article_detail_info", listener);
        if (!result) {
            return false;
        }

        // The anonymous listener passed here sits between the server reply and the caller's
        // listener, which is found again only by its key.
        com.ixvalix.movie.data.api.ArticleApi.getArticleDetail(
                tag,
                new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        // The caller's listener is looked up by key rather than captured, so if
                        // nothing is held under the key when the reply arrives, the reply is
                        // dropped without any call.
                        ResponseListener l = removeCallback("get_article_detail_info");
                        if (l != null) {
                            l.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        ResponseListener l = removeCallback("get_article_detail_info");
                        if (l != null) {
                            l.onFailure(response);
                        }
                    }
                },
                articleType,
                articleId
        );

        // True only means the request was issued; the result arrives later through the registered
        // listener.
        return true;
    }

    /**
     * Praises or un-praises an article depending on isJudge. The key includes the article id, so
     * articleId 42 gives "judge_article42" and praises on different articles are tracked apart.
     * The type is not part of the key, so two types that share an id also share one slot.
     */
    public boolean judgeArticle(int tag, ResponseListener listener, final int articleType, final int articleId, final boolean isJudge) {

        boolean result = putCallback("judge_article" + articleId, listener);
        if (!result) {
            return false;
        }

        // The request carries the account's session and user id, then the type, the id and the
        // desired isJudge state.
        com.ixvalix.movie.data.api.ArticleApi.praiseArticle(
                tag,
                new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        // The manager's flag is changed before the caller hears of success, so
                        // anything the caller refreshes already sees the new praise state. On
                        // failure nothing in the manager changes.
                        manager.notifyFlagChanged(articleId, articleType, isJudge);
                        ResponseListener l = removeCallback("judge_article" + articleId);
                        if (l != null) {
                            l.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        ResponseListener l = removeCallback("judge_article" + articleId);
                        if (l != null) {
                            l.onFailure(response);
                        }
                    }
                },
                manager.accountInfo.getSessionId(),
                manager.accountInfo.getUserId(),
                articleType,
                articleId,
                isJudge
        );

        return true;

    }

    /**
     * Posts a top-level comment. The context is kept for the push prompt and for handling the
     * server's user-operation data after success.
     */
    public boolean commentArticle(final Context context, int tag, ResponseListener listener, final int articleType, final int articleId, final String comment) {

        // The key has no article id, so comment posts on all articles share one slot.
        boolean result = putCallback("comment_article", listener);
        if (!result) {
            return false;
        }

        com.ixvalix.movie.data.api.ArticleApi.commentArticle(
                tag,
                new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        // The listener is taken back from tracking first, whether or not the code
                        // check below later lets it be called.
                        ResponseListener l = removeCallback("comment_article");
                        // This runs before the listener null check, so the push prompt can open
                        // even when no caller listener is left under the key.
                        AppNavigator.openPushIfEnabled(context, 2);
                        if (l != null) {
                            // The reply data is cast to a JudgeCommentInfo, which holds a result
                            // code, the new comment id and the user-operation data.
                            JudgeCommentInfo judgeCommentInfo = (JudgeCommentInfo) response.getData();
                            // The outer listener gets onSuccess only when the server code is 1.
                            // Its response data is swapped from the JudgeCommentInfo to a locally
                            // built CommentInfo before the call.
                            if (judgeCommentInfo.getCode() == 1) {
                                // The user-operation data is read out before the response data is
                                // replaced, because after the swap the response no longer holds
                                // the JudgeCommentInfo.
                                UserOperateInfo mUserOperateInfo = judgeCommentInfo.getUserOperate();
                                long commentId = judgeCommentInfo.getId();
                                // The comment is built locally from the id the server returned,
                                // the text the user sent and the account's user info, rather than
                                // read back from the reply.
                                CommentInfo commentInfo = new CommentInfo(commentId, comment, manager.accountInfo.getUserInfo());
                                response.setData(commentInfo);
                                // The manager records the new comment under this article and type
                                // before the caller is notified.
                                manager.notifyCommentAdded(articleId, articleType, commentInfo);
                                l.onSuccess(response);
                                // User-operation handling runs last, after the caller has dealt
                                // with the new comment.
                                UserOperateHelper.handleOperate(context, mUserOperateInfo);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        ResponseListener l = removeCallback("comment_article");
                        if (l != null) {
                            String message = response.getMessage();
                            // When the server gives no message, a fixed failure text is used
                            // instead. The toast is shown only while a listener is still
                            // registered under the key.
                            if (TextUtils.isEmpty(message)) {
                                message = "发送评论失败";
                            }
                            showToastText(message);
                            l.onFailure(response);
                        }
                    }
                },
                manager.accountInfo.getSessionId(),
                manager.accountInfo.getUserId(),
                articleType,
                articleId,
                comment
        );

        return true;
    }

    /**
     * Posts a reply to an existing comment. Here commentId is the parent comment, while the id
     * inside the reply is the new reply's own id.
     */
    public boolean replyComment(final Context context, int tag, ResponseListener listener, final int articleType, final long commentId, final String comment) {

        boolean result = putCallback("reply_comment", listener);
        if (!result) {
            return false;
        }

        com.ixvalix.movie.data.api.ArticleApi.replyToComment(
                tag,
                new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        ResponseListener l = removeCallback("reply_comment");
                        AppNavigator.openPushIfEnabled(context, 2);
                        if (l != null) {
                            JudgeCommentInfo judgeCommentInfo = (JudgeCommentInfo) response.getData();
                            // This uses the same gate as commentArticle. A successful reply
                            // reaches the caller only when the code is 1.
                            if (judgeCommentInfo.getCode() == 1) {
                                UserOperateInfo mUserOperateInfo = judgeCommentInfo.getUserOperate();
                                long replyId = judgeCommentInfo.getId();
                                // For example, a reply to comment 500 for which the server returns
                                // id 731 becomes a CommentInfo with id 731 and the sent text, and
                                // that CommentInfo is then reported under parent 500.
                                CommentInfo commentInfo = new CommentInfo(replyId, comment, manager.accountInfo.getUserInfo());
                                response.setData(commentInfo);
                                // This method is given no article id, so 0 fills that slot and the
                                // parent commentId is passed alongside the new CommentInfo.
                                manager.notifyCommentAdded(0, articleType, commentId, commentInfo);
                                l.onSuccess(response);
                                UserOperateHelper.handleOperate(context, mUserOperateInfo);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        ResponseListener l = removeCallback("reply_comment");
                        if (l != null) {
                            String message = response.getMessage();
                            if (TextUtils.isEmpty(message)) {
                                message = "发送评论失败";
                            }
                            showToastText(message);
                            l.onFailure(response);
                        }
                    }
                },
                manager.accountInfo.getSessionId(),
                manager.accountInfo.getUserId(),
                articleType,
                commentId,
                comment
        );

        return true;

    }

    /**
     * authorId is sent to the server together with commentId. The local cache is keyed on
     * commentId only.
     */
    public boolean judgeComment(final Context context, int tag, ResponseListener listener, final int articleType, final int authorId, final long commentId, final boolean isJudge) {

        // Keyed by comment id, so commentId 9001 gives "judge_comment9001" and praises on
        // different comments are tracked separately.
        boolean result = putCallback("judge_comment" + commentId, listener);
        if (!result) {
            return false;
        }

        com.ixvalix.movie.data.api.ArticleApi.praiseComment(
                tag,
                new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        // The local praise flag changes before the caller is told, as in
                        // judgeArticle. Unlike comment posting, the listener here receives the
                        // response unchanged.
                        manager.notifyFlagChanged(commentId, isJudge);
                        ResponseListener l = removeCallback("judge_comment" + commentId);
                        if (l != null) {
                            l.onSuccess(response);
                        }
                        JudgeCommentInfo judgeCommentInfo = (JudgeCommentInfo) response.getData();
                        // User-operation data is handled only when the code is 1 and the data is
                        // present, and only after the listener has run, so the caller gets
                        // onSuccess whatever the code is.
                        if (judgeCommentInfo.getCode() == 1 && judgeCommentInfo.getUserOperate() != null) {
                            UserOperateHelper.handleOperate(context, judgeCommentInfo.getUserOperate());
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        ResponseListener l = removeCallback("judge_comment" + commentId);
                        if (l != null) {
                            l.onFailure(response);
                        }
                    }
                },
                manager.accountInfo.getSessionId(),
                manager.accountInfo.getUserId(),
                authorId,
                articleType,
                commentId,
                isJudge
        );

        return true;

    }

    /**
     * Fetches one comment's detail, and commentNum is passed to the server unchanged. The key is
     * fixed, so detail requests for different comments share it.
     */
    public boolean getArticleCommentDetail(int tag, ResponseListener listener, final int articleType, final long commentId, int commentNum) {

        boolean result = putCallback("get_article_comment_detail_info", listener);
        if (!result) {
            return false;
        }

        com.ixvalix.movie.data.api.ArticleApi.getArticleCommentDetail(
                tag,
                new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        ResponseListener l = removeCallback("get_article_comment_detail_info");
                        if (l != null) {
                            l.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        ResponseListener l = removeCallback("get_article_comment_detail_info");
                        if (l != null) {
                            l.onFailure(response);
                        }
                    }
                },
                manager.accountInfo.getSessionId(),
                manager.accountInfo.getUserId(),
                articleType,
                commentId,
                commentNum
        );

        return true;

    }

    /**
     * Deletes a comment. The key includes the comment id, so deletions of different comments are
     * tracked separately.
     */
    public boolean deleteComment(int tag, ResponseListener listener, final int articleType, final long commentId) {

        boolean result = putCallback("delete_comment" + commentId, listener);
        if (!result) {
            return false;
        }

        // Sends the session, the user id, the type and the comment id; no article id is sent.
        com.ixvalix.movie.data.api.ArticleApi.deleteComment(
                tag,
                new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        // The comment is removed from the manager before the caller hears of
                        // success. The article id slot is 0 because only the type and comment id
                        // are known here.
                        manager.removeComment(0, articleType, commentId);
                        ResponseListener l = removeCallback("delete_comment" + commentId);
                        if (l != null) {
                            l.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        // On failure the manager is left unchanged, and a toast with the server
                        // message or a fixed fallback text is shown before the listener is told.
                        ResponseListener l = removeCallback("delete_comment" + commentId);
                        if (l != null) {
                            String message = response.getMessage();
                            if (TextUtils.isEmpty(message)) {
                                message = "删除评论失败";
                            }
                            showToastText(message);
                            l.onFailure(response);
                        }
                    }
                },
                manager.accountInfo.getSessionId(),
                manager.accountInfo.getUserId(),
                articleType,
                commentId
        );

        return true;

    }

    /**
     * Passes an empty identifyTag, so the key is just the prefix plus the order, for example
     * "list_article_comment1" for order 1.
     */
    public boolean listArticleComment(int tag, ResponseListener listener, int articleType, int articleId, int startIndex, int pageSize, final int order) {
        return listArticleCommentPage(tag, listener, articleType, articleId, startIndex, pageSize, order, "");
    }

    /**
     * identifyTag lets callers ask for the same order under separate keys. Order 2 with tag "hot"
     * gives "list_article_comment2hot", while the plain call with order 2 gives
     * "list_article_comment2".
     */
    public boolean listArticleCommentPage(int tag, ResponseListener listener, int articleType, int articleId, int startIndex, int pageSize, final int order, final String identifyTag) {

        boolean result = putCallback("list_article_comment" + order + identifyTag, listener);
        if (!result) {
            return false;
        }

        com.ixvalix.movie.data.api.ArticleApi.listArticleComments(
                tag,
                new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        // The key is rebuilt from the same captured order and identifyTag, so it
                        // matches the one registered above.
                        ResponseListener l = removeCallback("list_article_comment" + order + identifyTag);
                        if (l != null) {
                            l.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        ResponseListener l = removeCallback("list_article_comment" + order + identifyTag);
                        if (l != null) {
                            l.onFailure(response);
                        }
                    }
                },
                manager.accountInfo.getSessionId(),
                manager.accountInfo.getUserId(),
                articleType,
                articleId,
                startIndex,
                pageSize,
                order
        );

        return true;

    }

    /**
     * Lists the replies under one comment, starting at startIndex and taking pageSize items. The
     * fixed key is shared by the reply lists of all comments.
     */
    public boolean listArticleCommentReply(int tag, ResponseListener listener, int articleType, long commentId, int startIndex, int pageSize) {

        boolean result = putCallback("list_article_comment_reply", listener);
        if (!result) {
            return false;
        }

        com.ixvalix.movie.data.api.ArticleApi.listCommentReplies(
                tag,
                new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        ResponseListener l = removeCallback("list_article_comment_reply");
                        if (l != null) {
                            l.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        ResponseListener l = removeCallback("list_article_comment_reply");
                        if (l != null) {
                            l.onFailure(response);
                        }
                    }
                },
                manager.accountInfo.getSessionId(),
                manager.accountInfo.getUserId(),
                articleType,
                commentId,
                startIndex,
                pageSize
        );

        return true;

    }

    /**
     * Collects or uncollects an article according to isJudge. Unlike judgeArticle, success changes
     * nothing in the manager, and the caller gets the response as it arrived.
     */
    public boolean collectArticle(int tag, ResponseListener listener, final int articleType, final int articleId, final boolean isJudge) {

        boolean result = putCallback("collection_article" + articleId, listener);
        if (!result) {
            return false;
        }

        com.ixvalix.movie.data.api.ArticleApi.collectArticle(
                tag,
                new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        ResponseListener l = removeCallback("collection_article" + articleId);
                        if (l != null) {
                            l.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        ResponseListener l = removeCallback("collection_article" + articleId);
                        if (l != null) {
                            l.onFailure(response);
                        }
                    }
                },
                manager.accountInfo.getSessionId(),
                manager.accountInfo.getUserId(),
                articleType,
                articleId,
                isJudge
        );

        return true;
    }

    /**
     * Collects or uncollects a movie sheet. The key includes sheetId, so sheet 17 gives
     * "collection_custom_movie_sheet17".
     */
    public boolean collectCustomMovieSheet(int tag, ResponseListener listener, final int sheetId, final boolean collect) {

        boolean result = putCallback("collection_custom_movie_sheet" + sheetId, listener);
        if (!result) {
            return false;
        }

        com.ixvalix.movie.data.api.ArticleApi.collectMovieSheet(
                tag,
                new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        // The manager is told the sheet id and the collect flag before the
                        // caller's listener runs.
                        manager.notifyFlagRemoved(sheetId, collect);
                        ResponseListener l = removeCallback("collection_custom_movie_sheet" + sheetId);
                        if (l != null) {
                            l.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        ResponseListener l = removeCallback("collection_custom_movie_sheet" + sheetId);
                        if (l != null) {
                            l.onFailure(response);
                        }
                    }
                },
                manager.accountInfo.getSessionId(),
                manager.accountInfo.getUserId(),
                sheetId,
                collect
        );

        return true;

    }

    /**
     * Pages through movie collections for the current account. Within this class only this method
     * uses the short key "list".
     */
    public boolean listMovieList(int tag, ResponseListener listener, int startIndex, int pageSize) {

        boolean result = putCallback("list", listener);
        if (!result) {
            return false;
        }

        com.ixvalix.movie.data.api.ArticleApi.listMovieCollections(
                tag,
                new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        ResponseListener l = removeCallback("list");
                        if (l != null) {
                            l.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        ResponseListener l = removeCallback("list");
                        if (l != null) {
                            l.onFailure(response);
                        }
                    }
                },
                manager.accountInfo.getSessionId(),
                manager.accountInfo.getUserId(),
                startIndex,
                pageSize
        );

        return true;

    }

    /**
     * Fills in the current account's user id as the profile to list, then delegates.
     */
    public boolean listCurrentUserCreatedAndCollectedSheets(int tag, ResponseListener listener, int startIndex, int pageSize) {
        return listUserCreateAndCollectMovieSheet(tag, listener, manager.accountInfo.getUserId(), startIndex, pageSize);
    }

    /**
     * Two user ids are sent: the account's own id from accountInfo, and userId, the profile whose
     * sheets are listed. The two are equal when the call comes through
     * listCurrentUserCreatedAndCollectedSheets.
     */
    public boolean listUserCreateAndCollectMovieSheet(int tag, ResponseListener listener, final int userId, int startIndex, int pageSize) {

        boolean result = putCallback("list_user_create_and_collect_movie_sheet", listener);
        if (!result) {
            return false;
        }

        com.ixvalix.movie.data.api.ArticleApi.listUserCreatedAndCollectedMovieSheets(
                tag,
                new ResponseListener() {

                    @Override
                    public void onSuccess(Response response) {

                        ResponseListener l = removeCallback("list_user_create_and_collect_movie_sheet");
                        if (l != null) {
                            l.onSuccess(response);
                        }

                    }

                    @Override
                    public void onFailure(Response response) {
                        ResponseListener l = removeCallback("list_user_create_and_collect_movie_sheet");
                        if (l != null) {
                            l.onFailure(response);
                        }
                    }

                },
                manager.accountInfo.getSessionId(),
                manager.accountInfo.getUserId(),
                userId,
                startIndex,
                pageSize
        );

        return true;

    }

    /**
     * profileUserId, startIndex and pageSize are passed through unchanged. The request is made for the
     * current account.
     */
    public boolean listUserCreateMovieSheet(int tag, ResponseListener listener, int profileUserId, int startIndex, int pageSize) {

        boolean result = putCallback("list_user_create_movie_sheet", listener);
        if (!result) {
            return false;
        }

        com.ixvalix.movie.data.api.ArticleApi.listUserCreatedMovieSheets(
                tag,
                new ResponseListener() {

                    @Override
                    public void onSuccess(Response response) {

                        ResponseListener l = removeCallback("list_user_create_movie_sheet");
                        if (l != null) {
                            l.onSuccess(response);
                        }

                    }

                    @Override
                    public void onFailure(Response response) {
                        ResponseListener l = removeCallback("list_user_create_movie_sheet");
                        if (l != null) {
                            l.onFailure(response);
                        }
                    }

                },
                manager.accountInfo.getSessionId(),
                manager.accountInfo.getUserId(),
                profileUserId,
                startIndex,
                pageSize
        );

        return true;

    }

    /**
     * Lists a profile's custom sheets in the same way as listUserCreateMovieSheet, but under its
     * own key, so the two lists are tracked apart.
     */
    public boolean listUserCustomMovieSheet(int tag, ResponseListener listener, int profileUserId, int startIndex, int pageSize) {

        boolean result = putCallback("list_user_custom_movie_sheet", listener);
        if (!result) {
            return false;
        }

        com.ixvalix.movie.data.api.ArticleApi.listUserCustomMovieSheets(
                tag,
                new ResponseListener() {

                    @Override
                    public void onSuccess(Response response) {

                        ResponseListener l = removeCallback("list_user_custom_movie_sheet");
                        if (l != null) {
                            l.onSuccess(response);
                        }

                    }

                    @Override
                    public void onFailure(Response response) {
                        ResponseListener l = removeCallback("list_user_custom_movie_sheet");
                        if (l != null) {
                            l.onFailure(response);
                        }
                    }

                },
                manager.accountInfo.getSessionId(),
                manager.accountInfo.getUserId(),
                profileUserId,
                startIndex,
                pageSize
        );

        return true;

    }

    /**
     * Here articleId comes before articleType, both in this signature and in the request, which is
     * the reverse of the article methods above. count is passed through unchanged.
     */
    public boolean listReadingExtension(int tag, ResponseListener listener, int articleId, int articleType, int count) {

        boolean result = putCallback("list_reading_extension", listener);
        if (!result) {
            return false;
        }

        com.ixvalix.movie.data.api.ArticleApi.listReadingExtensions(
                tag,
                new ResponseListener() {

                    @Override
                    public void onSuccess(Response response) {

                        ResponseListener l = removeCallback("list_reading_extension");
                        if (l != null) {
                            l.onSuccess(response);
                        }

                    }

                    @Override
                    public void onFailure(Response response) {
                        ResponseListener l = removeCallback("list_reading_extension");
                        if (l != null) {
                            l.onFailure(response);
                        }
                    }

                },
                manager.accountInfo.getSessionId(),
                manager.accountInfo.getUserId(),
                articleId,
                articleType,
                count
        );

        return true;

    }

    /**
     * 根据分类列出文章
     */
    public boolean listCategoryArticle(int tag, ResponseListener listener, int categoryId, int startIndex, int pageSize) {

        // Only one category list is tracked at a time, whatever the category.
        boolean result = putCallback("list_category_article", listener);
        if (!result) {
            return false;
        }

        // categoryId, startIndex and pageSize go to the server unchanged, after the account's
        // session and user id.
        com.ixvalix.movie.data.api.ArticleApi.listCategoryArticles(
                tag,
                new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        ResponseListener l = removeCallback("list_category_article");
                        if (l != null) {
                            l.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        ResponseListener l = removeCallback("list_category_article");
                        if (l != null) {
                            l.onFailure(response);
                        }
                    }
                },
                manager.accountInfo.getSessionId(),
                manager.accountInfo.getUserId(),
                categoryId,
                startIndex,
                pageSize
        );
        return true;
    }
}
