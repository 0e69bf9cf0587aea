/*
 * Builds and posts search calls to the movie API for movies, movie persons, articles, hot keys and
 * movie sheets. Each static method creates an ObjectRequest that carries the caller's tag and the
 * class the reply is parsed into, and sets its priority to NetRequest.sysType. It wraps the
 * request in a MovieApiRequest, fills a SignedParams and posts it under the "search" group with
 * its own action name, so the reply goes to the given listener. No state is shared between calls,
 * so they can be made in any order.
 */
package com.ixvalix.movie.data.api;

import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.http.SignedParams;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.movie.data.bean.HotKeyGroupInfo;
import com.ixvalix.movie.data.bean.MovieSearchResultInfoGroup;
import com.ixvalix.movie.data.bean.SearchMovieSheetInfoGroup;
import com.ixvalix.movie.data.http.MovieApiRequest;

public class SearchRequests {

    /**
     * Parses the reply into MovieSearchResultInfoGroup. The key, startIndex and count are passed
     * to the server unchanged. For example, userId 0 sends only key, startIndex and count, while
     * userId 42 also sends userId=42 and builds the params with the session id.
     */
    public static void searchMovies(int tag, ResponseListener listener, String sessionId,
                    int userId, String key, int startIndex,
                    int count) {
        ObjectRequest request = new ObjectRequest(tag, MovieSearchResultInfoGroup.class);
        request.setPriority(NetRequest.sysType);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams signedParams = null;
        // A userId of 0 takes the plain SignedParams, with no session id and no userId field. Any
        // other value, negative ones included, takes the session branch, so a caller with no user
        // must pass exactly 0.
        if (userId == 0) {
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionId);
            signedParams.put("userId", userId);
        }
        signedParams.put("key", key);
        signedParams.put("startIndex", startIndex);
        signedParams.put("count", count);
        netRequest.postWithParams("search", "search_movie", signedParams, listener);
    }

    /**
     * Shares its result class and parameters with searchMovies. The only difference is the action
     * "search_movie_person", so both replies are handled by the same parsing.
     */
    public static void searchMoviePersons(int tag, ResponseListener listener, String sessionId,
                    int userId, String key, int startIndex, int count) {
        ObjectRequest request = new ObjectRequest(tag, MovieSearchResultInfoGroup.class);
        request.setPriority(NetRequest.sysType);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams signedParams = null;
        if (userId == 0) {
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionId);
            signedParams.put("userId", userId);
        }
        signedParams.put("key", key);
        signedParams.put("startIndex", startIndex);
        signedParams.put("count", count);
        netRequest.postWithParams("search", "search_movie_person", signedParams, listener);
    }

    /**
     * Also parses into MovieSearchResultInfoGroup, but it adds two fixed filter fields that the
     * caller cannot change.
     */
    public static void searchArticles(int tag, ResponseListener listener, String sessionId,
                    int userId, String key, int startIndex,
                    int count) {
        ObjectRequest request = new ObjectRequest(tag, MovieSearchResultInfoGroup.class);
        request.setPriority(NetRequest.sysType);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams signedParams = null;
        if (userId == 0) {
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionId);
            signedParams.put("userId", userId);
        }
        signedParams.put("key", key);
        // type -1 and state 1 are constants sent with every article search, whatever the
        // arguments.
        signedParams.put("type", -1);
        signedParams.put("state", 1);
        signedParams.put("startIndex", startIndex);
        signedParams.put("count", count);
        netRequest.postWithParams("search", "search_article", signedParams, listener);
    }

    /**
     * Sends no search key and no startIndex, only count plus the optional user fields. The reply
     * is parsed into HotKeyGroupInfo. This is the only method here that builds the MovieApiRequest
     * with the extra argument 2.
     */
    public static void listHotKeys(int tag, ResponseListener listener, String sessionId,
                    int userId, int count) {
        ObjectRequest request = new ObjectRequest(tag, HotKeyGroupInfo.class);
        request.setPriority(NetRequest.sysType);
        NetRequest netRequest = new MovieApiRequest(request, 2);
        SignedParams signedParams = null;
        if (userId == 0) {
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionId);
            signedParams.put("userId", userId);
        }
        signedParams.put("count", count);
        netRequest.postWithParams("search", "list_hot_key", signedParams, listener);
    }

    /**
     * Uses the same parameters as searchMovies, but the reply is parsed into
     * SearchMovieSheetInfoGroup and posted as "search_movie_sheet".
     */
    public static void searchMovieSheets(int tag, ResponseListener listener, String sessionId,
                    int userId, String key, int startIndex,
                    int count) {
        ObjectRequest request = new ObjectRequest(tag, SearchMovieSheetInfoGroup.class);
        request.setPriority(NetRequest.sysType);
        NetRequest netRequest = new MovieApiRequest(request);
        SignedParams signedParams = null;
        if (userId == 0) {
            signedParams = new SignedParams();
        } else {
            signedParams = new SignedParams(true, sessionId);
            signedParams.put("userId", userId);
        }
        signedParams.put("key", key);
        signedParams.put("startIndex", startIndex);
        signedParams.put("count", count);
        netRequest.postWithParams("search", "search_movie_sheet", signedParams, listener);
    }
}
