/*
 * Builds and posts signed requests to the "movie_sheet" service for saving and deleting movie
 * sheets, liking sheets and comments, and posting, replying to, deleting, listing and reading
 * comments. Every public method follows the same sequence: wrap the tag and a reply bean class in
 * an ObjectRequest, hand it to a MovieApiRequest, build SignedParams, add the action's fields, and
 * post to a named action with the caller's listener. A userId of 0 yields plain SignedParams with
 * no userId field. Any other userId builds SignedParams from true and the session id, and adds
 * userId. Results reach the caller only through the listener.
 */
package com.ixvalix.movie.data.api;

import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.http.SignedParams;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.movie.data.bean.BaseInfo;
import com.ixvalix.movie.data.bean.CommentInfoGroup;
import com.ixvalix.movie.data.bean.CreateMovieSetInformationBean;
import com.ixvalix.movie.data.bean.JudgeCommentInfo;
import com.ixvalix.movie.data.bean.MovieSetCommentDetailInfo;
import com.ixvalix.movie.data.http.MovieApiRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 电影单
 */
public class MovieSheetApi {


    /**
     * 创建/修改电影单
     */
    public static void saveMovieSheet(int tag, ResponseListener listener, String sessionId, int userId, int movieSheetId, String movieSheetName, String movieSheetIntro, String imageUri, List<CreateMovieSetInformationBean> addMovie, List<CreateMovieSetInformationBean> removeMovie, List<CreateMovieSetInformationBean> editMovie) {
        // The reply is parsed into BaseInfo, as for the other sheet-level actions; the comment
        // actions below use other bean classes.
        ObjectRequest request = new ObjectRequest(tag, BaseInfo.class);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = null;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", userId);
        }
        params.put("movieSheetId", movieSheetId);
        params.put("name", movieSheetName);
        params.put("intro", movieSheetIntro);
        params.put("imageUri", imageUri);
        // buildMovieArray returns null for a null or empty list, so each of these three keys is
        // put with null rather than an empty array.
        params.put("addMovieArray", buildMovieArray(addMovie));
        params.put("delMovieArray", buildMovieArray(removeMovie));
        params.put("modifyMovieArray", buildMovieArray(editMovie));
        netRequest.postWithParams("movie_sheet", "save_movie_sheet", params, listener);
    }

    /**
     * Turns each non-null bean into an object holding movieId and recommendDesc, keeping list
     * order. It returns null, not an empty array, when the list is null or empty. Null entries are
     * skipped, so the array can be shorter than the list: for the list [A, null, B] it holds two
     * objects.
     */
    private static JSONArray buildMovieArray(List<CreateMovieSetInformationBean> setInfoBean) {
        JSONArray movieIdAry = null;
        if (setInfoBean != null && setInfoBean.size() > 0) {
            movieIdAry = new JSONArray();
            for (int i = 0; i < setInfoBean.size(); i++) {
                // A fresh object is made per item, so one entry's fields never carry into the
                // next.
                JSONObject movieobj = new JSONObject();
                if (setInfoBean.get(i) != null) {
                    try {
                        movieobj.put("movieId", setInfoBean.get(i).getMovieId());
                        movieobj.put("recommendDesc", setInfoBean.get(i).getRecommendDesc());
                        // The object is appended only after both puts succeed; if either throws,
                        // that item is dropped and the loop goes on with the next.
                        movieIdAry.put(movieobj);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return movieIdAry;
    }

    /**
     * 删除电影单
     */
    public static void deleteMovieSheet(int tag, ResponseListener listener, String sessionId, int userId, int movieSheetId) {
        ObjectRequest request = new ObjectRequest(tag, BaseInfo.class);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = null;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", userId);
        }
        params.put("movieSheetId", movieSheetId);
        netRequest.postWithParams("movie_sheet", "delete_movie_sheet", params, listener);
    }

    /**
     * 点赞/取消点赞电影单
     */
    public static void judgeMovieSheet(int tag, ResponseListener listener, String sessionId, int userId, int movieSheetId, boolean isPraise) {
        ObjectRequest request = new ObjectRequest(tag, BaseInfo.class);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = null;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", userId);
        }
        params.put("movieSheetId", movieSheetId);
        // Like is sent as 1 and unlike as 2, not 1 and 0, and both directions go to the same
        // action.
        params.put("isPraise", isPraise ? 1 : 2);
        netRequest.postWithParams("movie_sheet", "judge_movie_sheet", params, listener);
    }


    /**
     * 点赞/取消点赞评论
     */
    public static void judgeComment(int tag, ResponseListener listener, String sessionId, int userId, int authorId, long commentId, boolean isPraise) {
        // Comment actions parse the reply into JudgeCommentInfo instead of BaseInfo.
        ObjectRequest request = new ObjectRequest(tag, JudgeCommentInfo.class);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = null;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", userId);
        }
        params.put("authorId", authorId);
        // commentId is a long, while movieSheetId is an int in the sheet-level calls.
        params.put("commentId", commentId);
        params.put("isPraise", isPraise ? 1 : 2);
        netRequest.postWithParams("movie_sheet", "judge_comment", params, listener);
    }

    /**
     * 评论电影单
     */
    public static void commentMovieSheet(int tag, ResponseListener listener, String sessionId, int userId, int movieSheetId, String comment) {
        ObjectRequest request = new ObjectRequest(tag, JudgeCommentInfo.class);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = null;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", userId);
        }
        params.put("movieSheetId", movieSheetId);
        params.put("comment", comment);
        netRequest.postWithParams("movie_sheet", "comment_movie_sheet", params, listener);
    }


    /**
     * 评论回复
     */
    public static void replyComment(int tag, ResponseListener listener, String sessionId, int userId, long parentCommentId, String comment) {
        ObjectRequest request = new ObjectRequest(tag, JudgeCommentInfo.class);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = null;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", userId);
        }
        // A reply names only its parent comment; no movieSheetId is sent.
        params.put("parentCommentId", parentCommentId);
        params.put("comment", comment);
        netRequest.postWithParams("movie_sheet", "reply_comment", params, listener);
    }

    /**
     * 删除电影单评论
     */
    public static void deleteComment(int tag, ResponseListener listener, String sessionId, int userId, long commentId) {
        ObjectRequest request = new ObjectRequest(tag, JudgeCommentInfo.class);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = null;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", userId);
        }
        params.put("commentId", commentId);
        netRequest.postWithParams("movie_sheet", "delete_comment", params, listener);
    }

    /**
     * 电影单评论列表
     */
    public static void listMovieSheetComments(int tag, ResponseListener listener, String sessionId, int userId, int movieSheetId, int lastCommentId, int count, int lastIsSelect) {
        // The reply is parsed into CommentInfoGroup.
        ObjectRequest request = new ObjectRequest(tag, CommentInfoGroup.class);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = null;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", userId);
        }
        params.put("movieSheetId", movieSheetId);
        // The lastCommentId argument is sent under the key startIndex, and lastIsSelect under
        // orderBy, both passed through unchanged.
        params.put("startIndex", lastCommentId);
        params.put("count", count);
        params.put("orderBy", lastIsSelect);

        netRequest.postWithParams("movie_sheet", "list_movie_sheet_comment", params, listener);
    }

    /**
     * 获取电影单评论详情
     */
    public static void getMovieSheetCommentDetail(int tag, ResponseListener listener, String sessionId, int userId, long commentId, int count) {
        // The reply is parsed into MovieSetCommentDetailInfo; count is sent beside the commentId.
        ObjectRequest request = new ObjectRequest(tag, MovieSetCommentDetailInfo.class);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams params = null;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", userId);
        }
        params.put("commentId", commentId);
        params.put("count", count);

        netRequest.postWithParams("movie_sheet", "get_movie_sheet_comment_detail_info", params, listener);
    }

}
