/*
 * Static wrappers for the movie service's remote actions: each method builds one request, fills
 * its parameters and sends it. Each method first wraps the caller's tag in a response request
 * object (usually an ObjectRequest tied to a bean class) and wraps that in a MovieApiRequest. It
 * then fills a SignedParams or QueryParams object and sends it with postWithParams or
 * getWithParams, naming a module and an action. The class has no fields, so calls share no state
 * and can be made in any order. Every method returns void, so results reach the caller only
 * through the ResponseListener it passes in.
 */
package com.ixvalix.movie.data.api;

import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.QueryParams;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.http.SignedParams;
import com.ixvalix.common.utils.net.request.CodeMsgRequest;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.common.utils.net.request.StringFieldRequest;
import com.ixvalix.movie.data.bean.BaseInfo;
import com.ixvalix.movie.data.bean.CommentDynamicGroupEx;
import com.ixvalix.movie.data.bean.CommentInfoGroup;
import com.ixvalix.movie.data.bean.CommentInfoGroup2;
import com.ixvalix.movie.data.bean.HotMovieCategoryInfoGroup;
import com.ixvalix.movie.data.bean.JudgeCommentInfo;
import com.ixvalix.movie.data.bean.MarkMovieCategoryInfoGroup;
import com.ixvalix.movie.data.bean.MovieArticleDataGroup;
import com.ixvalix.movie.data.bean.MovieCategoryInfoGroup;
import com.ixvalix.movie.data.bean.MovieCommentDetailInfo;
import com.ixvalix.movie.data.bean.MovieDynamicData;
import com.ixvalix.movie.data.bean.MovieHotPlayingInfoGroup;
import com.ixvalix.movie.data.bean.MovieImagesGroup;
import com.ixvalix.movie.data.bean.MovieImportInfo;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieInfoGroup2;
import com.ixvalix.movie.data.bean.MovieInfoGroup3;
import com.ixvalix.movie.data.bean.MovieIntroInfoGroup;
import com.ixvalix.movie.data.bean.MoviePersonDetailInfo;
import com.ixvalix.movie.data.bean.MovieResInfoGroup;
import com.ixvalix.movie.data.bean.MovieRewardInfoGroup;
import com.ixvalix.movie.data.bean.MovieRoleInfoGroup;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfoGroup;
import com.ixvalix.movie.data.bean.MovieSrcInfo2Group;
import com.ixvalix.movie.data.bean.MovieUserAlreadySeeInfo;
import com.ixvalix.movie.data.bean.MovieWillPlayingInfoGroup;
import com.ixvalix.movie.data.bean.UserAlreadySeeMovieInfoGroup;
import com.ixvalix.movie.data.bean.UserInfoGroup;
import com.ixvalix.movie.data.http.MovieApiRequest;

import java.util.List;

import org.json.JSONArray;

/**
 * Holds only static methods and no state, so it is never instantiated. Most methods follow one
 * template: create the response request, build the params with the userId rule, add
 * action-specific keys, then send.
 */
public class MovieApi {

    /**
     * Fetches the full detail record for one movie as a signed POST to
     * movie/get_movie_detail_info; the ObjectRequest is given MovieInfo.class as its target type.
     */
    public static void getMovieDetailInfo(int tag, ResponseListener rspLsn, String sessionKey, int userId, int movieId){
        ObjectRequest rq = new ObjectRequest(tag, MovieInfo.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        // A userId of 0 means no signed-in user: the plain SignedParams constructor is used,
        // sessionKey is never read, and no userId key is sent. Any other userId uses the
        // constructor that takes true and the sessionKey, and also sends userId. Every
        // SignedParams-based method below repeats this same rule.
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("movieId", movieId);
        // The first argument names the server module and the second names the action within it.
        // The listener is handed over here, so this call must come after all params are in place.
        req.postWithParams("movie", "get_movie_detail_info", params, rspLsn);
    }

    /**
     * Calls the same get_movie_detail_info action as getMovieDetailInfo but as an unsigned GET,
     * with parameters put in a QueryParams object instead of SignedParams.
     */
    public static void getMovieDetailInfoSimple(int tag, ResponseListener rspLsn, String sessionKey, int userId, int movieId){
        ObjectRequest rq = new ObjectRequest(tag, MovieInfo.class);
        rq.setPriority(NetRequest.sysType);
        // Uses the two-argument MovieApiRequest constructor with 3, unlike getMovieDetailInfo,
        // which uses the one-argument form.
        NetRequest req = new MovieApiRequest(rq, 3);
        QueryParams params = new QueryParams();
        params.addParam("userId", 0);
        params.addParam("movieId", movieId);
        req.getWithParams("movie", "get_movie_detail_info",params,rspLsn);
    }

    /**
     * Pages through a movie's images: type is sent as given, startIndex and count select the page,
     * and the reply targets MovieImagesGroup.
     */
    public static void listMovieImages(int tag, ResponseListener rspLsn, String sessionKey, int userId, int movieId, int type, int startIndex, int count){
        ObjectRequest rq = new ObjectRequest(tag, MovieImagesGroup.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("movieId", movieId);
        params.put("type", type);
        params.put("startIndex", startIndex);
        params.put("count", count);
        req.postWithParams("movie", "list_movie_image", params, rspLsn);
    }

    /**
     * Pages through a movie's videos with startIndex and count. The reply targets
     * MovieResInfoGroup, and no type filter is sent.
     */
    public static void listMovieVideos(int tag, ResponseListener rspLsn, String sessionKey, int userId, int movieId, int startIndex, int count){
        ObjectRequest rq = new ObjectRequest(tag, MovieResInfoGroup.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("movieId", movieId);
        params.put("startIndex", startIndex);
        params.put("count", count);
        req.postWithParams("movie", "list_movie_video", params, rspLsn);
    }

    /**
     * Pages through a movie's cast with startIndex and count, with MovieRoleInfoGroup as the
     * target type.
     */
    public static void listMovieActors(int tag, ResponseListener rspLsn, String sessionKey, int userId, int movieId, int startIndex, int count){
        ObjectRequest rq = new ObjectRequest(tag, MovieRoleInfoGroup.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("movieId", movieId);
        params.put("startIndex", startIndex);
        params.put("count", count);
        req.postWithParams("movie", "list_movie_actors", params, rspLsn);
    }

    /**
     * Fetches one person's detail record by moviePersonId, using the same userId/session rule as
     * the movie detail call.
     */
    public static void getMoviePersonDetailInfo(int tag, ResponseListener rspLsn, String sessionKey, int userId, int moviePersonId){
        ObjectRequest rq = new ObjectRequest(tag, MoviePersonDetailInfo.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("moviePersonId", moviePersonId);
        req.postWithParams("movie", "get_movie_person_detail_info", params, rspLsn);
    }

    /**
     * Pages through a person's images. It shares MovieImagesGroup with listMovieImages, but keys
     * the request by moviePersonId and sends no type.
     */
    public static void listMoviePersonImages(int tag, ResponseListener rspLsn, String sessionKey, int userId, int moviePersonId, int startIndex, int count){
        ObjectRequest rq = new ObjectRequest(tag, MovieImagesGroup.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("moviePersonId", moviePersonId);
        params.put("startIndex", startIndex);
        params.put("count", count);
        req.postWithParams("movie", "list_movie_person_image", params, rspLsn);
    }

    /**
     * Pages through the movies linked to a person and targets MovieIntroInfoGroup. It builds
     * MovieApiRequest with the extra argument 2.
     */
    public static void listMoviePersonRelationMovies(int tag, ResponseListener rspLsn, String sessionKey, int userId, int moviePersonId, int startIndex, int count){
        ObjectRequest rq = new ObjectRequest(tag, MovieIntroInfoGroup.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq, 2);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("moviePersonId", moviePersonId);
        params.put("startIndex", startIndex);
        params.put("count", count);
        req.postWithParams("movie", "list_movie_person_relation_movie",params, rspLsn);
    }

    /**
     * Pages through a person's awards, with MovieRewardInfoGroup as the target type.
     */
    public static void listMoviePersonAwards(int tag, ResponseListener rspLsn, String sessionKey, int userId, int moviePersonId, int startIndex, int count){
        ObjectRequest rq = new ObjectRequest(tag, MovieRewardInfoGroup.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("moviePersonId", moviePersonId);
        params.put("startIndex", startIndex);
        params.put("count", count);
        req.postWithParams("movie", "list_movie_person_awards", params, rspLsn);
    }

    /**
     * Lists movies another user (targetUserId) marked as wanting to see, filtered by type,
     * filterTypes and filterCategoryIdList. The caller's JSONArray is put into the params as
     * given, with no copy and no null check here.
     */
    public static void listUserWantSeeMovies(int tag, ResponseListener rspLsn, String sessionKey, int userId, int targetUserId, int type, int filterTypes, JSONArray filterCategoryIdList, int startIndex, int count){
        ObjectRequest rq = new ObjectRequest(tag, MovieInfoGroup2.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("targetUserId", targetUserId);
        params.put("type", type);
        params.put("filterTypes", filterTypes);
        params.put("filterCategoryIdList", filterCategoryIdList);
        params.put("startIndex", startIndex);
        params.put("count", count);
        req.postWithParams("movie", "list_user_want_see_movie", params, rspLsn);
    }

    /**
     * Lists the mark categories of targetUserId for the given type, with
     * MarkMovieCategoryInfoGroup as the target type. Unlike the list calls around it, it sends no
     * paging keys.
     */
    public static void listUserMarkMovieCategories(int tag, ResponseListener rspLsn, String sessionKey, int userId, int targetUserId, int type){
        ObjectRequest rq = new ObjectRequest(tag, MarkMovieCategoryInfoGroup.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("targetUserId", targetUserId);
        params.put("type", type);
        req.postWithParams("movie", "list_user_mark_movie_category", params, rspLsn);
    }

    /**
     * Takes the same parameters as listUserWantSeeMovies and also targets MovieInfoGroup2; only
     * the action, list_user_no_see_movie, differs.
     */
    public static void listUserNoSeeMovies(int tag, ResponseListener rspLsn, String sessionKey, int userId, int targetUserId, int type, int filterTypes, JSONArray filterCategoryIdList, int startIndex, int count){
        ObjectRequest rq = new ObjectRequest(tag, MovieInfoGroup2.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("targetUserId", targetUserId);
        params.put("type", type);
        params.put("filterTypes", filterTypes);
        params.put("filterCategoryIdList", filterCategoryIdList);
        params.put("startIndex", startIndex);
        params.put("count", count);
        req.postWithParams("movie", "list_user_no_see_movie", params, rspLsn);
    }

    /**
     * Pages through the movies targetUserId has already seen, without the type or filter keys the
     * want-see and no-see lists take.
     */
    public static void listUserAlreadySeeMovies(int tag, ResponseListener rspLsn, String sessionKey, int userId, int targetUserId, int startIndex, int count){
        ObjectRequest rq = new ObjectRequest(tag, UserAlreadySeeMovieInfoGroup.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("targetUserId", targetUserId);
        params.put("startIndex", startIndex);
        params.put("count", count);
        req.postWithParams("movie", "list_user_already_see_movie", params, rspLsn);
    }

    /**
     * Removes the already-seen mark on one movie for the current user. Its ObjectRequest is given
     * UserAlreadySeeMovieInfoGroup.class, the same type as the list call above.
     */
    public static void deleteUserAlreadySeeMovieMark(int tag, ResponseListener rspLsn, String sessionKey, int userId, int movieId){
        ObjectRequest rq = new ObjectRequest(tag, UserAlreadySeeMovieInfoGroup.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("movieId", movieId);
        req.postWithParams("movie", "delete_user_already_see_movie_mark", params, rspLsn);
    }

    /**
     * Sets a mark state on one movie, with JudgeCommentInfo as the target type. Unlike the read
     * calls, no setPriority is made on the request before it is wrapped.
     */
    public static void markMovie(int tag, ResponseListener rspLsn, String sessionKey, int userId, int movieId, int state){
        ObjectRequest rq = new ObjectRequest(tag, JudgeCommentInfo.class);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("movieId", movieId);
        params.put("state", state);
        req.postWithParams("movie", "mark_movie", params, rspLsn);
    }

    /**
     * Applies one state to many movies in a single POST. It uses a CodeMsgRequest, which is built
     * from the tag alone, with no bean class.
     */
    public static void batchMarkMovie(int tag, ResponseListener rspLsn, String sessionKey, int userId, int[] movieIds, int state){
        CodeMsgRequest rq = new CodeMsgRequest(tag);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        JSONArray jsonArr = new JSONArray();
        // Copies the int array into a JSONArray in order, so {5, 9} is sent as movieIdList [5,9].
        // An empty array sends [], and a null array throws NullPointerException on movieIds.length
        // before anything is sent.
        for(int i=0; i < movieIds.length; i++){
            jsonArr.put(movieIds[i]);
        }
        params.put("movieIdList", jsonArr);
        params.put("state", state);
        req.postWithParams("movie", "batch_mark_movie", params, rspLsn);
    }

    /**
     * Posts a movie comment to the cinecism module, not the movie module, and targets
     * JudgeCommentInfo.
     */
    public static void commentMovie(int tag, ResponseListener rspLsn, String sessionKey, int userId, int movieId, String comment){
        ObjectRequest rq = new ObjectRequest(tag,JudgeCommentInfo.class);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("movieId", movieId);
        params.put("comment", comment);

        req.postWithParams("cinecism", "comment_movie", params, rspLsn);
    }

    public static void commentMovieAndMark(int tag, ResponseListener rspLsn, String sessionKey, int userId, int movieId, String comment){
        ObjectRequest rq = new ObjectRequest(tag,JudgeCommentInfo.class);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("movieId", movieId);
        params.put("comment", comment);
        // Always sends markAlreadySee as 1; this is the only key beyond commentMovie's.
        params.put("markAlreadySee", 1);
        req.postWithParams("cinecism", "comment_movie_and_mark", params, rspLsn);
    }

    /**
     * Posts a reply under an existing comment. The parent id is a long here, while movie ids in
     * this class are ints.
     */
    public static void replyComment(int tag, ResponseListener rspLsn, String sessionKey, int userId, long parentCommentId, String comment){
        ObjectRequest rq = new ObjectRequest(tag,JudgeCommentInfo.class);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("parentCommentId", parentCommentId);
        params.put("comment", comment);

        req.postWithParams("cinecism", "reply_comment", params, rspLsn);
    }

    /**
     * Sends a praise or non-praise judgement on a comment, along with the comment author's id.
     */
    public static void judgeComment(int tag, ResponseListener rspLsn, String sessionKey, int userId, int authorId,long commentId, boolean isPraise) {
        ObjectRequest rq = new ObjectRequest(tag,JudgeCommentInfo.class);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params= new SignedParams();
        else{
            params =new SignedParams(true, sessionKey);
            params.put("userId",userId);
        }
        params.put("commentId", commentId);
        // Encodes the boolean as 1 or 2, not 0 or 1: isPraise true sends 1 and false sends 2.
        params.put("isPraise", isPraise ? 1 : 2);
        params.put("authorId", authorId);
        req.postWithParams("cinecism", "judge_comment", params, rspLsn);
    }

    /**
     * Fetches one comment's detail. Only count is sent for paging, with no startIndex, and the
     * target type is MovieCommentDetailInfo.
     */
    public static void getMovieCommentDetailInfo(int tag, ResponseListener rspLsn, String sessionKey, int userId, long commentId, int count){
        ObjectRequest rq = new ObjectRequest(tag,MovieCommentDetailInfo.class);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("commentId", commentId);
        params.put("count", count);
        req.postWithParams("cinecism", "get_movie_comment_detail_info", params, rspLsn);
    }

    /**
     * Deletes a comment by its long id, using a CodeMsgRequest rather than an ObjectRequest.
     */
    public static void deleteComment(int tag, ResponseListener rspLsn, String sessionKey, int userId, long commentId){
        CodeMsgRequest rq = new CodeMsgRequest(tag);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("commentId", commentId);
        req.postWithParams("cinecism", "delete_comment", params, rspLsn);
    }

    /**
     * Pages through a movie's comments, passing orderBy through as the caller gives it.
     */
    public static void listMovieComments(int tag, ResponseListener rspLsn, String sessionKey, int userId, int movieId, int startIndex, int count, int orderBy){
        ObjectRequest rq = new ObjectRequest(tag, CommentInfoGroup.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("movieId", movieId);
        params.put("startIndex", startIndex);
        params.put("count", count);
        params.put("orderBy", orderBy);
        req.postWithParams("cinecism", "list_movie_comment", params, rspLsn);
    }

    /**
     * Like listMovieComments but without orderBy, and against the list_judge_movie_comment action.
     */
    public static void listJudgeMovieComments(int tag, ResponseListener rspLsn, String sessionKey, int userId, int movieId, int startIndex, int count){
        ObjectRequest rq = new ObjectRequest(tag,CommentInfoGroup.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("movieId", movieId);
        params.put("startIndex", startIndex);
        params.put("count", count);
        req.postWithParams("cinecism", "list_judge_movie_comment", params, rspLsn);
    }

    /**
     * Pages through summary comments for a movie. It is the only comment list built with the
     * MovieApiRequest argument 2.
     */
    public static void listSummaryMovieComments(int tag, ResponseListener rspLsn, String sessionKey, int userId, int movieId, int startIndex, int count){
        ObjectRequest rq = new ObjectRequest(tag,CommentInfoGroup.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq, 2);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("movieId", movieId);
        params.put("startIndex", startIndex);
        params.put("count", count);
        req.postWithParams("cinecism", "list_summary_movie_comment", params, rspLsn);
    }

    /**
     * Pages through replies to one comment, keyed by a long commentId, with CommentInfoGroup2 as
     * the target type, unlike the other comment lists.
     */
    public static void listMovieCommentReplies(int tag, ResponseListener rspLsn, String sessionKey, int userId, long commentId, int startIndex, int count){
        ObjectRequest rq = new ObjectRequest(tag, CommentInfoGroup2.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("commentId", commentId);
        params.put("startIndex", startIndex);
        params.put("count", count);
        req.postWithParams("cinecism", "list_movie_comment_reply", params, rspLsn);
    }

    /**
     * Lists showing movies for a province and city through the cinema module, built with
     * MovieApiRequest argument 3. It sends no startIndex.
     */
    public static void listShowingMovies(int tag, ResponseListener rspLsn, String sessionKey, int userId, int count, String province, String city){
        ObjectRequest rq = new ObjectRequest(tag, MovieHotPlayingInfoGroup.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq, 3);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }

        // count is optional: 10 is sent as count 10, while a negative value such as -1 leaves the
        // key out of the request.
        if(count>= 0)
            params.put("count", count);
        params.put("province", province);
        params.put("city", city);
        req.postWithParams("cinema", "list_showing_movie", params, rspLsn);

    }

    /**
     * Mirrors listShowingMovies, with the same count guard and location keys, but targets
     * MovieWillPlayingInfoGroup and the list_upcoming_movie action.
     */
    public static void listUpcomingMovies(int tag, ResponseListener rspLsn, String sessionKey, int userId, int count, String province, String city){
        ObjectRequest rq = new ObjectRequest(tag, MovieWillPlayingInfoGroup.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq, 3);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }

        if(count>= 0)
            params.put("count", count);
        params.put("province", province);
        params.put("city", city);
        req.postWithParams("cinema", "list_upcoming_movie", params, rspLsn);
    }

    /**
     * Requests the category list with no keys beyond the userId rule.
     */
    public static void listCategories(int tag, ResponseListener rspLsn, String sessionKey, int userId){
        ObjectRequest rq = new ObjectRequest(tag, MovieCategoryInfoGroup.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        req.postWithParams("category", "list_category", params, rspLsn);    }

    /**
     * Pages through the movies in one category, with orderBy passed as given and MovieInfoGroup3
     * as the target type.
     */
    public static void listCategoryMovies(int tag, ResponseListener rspLsn, String sessionKey, int userId,int categoryId, int startIndex, int count, int orderBy){
        ObjectRequest rq = new ObjectRequest(tag, MovieInfoGroup3.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("categoryId", categoryId);
        params.put("startIndex", startIndex);
        params.put("count", count);
        params.put("orderBy", orderBy);
        req.postWithParams("category", "list_category_movie", params, rspLsn);
    }

    /**
     * Pages through user-built movie sheets that contain the given movie, through the movie_sheet
     * module.
     */
    public static void listCustomMovieSheetsByMovie(int tag, ResponseListener rspLsn, String sessionKey, int userId, int movieId, int startIndex, int count){
        ObjectRequest rq = new ObjectRequest(tag,MovieSetCollectionInfoGroup.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("movieId", movieId);
        params.put("startIndex", startIndex);
        params.put("count", count);
        req.postWithParams("movie_sheet", "list_custom_movie_sheet_by_movie", params, rspLsn);
    }

    /**
     * Pages through recommendations related to one movie, with MovieInfoGroup3 as the target type.
     */
    public static void listRecommendMovies(int tag, ResponseListener rspLsn, String sessionKey, int userId, int movieIdm, int startIndex, int count){
        ObjectRequest rq = new ObjectRequest(tag,MovieInfoGroup3.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        // The parameter movieIdm is sent under the key movieId.
        params.put("movieId", movieIdm);
        params.put("startIndex", startIndex);
        params.put("count", count);
        req.postWithParams("movie", "list_recommend_movie", params, rspLsn);
    }

    /**
     * Pages through a movie's dynamic entries, with MovieDynamicData as the target type.
     */
    public static void listMovieDynamicInfo(int tag, ResponseListener rspLsn, String sessionKey, int userId, int movieId, int startIndex, int count){
        ObjectRequest rq = new ObjectRequest(tag, MovieDynamicData.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("movieId", movieId);
        params.put("startIndex", startIndex);
        params.put("count", count);
        req.postWithParams("movie", "list_movie_dynamic_info", params, rspLsn);
    }

    /**
     * Pages through the daily recommended hot comments through the daily_recmd module. It uses
     * MovieApiRequest argument 3 and, like the write calls, makes no setPriority call.
     */
    public static void listDailyRecmdHotComments(int tag, ResponseListener rspLsn, String sessionKey, int userId, int startIndex, int count, int orderBy){
        ObjectRequest rq = new ObjectRequest(tag, CommentDynamicGroupEx.class);
        NetRequest req = new MovieApiRequest(rq,3);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("startIndex", startIndex);
        params.put("count", count);
        params.put("orderBy", orderBy);
        req.postWithParams("daily_recmd", "list_daily_recmd_hot_comment", params, rspLsn);
    }

    /**
     * Asks for the current import state with only the userId rule applied, built with
     * MovieApiRequest argument 2.
     */
    public static void getImportState(int tag, ResponseListener rspLsn, String sessionKey, int userId){
        ObjectRequest rq = new ObjectRequest(tag, MovieImportInfo.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq, 2);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        req.postWithParams("movie", "get_import_state", params, rspLsn);
    }

    /**
     * Takes no user or session and sends an unsigned GET with an empty QueryParams. The reply is
     * handled by a StringFieldRequest given the field name "reg".
     */
    public static void getDoubanAnalysisReg(int tag, ResponseListener rspLsn){
        StringFieldRequest rq = new StringFieldRequest(tag, "reg");
        NetRequest req = new MovieApiRequest(rq);
        QueryParams params = new QueryParams();
        req.getWithParams("movie", "get_douban_analysis_reg", params, rspLsn);
    }

    /**
     * Pages through comments on a movie through the list_follow_movie_comment action. Its
     * parameters match listJudgeMovieComments.
     */
    public static void listFollowMovieComments(int tag, ResponseListener rspLsn, String sessionKey, int userId, int movieId, int startIndex, int count){
        ObjectRequest rq = new ObjectRequest(tag, CommentInfoGroup.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("movieId", movieId);
        params.put("startIndex", startIndex);
        params.put("count", count);
        req.postWithParams("cinecism", "list_follow_movie_comment", params, rspLsn);
    }

    /**
     * Pages through articles related to a movie, with MovieArticleDataGroup as the target type.
     */
    public static void listMovieRelationArticleInfos(int tag, ResponseListener rspLsn, String sessionKey, int userId, int movieId, int startIndex, int count){
        ObjectRequest rq = new ObjectRequest(tag, MovieArticleDataGroup.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("movieId", movieId);
        params.put("startIndex", startIndex);
        params.put("count", count);
        req.postWithParams("movie", "list_movie_relation_article_info", params, rspLsn);
    }

    /**
     * Fetches the already-seen data for one movie, built with MovieApiRequest argument 2 and
     * targeting MovieUserAlreadySeeInfo.
     */
    public static void getMovieAlreadySeeData(int tag, ResponseListener rspLsn, String sessionKey, int userId, int movieId){
        ObjectRequest rq = new ObjectRequest(tag,MovieUserAlreadySeeInfo.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq, 2);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("movieId", movieId);
        req.postWithParams("movie", "get_movie_alreadysee_data", params, rspLsn);
    }

    /**
     * Fetches the categories of one resource, given by resType and resId. It targets the same
     * MovieCategoryInfoGroup as listCategories.
     */
    public static void getResCategories(int tag, ResponseListener rspLsn, String sessionKey, int userId, int resType,int resId){
        ObjectRequest rq = new ObjectRequest(tag,MovieCategoryInfoGroup.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("resType", resType);
        params.put("resId", resId);
        req.postWithParams("category", "get_res_categorys", params, rspLsn);
    }

    /**
     * Writes a user's already-seen record for a movie: point, oriCommentId, comment and isTrailer
     * are always sent, and the two lists are sent only when they hold elements.
     */
    public static void writeMovieAlreadySeeData(int tag, ResponseListener rspLsn,
                 String sessionKey, int userId, int movieId, int point, long oriCommentId,
                 String comment, boolean isTrailer, List<String> categoryIds, List<String> noticeUserIdList){
        ObjectRequest rq = new ObjectRequest(tag,JudgeCommentInfo.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("movieId", movieId);
        params.put("point", point);
        params.put("oriCommentId", oriCommentId);
        params.put("comment", comment);
        // Encodes isTrailer as 1 for true and 0 for false, unlike judgeComment's 1/2.
        params.put("isTrailer", isTrailer ? 1 : 0);

        // Null or empty categoryIds leaves the key out entirely. Otherwise the strings are copied
        // in order, so ["3","7"] is sent as a JSON array of strings, not numbers.
        if (categoryIds != null && categoryIds.size() > 0) {
            JSONArray jsonArr = new JSONArray();
            for (int i = 0; i < categoryIds.size(); i++) {
                jsonArr.put(categoryIds.get(i));
            }
            params.put("categoryIds", jsonArr);
        }

        // Built the same way as categoryIds, as its own JSONArray. An empty or null list omits
        // noticeUserIdList instead of sending [].
        if(noticeUserIdList != null && noticeUserIdList.size() > 0){
            JSONArray jsonArr = new JSONArray();
            for(int i=0; i< noticeUserIdList.size(); i++){
                jsonArr.put(noticeUserIdList.get(i));
            }
            params.put("noticeUserIdList",jsonArr);
        }
        req.postWithParams("movie", "write_movie_alreadysee_data",params, rspLsn);
    }

    /**
     * Pages through comments on a movie that share the given point value.
     */
    public static void listSamejudgeMovieComments(int tag, ResponseListener rspLsn, String sessionKey, int userId, int movieId, int point, int startIndex, int count){
        ObjectRequest rq = new ObjectRequest(tag, CommentInfoGroup.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("movieId", movieId);
        params.put("point", point);
        params.put("startIndex", startIndex);
        params.put("count", count);
        req.postWithParams("cinecism", "list_samejudge_movie_comment", params, rspLsn);
    }

    /**
     * Same keys as listSamejudgeMovieComments, but lists users instead of comments, with
     * UserInfoGroup as the target type.
     */
    public static void listSamejudgeUserInfos(int tag, ResponseListener rspLsn, String sessionKey, int userId, int movieId, int point,int startIndex, int count){
        ObjectRequest rq = new ObjectRequest(tag,UserInfoGroup.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("movieId", movieId);
        params.put("point", point);
        params.put("startIndex", startIndex);
        params.put("count", count);
        req.postWithParams("cinecism", "list_samejudge_user_info", params, rspLsn);
    }

    /**
     * Requests up to count hot categories. Unlike listShowingMovies, count is sent even when it is
     * negative.
     */
    public static void listHotMovieCategories(int tag, ResponseListener rspLsn, String sessionKey, int userId, int count){
        ObjectRequest rq = new ObjectRequest(tag, HotMovieCategoryInfoGroup.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("count", count);
        req.postWithParams("category", "list_hot_movie_category", params, rspLsn);
    }

    /**
     * Lists a movie's resources through the movie_resource module, with MovieApiRequest argument 2
     * and MovieSrcInfo2Group as the target type.
     */
    public static void listMovieResources(int tag, ResponseListener rspLsn, String sessionKey, int userId, int movieId){
        ObjectRequest rq = new ObjectRequest(tag, MovieSrcInfo2Group.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq, 2);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("movieId", movieId);
        req.postWithParams("movie_resource", "list_resource", params, rspLsn);
    }

    /**
     * Submits a resource link for a movie, with BaseInfo as the target type. movieId, type and url
     * are always sent.
     */
    public static void uploadMovieResource(int tag, ResponseListener rspLsn, String sessionKey, int userId, int movieId, int type, String url, String remark){
        ObjectRequest rq = new ObjectRequest(tag, BaseInfo.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("movieId", movieId);
        params.put("type", type);
        params.put("url", url);
        // remark is optional: null or "" leaves the key out, and any non-empty text is sent as
        // given.
        if(null != remark && remark.length() > 0)
            params.put("remark", remark);

        req.postWithParams("movie_resource", "upload_resource", params, rspLsn);
    }

    /**
     * Sends feedback on one resource. actionType is passed through unchanged, with BaseInfo as the
     * target type.
     */
    public static void submitResourceFeedback(int tag, ResponseListener rspLsn, String sessionKey, int userId, int resourceId, int actionType, String content){
        ObjectRequest rq = new ObjectRequest(tag, BaseInfo.class);
        rq.setPriority(NetRequest.sysType);
        NetRequest req = new MovieApiRequest(rq);
        SignedParams params;
        if(0 == userId)
            params = new SignedParams();
        else{
            params = new SignedParams(true, sessionKey);
            params.put("userId", userId);
        }
        params.put("resourceId", resourceId);
        params.put("actionType", actionType);
        // Applies the same rule as remark in uploadMovieResource: content is sent only when it is
        // non-null and non-empty.
        if(null != content && content.length() > 0)
            params.put("content", content);

        req.postWithParams("movie_resource", "feedback", params, rspLsn);
    }
}
