/*
 * Builds and sends the app's article, comment, collection and movie-sheet requests to the movie
 * backend, keeping no state between calls. Every method follows one path: make a request object
 * keyed by requestId (an ObjectRequest naming the bean class to parse the reply into, or a
 * CodeMsgRequest when only a result code and message are expected), wrap it in MovieApiRequest,
 * fill query or signed parameters, then issue a GET or POST on a module and action pair. The
 * caller's listener receives the outcome. Most methods pick the module from articleType, and
 * signed calls attach token and userId only for a nonzero userId.
 */
package com.ixvalix.movie.data.api;

import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.QueryParams;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.http.SignedParams;
import com.ixvalix.common.utils.net.request.CodeMsgRequest;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.movie.data.bean.CategoryArticleInfoGroup;
import com.ixvalix.movie.data.bean.CommentInfoGroup;
import com.ixvalix.movie.data.bean.CommentInfoGroup2;
import com.ixvalix.movie.data.bean.JudgeCommentInfo;
import com.ixvalix.movie.data.bean.MovieArticleCommentDetailInfo;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieCollectionInfoGroup;
import com.ixvalix.movie.data.bean.MovieSetCollectionAndCreateInfoGroup;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfoGroup;
import com.ixvalix.movie.data.bean.ReadExtensionInfoGroup;
import com.ixvalix.movie.data.http.MovieApiRequest;

/**
 * Static-only holder; each call builds fresh request and parameter objects, so calls do not share
 * data and can be made in any order.
 */
public class ArticleApi {

    /**
     * Only unsigned GET here: it uses QueryParams instead of SignedParams, takes no token, and
     * passes an extra constructor argument of 4 to MovieApiRequest that the other methods omit.
     * Like the two comment listings, it raises the request priority to NetRequest.sysType.
     */
    public static void getArticleDetail(int requestId, ResponseListener responseListener, int articleType, int articleId) {
        ObjectRequest request = new ObjectRequest(requestId, MovieArticleInfoEx.class);
        request.setPriority(NetRequest.sysType);
        NetRequest apiRequest = new MovieApiRequest(request, 4);
        QueryParams params = new QueryParams();
        // Sends userId as 0 whatever the caller's login state, because this method takes no user.
        params.addParam("userId", 0);
        params.addParam("articleId", articleId);
        // Only 0 selects the "article" module; any other articleType, not just 1, falls to
        // "yd_article" with the same action name.
        if (articleType == 0) {
            apiRequest.getWithParams("article", "get_article_detail_info", params, responseListener);
        } else {
            apiRequest.getWithParams("yd_article", "get_article_detail_info", params, responseListener);
        }
    }

    /**
     * The reply carries no body, so a CodeMsgRequest is enough. The praise flag is sent as 1 for
     * true and 2 for false, never 0, so praise=false becomes isPraise=2.
     */
    public static void praiseArticle(int requestId, ResponseListener responseListener, String userToken, int userId, int articleType, int articleId, boolean praise) {
        CodeMsgRequest request = new CodeMsgRequest(requestId);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams params;
        // A userId of 0 means an anonymous call: SignedParams is built with no arguments,
        // userToken is ignored and no userId is added. Any other value builds signed parameters
        // with the token and adds userId. The same branch is repeated in every method below that
        // uses SignedParams.
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, userToken);
            params.put("userId", userId);
        }
        params.put("articleId", articleId);
        params.put("isPraise", praise ? 1 : 2);
        if (articleType == 0) {
            apiRequest.postWithParams("article", "judge_article", params, responseListener);
        } else {
            apiRequest.postWithParams("yd_article", "judge_article", params, responseListener);
        }
    }

    /**
     * The reply is parsed into JudgeCommentInfo. The comment text is passed through unchanged,
     * with no trimming or empty check here.
     */
    public static void commentArticle(int requestId, ResponseListener responseListener, String userToken, int userId, int articleType, int articleId, String comment) {
        ObjectRequest request = new ObjectRequest(requestId, JudgeCommentInfo.class);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, userToken);
            params.put("userId", userId);
        }
        params.put("articleId", articleId);
        params.put("comment", comment);
        if (articleType == 0) {
            apiRequest.postWithParams("article", "comment_article", params, responseListener);
        } else {
            apiRequest.postWithParams("yd_article", "comment_article", params, responseListener);
        }
    }

    /**
     * Identifies the target only by the parent comment: commentId is sent as parentCommentId and
     * no articleId is included. articleType still selects the module.
     */
    public static void replyToComment(int requestId, ResponseListener responseListener, String userToken, int userId, int articleType, long commentId, String comment) {
        ObjectRequest request = new ObjectRequest(requestId, JudgeCommentInfo.class);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, userToken);
            params.put("userId", userId);
        }
        params.put("parentCommentId", commentId);
        params.put("comment", comment);
        if (articleType == 0) {
            apiRequest.postWithParams("article", "reply_comment", params, responseListener);
        } else {
            apiRequest.postWithParams("yd_article", "reply_comment", params, responseListener);
        }
    }

    /**
     * Besides the comment and flag, it sends authorId. userId and authorId are adjacent int
     * parameters, so swapping them compiles but signs the call as the wrong user. isPraise uses
     * the same 1 and 2 mapping as praiseArticle.
     */
    public static void praiseComment(int requestId, ResponseListener responseListener, String userToken, int userId, int authorId, int articleType, long commentId, boolean praise) {
        ObjectRequest request = new ObjectRequest(requestId, JudgeCommentInfo.class);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, userToken);
            params.put("userId", userId);
        }
        params.put("commentId", commentId);
        params.put("isPraise", praise ? 1 : 2);
        params.put("authorId", authorId);
        if (articleType == 0) {
            apiRequest.postWithParams("article", "judge_comment", params, responseListener);
        } else {
            apiRequest.postWithParams("yd_article", "judge_comment", params, responseListener);
        }
    }

    /**
     * Unlike the other branching methods, a nonzero articleType changes the action name too, to
     * get_yd_article_comment_detail_info, not just the module. commentNum is sent under the key
     * "count".
     */
    public static void getArticleCommentDetail(int requestId, ResponseListener responseListener, String userToken, int userId, int articleType, long commentId, int commentNum) {
        ObjectRequest request = new ObjectRequest(requestId, MovieArticleCommentDetailInfo.class);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, userToken);
            params.put("userId", userId);
        }
        params.put("commentId", commentId);
        params.put("count", commentNum);
        if (articleType == 0) {
            apiRequest.postWithParams("article", "get_article_comment_detail_info", params, responseListener);
        } else {
            apiRequest.postWithParams("yd_article", "get_yd_article_comment_detail_info", params, responseListener);
        }
    }

    /**
     * Sends only the comment id beside the optional user fields, and expects just a code and
     * message back.
     */
    public static void deleteComment(int requestId, ResponseListener responseListener, String userToken, int userId, int articleType, long commentId) {
        CodeMsgRequest request = new CodeMsgRequest(requestId);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, userToken);
            params.put("userId", userId);
        }
        params.put("commentId", commentId);
        if (articleType == 0) {
            apiRequest.postWithParams("article", "delete_comment", params, responseListener);
        } else {
            apiRequest.postWithParams("yd_article", "delete_comment", params, responseListener);
        }
    }

    /**
     * Pages through an article's comments: startIndex and count are sent as given and order goes
     * out as "orderBy" without validation. A second page of 20 would be startIndex 20, count 20 if
     * the index is item-based.
     */
    public static void listArticleComments(int requestId, ResponseListener responseListener, String userToken, int userId, int articleType, int articleId, int startIndex, int count, int order) {
        ObjectRequest request = new ObjectRequest(requestId, CommentInfoGroup.class);
        request.setPriority(NetRequest.sysType);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, userToken);
            params.put("userId", userId);
        }
        params.put("articleId", articleId);
        params.put("startIndex", startIndex);
        params.put("count", count);
        params.put("orderBy", order);
        if (articleType == 0) {
            apiRequest.postWithParams("article", "list_article_comment", params, responseListener);
        } else {
            apiRequest.postWithParams("yd_article", "list_article_comment", params, responseListener);
        }
    }

    /**
     * Pages through replies under one comment, parsed into CommentInfoGroup2 instead of the
     * CommentInfoGroup used for top-level comments, at the same raised priority.
     */
    public static void listCommentReplies(int requestId, ResponseListener responseListener, String userToken, int userId, int articleType, long commentId, int startIndex, int count) {
        ObjectRequest request = new ObjectRequest(requestId, CommentInfoGroup2.class);
        request.setPriority(NetRequest.sysType);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, userToken);
            params.put("userId", userId);
        }
        params.put("commentId", commentId);
        params.put("startIndex", startIndex);
        params.put("count", count);
        if (articleType == 0) {
            apiRequest.postWithParams("article", "list_article_comment_reply", params, responseListener);
        } else {
            apiRequest.postWithParams("yd_article", "list_article_comment_reply", params, responseListener);
        }
    }

    /**
     * Both branches post to the "collection" module; articleType picks the action instead,
     * collection_article for 0 and collection_yd_article otherwise. collect=true sends isCollect=1
     * and false sends 2.
     */
    public static void collectArticle(int requestId, ResponseListener responseListener, String userToken, int userId, int articleType, int articleId, boolean collect) {
        CodeMsgRequest request = new CodeMsgRequest(requestId);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, userToken);
            params.put("userId", userId);
        }
        params.put("articleId", articleId);
        params.put("isCollect", collect ? 1 : 2);
        if (articleType == 0) {
            apiRequest.postWithParams("collection", "collection_article", params, responseListener);
        } else {
            apiRequest.postWithParams("collection", "collection_yd_article", params, responseListener);
        }
    }

    /**
     * Movie sheets have no article type, so there is a single action. isCollect uses the same 1
     * and 2 mapping as collectArticle.
     */
    public static void collectMovieSheet(int requestId, ResponseListener responseListener, String userToken, int userId, int movieSheetId, boolean collect) {
        CodeMsgRequest request = new CodeMsgRequest(requestId);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, userToken);
            params.put("userId", userId);
        }
        params.put("movieSheetId", movieSheetId);
        params.put("isCollect", collect ? 1 : 2);
        apiRequest.postWithParams("collection", "collection_custom_movie_sheet", params, responseListener);
    }

    /**
     * Sends no target user, so the list is scoped only by the optional userId. With userId 0 the
     * request carries just startIndex and count.
     */
    public static void listMovieCollections(int requestId, ResponseListener responseListener, String userToken, int userId, int startIndex, int count) {
        ObjectRequest request = new ObjectRequest(requestId, MovieCollectionInfoGroup.class);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, userToken);
            params.put("userId", userId);
        }
        params.put("startIndex", startIndex);
        params.put("count", count);
        apiRequest.postWithParams("collection", "list", params, responseListener);
    }

    /**
     * profileUserId is sent as targetUserId and is separate from userId, the caller. A caller 7
     * listing user 42's sheets sends userId 7 and targetUserId 42, while an anonymous caller sends
     * only targetUserId 42.
     */
    public static void listUserCreatedAndCollectedMovieSheets(int requestId, ResponseListener responseListener, String userToken, int userId, int profileUserId, int startIndex, int count) {
        ObjectRequest request = new ObjectRequest(requestId, MovieSetCollectionAndCreateInfoGroup.class);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, userToken);
            params.put("userId", userId);
        }
        params.put("targetUserId", profileUserId);
        params.put("startIndex", startIndex);
        params.put("count", count);
        apiRequest.postWithParams("movie_sheet", "list_user_create_and_collect_movie_sheet", params, responseListener);
    }

    /**
     * Same parameters as the combined listing above, but a different action, and the reply is
     * parsed into MovieSetCollectionInfoGroup.
     */
    public static void listUserCreatedMovieSheets(int requestId, ResponseListener responseListener, String userToken, int userId, int profileUserId, int startIndex, int count) {
        ObjectRequest request = new ObjectRequest(requestId, MovieSetCollectionInfoGroup.class);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, userToken);
            params.put("userId", userId);
        }
        params.put("targetUserId", profileUserId);
        params.put("startIndex", startIndex);
        params.put("count", count);
        apiRequest.postWithParams("movie_sheet", "list_user_create_movie_sheet", params, responseListener);
    }

    /**
     * Shares the bean type and parameters of listUserCreatedMovieSheets but posts to the
     * "collection" module with the list_user_custom_movie_sheet action, so the two are not
     * interchangeable.
     */
    public static void listUserCustomMovieSheets(int requestId, ResponseListener responseListener, String userToken, int userId, int profileUserId, int startIndex, int count) {
        ObjectRequest request = new ObjectRequest(requestId, MovieSetCollectionInfoGroup.class);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, userToken);
            params.put("userId", userId);
        }
        params.put("targetUserId", profileUserId);
        params.put("startIndex", startIndex);
        params.put("count", count);
        apiRequest.postWithParams("collection", "list_user_custom_movie_sheet", params, responseListener);
    }

    /**
     * Here articleType does not choose the module: the call always goes to "article" and the type
     * is sent as a parameter. articleId comes before articleType in the signature, the reverse of
     * the other methods, so positional arguments must be ordered with care.
     */
    public static void listReadingExtensions(int requestId, ResponseListener responseListener, String userToken, int userId, int articleId, int articleType, int count) {
        ObjectRequest request = new ObjectRequest(requestId, ReadExtensionInfoGroup.class);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, userToken);
            params.put("userId", userId);
        }
        params.put("articleId", articleId);
        params.put("articleType", articleType);
        params.put("count", count);
        apiRequest.postWithParams("article", "list_reading_extension", params, responseListener);
    }

    /**
     * Pages through one category's articles; categoryId, startIndex and count are sent unchanged,
     * with no type branching because the action lives only in the "article" module.
     */
    public static void listCategoryArticles(int requestId, ResponseListener responseListener, String userToken, int userId, int categoryId, int startIndex, int count) {
        ObjectRequest request = new ObjectRequest(requestId, CategoryArticleInfoGroup.class);
        NetRequest apiRequest = new MovieApiRequest(request);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, userToken);
            params.put("userId", userId);
        }
        params.put("categoryId", categoryId);
        params.put("startIndex", startIndex);
        params.put("count", count);
        apiRequest.postWithParams("article", "list_category_article", params, responseListener);
    }
}
