/*
 * Keeps a local search history and a cached hot-key list on the shared MovieDataManager, and
 * issues search requests through SearchRequests. Each request method registers the caller's
 * listener under a fixed key with putCallback and sends the query with the account's session and
 * user id. On the reply it removes the listener with removeCallback and forwards the response
 * unchanged. listHotKey alone also writes manager state, refilling actionTypes and setting
 * hotKeysLoaded.
 */
package com.ixvalix.movie.data.manager;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.api.SearchRequests;
import com.ixvalix.movie.data.bean.ActionTypeInfo;
import com.ixvalix.movie.data.bean.HotKeyGroupInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchHandler extends RequestTracker {

    public SearchHandler(MovieDataManager manager) {
        super(manager);
    }

    /*
    * 本地搜索历史
    */
    public boolean isSearchHistoryEmpty() {
        // Reads manager.cachedStrings directly, so it reflects every change made through
        // addSearchHistory or clearSearchHistory.
        return (manager.cachedStrings.size() <= 0);
    }

    public ArrayList<String> getSearchHistory() {
        // Returns the manager's own list, so a caller that modifies it changes the stored history.
        return manager.cachedStrings;
    }

    public void addSearchHistory(String s) {
        // Newest entries go to index 0. Once the list exceeds 20, the entry at index 20 (the
        // oldest) is dropped, so a list that starts at 20 or fewer never exceeds 20; e.g. with 20
        // entries, adding one gives 21 and removes the 21st. Duplicates are not checked, so the
        // same text searched twice is stored twice.
        manager.cachedStrings.add(0, s);
        if (manager.cachedStrings.size() > 20) {
            manager.cachedStrings.remove(20);
        }

    }

    public void clearSearchHistory() {
        manager.cachedStrings.clear();
    }


    /*
     * 热点词
     */
    public boolean isHotKeyEmpty() {
        // Reflects manager.actionTypes, which listHotKey refills after a successful reply that
        // carries keys.
        return (manager.actionTypes.size() <= 0);
    }

    public List<ActionTypeInfo> getHotKeys() {
        return manager.actionTypes;
    }


    /*
     * 搜索电影
     */
    public boolean searchMovie(int requestId, ResponseListener listener, String query, int startIndex, int pageSize) {
        // Returns false without sending when putCallback rejects the listener, otherwise true once
        // the request is issued. The result arrives later through the listener.
        final String requestType = "search_movie";
        if (!putCallback(requestType, listener)) {
            return false;
        }

        SearchRequests.searchMovies(requestId,
            new ResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    ResponseListener rl = removeCallback(requestType);
                    if (rl != null) {
                        rl.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Response response) {
                    ResponseListener rl = removeCallback(requestType);
                    if (rl != null) {
                        rl.onFailure(response);
                    }
                }
            }, manager.accountInfo.getSessionId(),
            manager.accountInfo.getUserId(), query, startIndex, pageSize);
        return true;
    }

    /*
     * 搜索影人
     */
    public boolean searchMoviePerson(int requestId, ResponseListener listener, String query, int startIndex, int pageSize) {
        // Same flow as searchMovie, tracked under its own search_movie_person key.
        final String requestType = "search_movie_person";
        if (!putCallback(requestType, listener)) {
            return false;
        }

            SearchRequests.searchMoviePersons(requestId,
                new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        ResponseListener rl = removeCallback(requestType);
                        if (rl != null) {
                            rl.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        ResponseListener rl = removeCallback(requestType);
                        if (rl != null) {
                            rl.onFailure(response);
                        }
                    }
                }, manager.accountInfo.getSessionId(),
                manager.accountInfo.getUserId(), query, startIndex, pageSize);
            return true;
    }

    /*
     * 搜索影评
     */
    public boolean searchArticle(int requestId, ResponseListener listener, String query, int startIndex, int pageSize) {
        // Same flow as searchMovie, tracked under the search_article key.
        final String requestType = "search_article";
        if (!putCallback(requestType, listener)) {
            return false;
        }

            SearchRequests.searchArticles(requestId,
                new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        ResponseListener rl = removeCallback(requestType);
                        if (rl != null) {
                            rl.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        ResponseListener rl = removeCallback(requestType);
                        if (rl != null) {
                            rl.onFailure(response);
                        }
                    }
                }, manager.accountInfo.getSessionId(),
                manager.accountInfo.getUserId(), query, startIndex, pageSize);
            return true;
    }

    /*
     * 查询热点词
     */
    public boolean listHotKey(int requestId, ResponseListener listener, int pageSize) {
        // Asks for pageSize hot keys, tracked under the list_hot_key key.
        final String requestType = "list_hot_key";
        if (!putCallback(requestType, listener)) {
            return false;
        }

        SearchRequests.listHotKeys(requestId,
            new ResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    // hotKeysLoaded is set on any successful reply, even one with no keys.
                    manager.hotKeysLoaded = true;
                    HotKeyGroupInfo hotKeyGroupInfo = (HotKeyGroupInfo)response.getData();
                    if (hotKeyGroupInfo != null && hotKeyGroupInfo.getKeyList().size() > 0) {
                        // The cache is replaced only when the reply carries at least one key, so
                        // an empty reply keeps the previous hot keys instead of clearing them.
                        manager.actionTypes.clear();
                        manager.actionTypes.addAll(hotKeyGroupInfo.getKeyList());
                    }
                    // Manager state is updated before the caller's onSuccess runs, so the caller
                    // can read getHotKeys right away.
                    ResponseListener rl = removeCallback(requestType);
                    if (rl != null) {
                        rl.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Response response) {
                    // A failure leaves both hotKeysLoaded and the cached keys as they were.
                    ResponseListener rl = removeCallback(requestType);
                    if (rl != null) {
                        rl.onFailure(response);
                    }
                }
            }, manager.accountInfo.getSessionId(),
            manager.accountInfo.getUserId(), pageSize);
        return true;
    }

    /*
     * 搜索影单
     */
    public boolean searchMovieSheet(int requestId, ResponseListener listener, String query, int startIndex, int pageSize) {
        // Same flow as searchMovie, tracked under the search_movie_sheet key.
        final String requestType = "search_movie_sheet";
        if (!putCallback(requestType, listener)) {
            return false;
        }

        SearchRequests.searchMovieSheets(requestId,
                new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        ResponseListener rl = removeCallback(requestType);
                        if (rl != null) {
                            rl.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        ResponseListener rl = removeCallback(requestType);
                        if (rl != null) {
                            rl.onFailure(response);
                        }
                    }
                }, manager.accountInfo.getSessionId(),
                manager.accountInfo.getUserId(), query, startIndex, pageSize);
        return true;
    }
}
