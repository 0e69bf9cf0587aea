/*
 * Sends the recommendation-feed requests for the movie screens, and nearly all of them use the
 * same wrapper. A fixed string key is registered for the caller's listener with putCallback, the
 * request goes out through RecommendRequests, and an inner listener takes the caller's listener
 * back with removeCallback before passing on success or failure. A false return means putCallback
 * refused the key and no request was sent. Two paths also write shared state on the manager:
 * checkDailyRecmdUpdate sets dailyRecmdUpdated and notifies the registered UpdateListeners, and
 * loadNewestUpcomingMovieSheet stores the month movie sheet and sets monthSheetLoaded, which
 * isMonthSheetLoaded and getMonthMovieSheet read back.
 */
package com.ixvalix.movie.data.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.api.RecommendRequests;
import com.ixvalix.movie.data.bean.MovieRecommendDailyCardInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyData;
import com.ixvalix.movie.data.bean.MovieRecommendDailyDataGroup;
import com.ixvalix.movie.data.bean.MovieRecommendDailyDataUpdateInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyNetMovieInfo;
import com.ixvalix.movie.data.bean.RecommendMonthMoviesetInfoEx;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.prefs.PreferencesProvider;

import java.util.ArrayList;

/**
 * 数据管理器
 */
public class RecommendDataManager extends RequestTracker {
    /**
     * Signal with no arguments, fired only from a successful daily update check. The result is not
     * passed in; by the time onUpdated runs, dailyRecmdUpdated on the manager already holds the
     * value that check produced.
     */
    public static interface UpdateListener{
        void onUpdated();
    }

    /**
     * Registered update listeners in insertion order, notified in that order. addListener keeps
     * the list free of entries that are equal to one another.
     */
    private ArrayList<UpdateListener> listeners = new ArrayList();
    public void addListener(UpdateListener listener){
        // indexOf compares with equals, so registering a listener that is already present does
        // nothing, and that listener is notified once per successful check rather than once per
        // registration.
        if(-1 == listeners.indexOf(listener)){
            listeners.add(listener);
        }
    }

    public void removeListener(UpdateListener listener){
        // Removes the first equal entry only, which is enough because addListener never stores
        // duplicates. Removing a listener that was never added leaves the list unchanged.
        listeners.remove(listener);
    }

    /**
     * The manager given here is handed to RequestTracker. Every method below reads the account ids
     * and cached recommendation state through the inherited manager field, so all
     * RecommendDataManagers built on the same MovieDataManager share that state.
     */
    public RecommendDataManager(MovieDataManager manager) {
        super(manager);
    }

    /**
     * Becomes true after the first successful upcoming-sheet response, whether or not that
     * response carried a new sheet. A failed request does not change it.
     */
    public boolean isMonthSheetLoaded() {
        return manager.monthSheetLoaded;
    }

    /**
     * Returns the sheet last stored by loadNewestUpcomingMovieSheet, which happens only when a
     * response reports hasNew. Callers should be ready for null, as loadNewestUpcomingMovieSheet
     * itself checks for it before reading the sheet's id and digest key.
     */
    public RecommendMonthMoviesetInfoEx getMonthMovieSheet() {
        return manager.monthMovieSheet;
    }

    //刷新推荐数据
    public boolean loadDailyRecmdCard(int requestId, final ResponseListener posterCallback) {
        // If putCallback refuses the key, nothing is sent, false is returned, and posterCallback
        // will not be called for this attempt.
        if (putCallback("list_daily_recmd_card", posterCallback)) {
            RecommendRequests.loadDailyRecommendCards(
                    requestId,
                    new ResponseListener() {
                                           @Override public void onSuccess(Response response) {
                                               // The stored listener is taken out under the same
                                               // key it was put under, so the key is released
                                               // before the caller's code runs. A null result means
                                               // nothing was stored under the key any more, and the
                                               // response is dropped.
                                               ResponseListener callback = removeCallback("list_daily_recmd_card");
                                               if (null != callback) {
                                                   callback.onSuccess(response);
                                               }
                                           }
                                           @Override public void onFailure(Response response) {
                                               ResponseListener callback = removeCallback("list_daily_recmd_card");
                                               if (null != callback) {
                                                   callback.onFailure(response);
                                               }
                                           }
                                       },
                    manager.accountInfo.getSessionId(), manager.accountInfo.getUserId());
            return true;
        }
        return false;
    }

    /**
     * 使用缓存数据，检查网络是否有更新。
     */
    public boolean checkCachedDailyRecmd(int requestId, final ResponseListener callback) {
        // With no cached daily group this returns false at once, sends nothing and never calls
        // callback. The same happens when the group holds nothing usable.
        if (null != manager.dailyRecommendGroup) {
            ArrayList<Integer> typeList = new ArrayList<Integer>();
            ArrayList<Integer> idList = new ArrayList<Integer>();
            MovieRecommendDailyDataGroup dailyGroup = manager.dailyRecommendGroup;
            // Builds two parallel lists in which entry k of typeList and entry k of idList
            // describe the same cached item. Every branch below adds to both lists together, which
            // keeps their sizes equal.
            if (null != dailyGroup.getDailyRecmdDataList() && dailyGroup.getDailyRecmdDataList().size() > 0) {
                for (int i = 0, n = dailyGroup.getDailyRecmdDataList().size(); i < n; i++) {
                    MovieRecommendDailyData data = dailyGroup.getDailyRecmdDataList().get(i);
                    // Each known type takes its id from a different field: a card for 0, a movie
                    // for 1, net movies for 2, an article for 3, a movieset article for 4 and a
                    // topic for 5. An item whose field is null, or whose type is outside 0 to 5,
                    // adds nothing.
                    if (0 == data.getType()) {
                        MovieRecommendDailyCardInfo card = data.getCard();
                        if (null != card) {
                            typeList.add(data.getType());
                            idList.add(card.getId());
                        }
                    } else if (1 == data.getType()) {
                        if (data.getMovie() != null) {
                            typeList.add(data.getType());
                            idList.add(data.getMovie().getId());
                        }
                    } else if (2 == data.getType()) {
                        if (data.getNetMovies() != null) {
                            // Type 2 adds one pair for each non-null net movie, so the lists can
                            // be longer than the data list. For example, items [type 0 with card
                            // id 7, type 2 with net movies 3 and 9, type 6] give typeList [0, 2,
                            // 2] and idList [7, 3, 9].
                            for (int j = 0; j < data.getNetMovies().size(); j++) {
                                MovieRecommendDailyNetMovieInfo netmovie = data.getNetMovies().get(j);
                                if (netmovie != null) {
                                    typeList.add(data.getType());
                                    idList.add(netmovie.getId());
                                }
                            }
                        }
                    } else if (3 == data.getType()) {
                        if (data.getArticle() != null) {
                            typeList.add(data.getType());
                            idList.add(data.getArticle().getId());
                        }
                    } else if (4 == data.getType()) {
                        if (data.getMoviesetArticle() != null) {
                            typeList.add(data.getType());
                            idList.add(data.getMoviesetArticle().getId());
                        }
                    } else if (5 == data.getType()) {
                        if (data.getTopic() != null) {
                            typeList.add(data.getType());
                            idList.add(data.getTopic().getId());
                        }
                    }
                }
            }
            // If no item contributed a pair, for example because every item has an unknown type,
            // no check is sent and false is returned.
            if (typeList.size() > 0) {
                // The arrays are sized to the lists exactly, so toArray fills and returns these
                // same arrays instead of allocating larger ones.
                Integer typeArray[] = new Integer[typeList.size()];
                Integer idArray[] = new Integer[idList.size()];
                return checkDailyRecmdUpdate(requestId, callback, typeList.toArray(typeArray), idList.toArray(idArray));
            }
        }
        return false;
    }

    /**
     * 检测data列表更新
     */
    public boolean checkDailyRecmdUpdate(int requestId, final ResponseListener callback, Integer[] typeArray, Integer[] idArray) {
        // Can also be called directly with caller-built arrays. The arrays are forwarded without
        // any check, so the caller has to keep typeArray and idArray parallel, as
        // checkCachedDailyRecmd does.
        if (putCallback("list_daily_recmd_check", callback)) {
            RecommendRequests.checkDailyRecommendList(requestId, new ResponseListener() {
                                                         @Override public void onSuccess(Response response) {
                                                             // The response data is cast to
                                                             // MovieRecommendDailyDataUpdateInfo.
                                                             // dailyRecmdUpdated is overwritten on every
                                                             // successful check, so a later check that reports no
                                                             // update sets it back to false.
                                                             MovieRecommendDailyDataUpdateInfo updateInfo = (MovieRecommendDailyDataUpdateInfo) response.getData();
                                                             manager.dailyRecmdUpdated = updateInfo.hasUpdate();
                                                             // Listeners run before the caller's callback, so
                                                             // they already see the new dailyRecmdUpdated value;
                                                             // the loop walks a copy, so a listener may remove
                                                             // itself inside onUpdated.
                                                             for (UpdateListener listener : new ArrayList<UpdateListener>(listeners)) {
                                                                 listener.onUpdated();
                                                             }
                                                             ResponseListener cb = removeCallback("list_daily_recmd_check");
                                                             if (null != cb) {
                                                                 cb.onSuccess(response);
                                                             }
                                                         }
                                                         // A failed check leaves dailyRecmdUpdated as it was
                                                         // and notifies no listener; only the caller's
                                                         // callback hears about it.
                                                         @Override public void onFailure(Response response) {
                                                             ResponseListener cb = removeCallback("list_daily_recmd_check");
                                                             if (null != cb) {
                                                                 cb.onFailure(response);
                                                             }
                                                         }
                                                     },
                    manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), typeArray, idArray);
            return true;
        } else {
            return false;
        }
    }

    //新版发现列表
    public boolean loadDiscoveryBanner(int requestId, final ResponseListener callback, int beginPos) {
        // Uses an empty pageInfo and "GET", so the request goes through loadNewBanners.
        return loadDiscoveryBannerByMethod( requestId, callback, "", "GET", beginPos);
    }

    public boolean loadDiscoveryBannerByMethod(int requestId, final ResponseListener callback, String pageInfo, String method, int beginPos) {
        // The key is the same for every pageInfo and beginPos, so while one banner page is
        // outstanding, a request for another page is refused with false.
        if (putCallback("list-discovery-newbanner1", callback)) {
            // The wrapper is built once and handed to whichever of the two request calls is chosen
            // below. Both branches therefore release the same key.
            ResponseListener cb = new ResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    ResponseListener callback = removeCallback("list-discovery-newbanner1");
                    if (null != callback) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Response response) {
                    ResponseListener callback = removeCallback("list-discovery-newbanner1");
                    if (null != callback) {
                        callback.onFailure(response);
                    }
                }
            };
            // TextUtils.equals is null-safe and case-sensitive, so only the exact string "GET"
            // takes the first branch. A null method, "get" or "POST" goes to
            // loadNewBannersWithPosition with the same arguments.
            if(TextUtils.equals("GET", method)){
                RecommendRequests.loadNewBanners(requestId,cb, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), pageInfo, beginPos);
            }else{
                RecommendRequests.loadNewBannersWithPosition(requestId,cb, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), pageInfo, beginPos);
            }
            return true;
        } else {
            return false;
        }
    }

    //放映表数据
    public boolean loadDailyMovieScheduleShowing(int requestId ,
                                                 final ResponseListener callback,
                                                 int startIndex,
                                                 int count,
                                                 String requestUrl,
                                                 String method,
                                                 int cacheType){
        // requestUrl and method are passed on together with cacheType; nothing is checked or converted
        // here.
        if (putCallback("list_daily_recmd_movie_schedule_showing", callback)) {
            // The key does not depend on startIndex or count, so only one schedule request can be
            // outstanding at a time.
            RecommendRequests.loadCinemaFilmSchedule(requestId,
                    new ResponseListener() {
                        @Override public void onSuccess(Response response) {
                            ResponseListener cb = removeCallback("list_daily_recmd_movie_schedule_showing");
                            if (null != cb) {
                                cb.onSuccess(response);
                            }
                        }
                        @Override public void onFailure(Response response) {
                            ResponseListener cb = removeCallback("list_daily_recmd_movie_schedule_showing");
                            if (null != cb) {
                                cb.onFailure(response);
                            }
                        }
                    },
                    manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), startIndex, count, requestUrl,method,cacheType);
            return true;
        }
        return false;

    }

    //影评文章列表
    public boolean loadCinecismArticle(int requestId, final ResponseListener posterCallback, int beginPos,
                                       int listLen, boolean withCache) {
        // The key is fixed, so a second page of cinecism articles is refused while an earlier page
        // is still pending.
        if (putCallback("list_daily_recmd_cinecism_article", posterCallback)) {
            RecommendRequests.loadCinecismArticles(requestId, new ResponseListener() {
                @Override public void onSuccess(Response response) {
                    if (withCache) {
                    }
                    ResponseListener cb = removeCallback("list_daily_recmd_cinecism_article");
                    if (null != cb) {
                        cb.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Response response) {
                    ResponseListener cb = removeCallback("list_daily_recmd_cinecism_article");
                    if (null != cb) {
                        cb.onFailure(response);
                    }
                }
            }
                    , manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), beginPos, listLen);
            return true;
        }
        return false;
    }

    //电影表单文章列表
    public boolean loadMovieSheetArticle(int requestId, final ResponseListener posterCallback, int beginPos,
                                         int listLen, boolean withCache) {
        // The key is specific to movie-sheet articles, so these loads do not block the cinecism or
        // video article loads, which use keys of their own.
        if (putCallback("list_daily_recmd_movie_sheet_article", posterCallback)) {
            RecommendRequests.loadMovieSheetArticles(requestId, new ResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    if (withCache) {
                    }
                    ResponseListener cb = removeCallback("list_daily_recmd_movie_sheet_article");
                    if (null != cb) {
                        cb.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Response response) {
                    ResponseListener cb = removeCallback("list_daily_recmd_movie_sheet_article");
                    if (null != cb) {
                        cb.onFailure(response);
                    }
                }
            }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), beginPos, listLen);
            return true;
        }
        return false;
    }

    //实况数据
    public boolean loadDailyDynamic(int requestId, final ResponseListener posterCallback, int beginPos,
                                    int listLen, boolean withCache) {
        // The dynamic feed has its own key, so one pending dynamic request blocks only another
        // dynamic request.
        if (putCallback("list_daily_recmd_dynamic", posterCallback)) {
            RecommendRequests.loadDynamicFeed(requestId, new ResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    if (withCache) {
                    }
                    ResponseListener cb = removeCallback("list_daily_recmd_dynamic");
                    if (null != cb) {
                        cb.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Response response) {
                    ResponseListener cb = removeCallback("list_daily_recmd_dynamic");
                    if (null != cb) {
                        cb.onFailure(response);
                    }
                }
            }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), beginPos, listLen);
            return true;
        }
        return false;
    }

    //网络首映数据
    public boolean loadNetworkPremiere(int requestId, final ResponseListener posterCallback, int beginPos, int listLen) {
        // Network premieres follow the same wrapper. beginPos and listLen go to the request
        // unchanged.
        if (putCallback("list_daily_recmd_network_premiere", posterCallback)) {
            RecommendRequests.loadNetworkPremieres(requestId, new ResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    ResponseListener cb = removeCallback("list_daily_recmd_network_premiere");
                    if (null != cb) {
                        cb.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Response response) {
                    ResponseListener cb = removeCallback("list_daily_recmd_network_premiere");
                    if (null != cb) {
                        cb.onFailure(response);
                    }
                }
            }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), beginPos, listLen);
            return true;
        }
        return false;
    }

    public boolean loadHotMovieDefault(int requestId, final ResponseListener posterCallback){
        // Loads the newest upcoming movie sheet with an empty pageInfo, so it uses the bare key
        // "get_newest_upcoming_movie_sheet" and shares it with any other call that passes "".
        return loadNewestUpcomingMovieSheet( requestId, posterCallback, "");
    }

    public boolean loadNewestUpcomingMovieSheet(int requestId, final ResponseListener posterCallback,final String pageInfo) {
        // With no cached sheet, or a cached sheet without upcoming info, the request is sent with
        // lastId 0 and a null digestKey. Otherwise both come from the cached sheet, so each
        // successful load that stores a new sheet changes what the next load sends.
        int lastId = 0;
        String digestKey = null;
        if (null != getMonthMovieSheet() && null != getMonthMovieSheet().getUpcomingMovieSheetInfo()) {
            lastId = getMonthMovieSheet().getUpcomingMovieSheetInfo().getId();
            digestKey = getMonthMovieSheet().getDigestKey();
        }

        // The key has pageInfo appended. pageInfo "" gives "get_newest_upcoming_movie_sheet" and
        // "p2" gives "get_newest_upcoming_movie_sheetp2", so different pageInfo values are tracked
        // separately. The inner listener rebuilds the same string to release the key.
        if (putCallback("get_newest_upcoming_movie_sheet" + pageInfo, posterCallback)) {
            // Unlike most loads here, no session id or user id is sent, only lastId and digestKey
            // taken from the cached sheet.
            RecommendRequests.loadUpcomingMovieSheet(requestId, new ResponseListener() {
                                                         @Override public void onSuccess(Response response) {
                                                             RecommendMonthMoviesetInfoEx monthMoviesetInfoEx = (RecommendMonthMoviesetInfoEx) response.getData();
                                                             // When the response reports nothing new, the old
                                                             // sheet stays cached, along with the id and digest
                                                             // key it supplies to the next load.
                                                             if (monthMoviesetInfoEx.hasNew()) {
                                                                 manager.monthMovieSheet = monthMoviesetInfoEx;
                                                             }
                                                             // Set before the caller's callback runs, so that
                                                             // callback already sees isMonthSheetLoaded as true,
                                                             // including when no new sheet was stored.
                                                             manager.monthSheetLoaded = true;
                                                             ResponseListener cb = removeCallback("get_newest_upcoming_movie_sheet" + pageInfo);
                                                             if (null != cb) {
                                                                 cb.onSuccess(response);
                                                             }
                                                         }

                                                         @Override
                                                         public void onFailure(Response response) {
                                                             // A failed request leaves both the cached sheet and
                                                             // monthSheetLoaded unchanged.
                                                             ResponseListener cb = removeCallback("get_newest_upcoming_movie_sheet" + pageInfo);
                                                             if (null != cb) {
                                                                 cb.onFailure(response);
                                                             }
                                                         }
                                                     },
                    lastId, digestKey);
            return true;
        } else {
            return false;
        }
    }

    public boolean loadMovieCoverAndMonthCover(int requestId,
                                               final ResponseListener posterCallback) {
        // A single key covers the daily movie cover and the month cover together, since one
        // request serves both.
        if (putCallback("get_daily_recmd_moviecover_and_month_recmd_moviecover", posterCallback)) {
            RecommendRequests.loadMovieCovers(requestId, new ResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    ResponseListener cb = removeCallback("get_daily_recmd_moviecover_and_month_recmd_moviecover");
                    if (null != cb) {
                        cb.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Response response) {
                    ResponseListener cb = removeCallback("get_daily_recmd_moviecover_and_month_recmd_moviecover");
                    if (null != cb) {
                        cb.onFailure(response);
                    }
                }
            }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId());
            return true;
        }
        return false;
    }

    public boolean loadCustomMovieSheetDefault(int requestId, final ResponseListener posterCallback, int beginPos, int length){
        // Passes 1 for isNeedMovieList, and the call shares the custom-sheet key with every other
        // loadCustomMovieSheet call.
        return loadCustomMovieSheet( requestId, posterCallback, beginPos, length, 1);
    }

    public boolean loadCustomMovieSheet(int requestId, final ResponseListener posterCallback, int beginPos, int listLen, int isNeedMovieList) {
        // The key is the same for every beginPos and isNeedMovieList, so only one page of custom sheets
        // can be pending at a time.
        String api = "list_custom_movie_sheet";
        if (putCallback(api, posterCallback)) {
            // The key string is held in api for putCallback but written out again as a literal for
            // removeCallback. The two must stay identical, or the key is never released.
            RecommendRequests.loadCustomMovieSheets(requestId, new ResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    ResponseListener cb = removeCallback("list_custom_movie_sheet");
                    if (null != cb) {
                        cb.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Response response) {
                    ResponseListener cb = removeCallback("list_custom_movie_sheet");
                    if (null != cb) {
                        cb.onFailure(response);
                    }
                }
            }, 2, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), beginPos, listLen, isNeedMovieList);
            return true;
        }
        return false;
    }

    public boolean loadCustomMovieSheetMovie(int requestId, final ResponseListener posterCallback, int movieSheetId, int beginPos, int listLen) {
        // As in loadCustomMovieSheet, api and the literal passed to removeCallback have to stay in
        // step. The key does not include movieSheetId, so movies for only one sheet can be loading
        // at a time.
        String api = "list_custom_movie_sheet_movie";
        if (putCallback(api, posterCallback)) {
            RecommendRequests.loadCustomMovieSheetMovies(requestId, new ResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    ResponseListener cb = removeCallback("list_custom_movie_sheet_movie");
                    if (null != cb) {
                        cb.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Response response) {
                    ResponseListener cb = removeCallback("list_custom_movie_sheet_movie");
                    if (null != cb) {
                        cb.onFailure(response);
                    }
                }
            }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), movieSheetId, beginPos, listLen);
            return true;
        }
        return false;
    }

    //视频文章列表
    public boolean loadVideoArticle(int requestId, final ResponseListener posterCallback, int beginPos,
                                    int listLen) {
        // Video articles have their own key, so they do not wait on the other article lists.
        if (putCallback("list_daily_recmd_video_article", posterCallback)) {

            RecommendRequests.loadVideoArticles(requestId, new ResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    ResponseListener cb = removeCallback(
                            "list_daily_recmd_video_article");
                    if (null != cb) {
                        cb.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Response response) {
                    ResponseListener cb = removeCallback(
                            "list_daily_recmd_video_article");
                    if (null != cb) {
                        cb.onFailure(response);
                    }
                }
            }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), beginPos, listLen);
            return true;
        }
        return false;
    }

    /**
     * 加载话题数据
     */
    public boolean loadTopicDefault(int requestId, final ResponseListener posterCallback, int beginPos, int listLen) {
        // Always passes "GET" with an empty pageInfo, so this path sends a request whenever the
        // topic key is free.
        return loadTopic( requestId, posterCallback,  beginPos,  listLen, "", "GET");
    }

    public boolean loadTopic(int requestId, final ResponseListener posterCallback, int beginPos, int listLen,
                             final String pageInfo, final String method) {
        // The wrapper is built before the method is checked, because the key is already registered
        // at that point and has to be released on either path.
        if (putCallback("list_daily_recmd_topic", posterCallback)) {
            ResponseListener cb = new ResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    ResponseListener callback = removeCallback("list_daily_recmd_topic");
                    if (null != callback) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Response response) {
                    ResponseListener callback = removeCallback("list_daily_recmd_topic");
                    if (null != callback) {
                        callback.onFailure(response);
                    }
                }
            };
            // Only "GET" sends a request. For any other method the callback is removed again and
            // false is returned, so the key is freed for later topic loads.
            if(TextUtils.equals("GET", method)){
                // beginPos, listLen and pageInfo go to the request unchanged.
                RecommendRequests.loadTopicRecommends(requestId,cb, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), beginPos, listLen, pageInfo);
                return true;
            }
            removeCallback("list_daily_recmd_topic");
        }
        return false;
    }

    //热门短评论数据列表
    public boolean loadHotComment(int requestId, final ResponseListener posterCallback, int beginPos, int listLen,
                                  String pageInfo, String method) {
        // The hot comment key is fixed, so a second page of hot comments is refused while an
        // earlier one is pending.
        if (putCallback("list_daily_recmd_hot_comment4", posterCallback)) {
            ResponseListener cb = new ResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    ResponseListener callback = removeCallback(
                            "list_daily_recmd_hot_comment4");
                    if (null != callback) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Response response) {
                    ResponseListener callback = removeCallback(
                            "list_daily_recmd_hot_comment4");
                    if (null != callback) {
                        callback.onFailure(response);
                    }
                }
            };
            // TextUtils.equals is symmetric, so the argument order does not matter. Only the exact
            // "GET" uses loadHotComments; null or any other method uses loadHotCommentsWithUserId.
            // Both variants receive the same arguments, and both return true.
            if(TextUtils.equals(method, "GET")){
                RecommendRequests.loadHotComments(requestId, cb, manager.accountInfo.getSessionId(),
                        manager.accountInfo.getUserId(), beginPos, listLen, pageInfo);
            }else{
                RecommendRequests.loadHotCommentsWithUserId(requestId, cb, manager.accountInfo.getSessionId(),
                        manager.accountInfo.getUserId(), beginPos, listLen, pageInfo);
            }
            return true;
        }
        return false;
    }

    //功能位列表
    public boolean loadFuncPosition(int requestId, final ResponseListener posterCallback, int type, int count) {
        // type and count are forwarded as given. The key does not depend on them, so
        // function-position lists of different types cannot be loading at the same time.
        if (putCallback("list_stat_recmd_func_position", posterCallback)) {

            RecommendRequests.loadFuncPositions(requestId, new ResponseListener() {
                                                    @Override
                                                    public void onSuccess(Response response) {
                                                        ResponseListener cb = removeCallback("list_stat_recmd_func_position");
                                                        if (null != cb) {
                                                            cb.onSuccess(response);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Response response) {
                                                        ResponseListener cb = removeCallback("list_stat_recmd_func_position");
                                                        if (null != cb) {
                                                            cb.onFailure(response);
                                                        }
                                                    }
                                                },
                    manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), type, count);
            return true;
        }
        return false;
    }

    //热门文章列表
    public boolean loadHotArticle(int requestId, final ResponseListener posterCallback, String pageInfo,
                                  int beginPos, int listLen) {
        // pageInfo, beginPos and listLen are passed through in this order. The key is fixed for
        // all pages.
        if (putCallback("list_stat_recmd_hot_article", posterCallback)) {
            RecommendRequests.loadHotArticles(requestId, new ResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    ResponseListener cb = removeCallback(
                            "list_stat_recmd_hot_article");
                    if (null != cb) {
                        cb.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Response response) {
                    ResponseListener cb = removeCallback(
                            "list_stat_recmd_hot_article");
                    if (null != cb) {
                        cb.onFailure(response);
                    }
                }
            }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), pageInfo, beginPos,
                    listLen);
            return true;
        }
        return false;
    }

    //热门视频文章列表
    public boolean loadHotVideoArticle(int requestId, final ResponseListener posterCallback, String pageInfo,
                                       int beginPos, int listLen) {
        // Hot video articles have a key separate from hot articles, so both lists can load side by
        // side.
        if (putCallback("list_stat_recmd_hot_video_article", posterCallback)) {
            RecommendRequests.loadHotVideoArticles(requestId, new ResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    ResponseListener cb = removeCallback(
                            "list_stat_recmd_hot_video_article");
                    if (null != cb) {
                        cb.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Response response) {
                    ResponseListener cb = removeCallback(
                            "list_stat_recmd_hot_video_article");
                    if (null != cb) {
                        cb.onFailure(response);
                    }
                }
            }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), pageInfo, beginPos,
                    listLen);
            return true;
        }
        return false;
    }

    //热门影片数据列表
    public boolean loadHotMovie(int requestId, final ResponseListener posterCallback, String pageInfo,
                                int beginPos, int listLen) {
        // Hot movies follow the same wrapper, with pageInfo passed first and the key fixed for all
        // pages.
        if (putCallback("list_stat_recmd_hot_movie", posterCallback)) {
            RecommendRequests.loadHotMovies(requestId, new ResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    ResponseListener cb = removeCallback(
                            "list_stat_recmd_hot_movie");
                    if (null != cb) {
                        cb.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Response response) {
                    ResponseListener cb = removeCallback(
                            "list_stat_recmd_hot_movie");
                    if (null != cb) {
                        cb.onFailure(response);
                    }
                }
            }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), pageInfo, beginPos,
                    listLen);
            return true;
        }
        return false;
    }

    //相关文章列表
    public boolean loadRelatedArticles(int requestId, final ResponseListener posterCallback, int startIndex, int count, int relatedArticleId) {
        // Only one related-articles request can be pending at a time, even for different
        // relatedArticleIds.
        if (putCallback("list_related_articles", posterCallback)) {

            // startIndex, count and relatedArticleId are forwarded in the order the method
            // receives them.
            RecommendRequests.loadRelatedArticles(requestId, new ResponseListener() {
                                                       @Override
                                                       public void onSuccess(Response response) {
                                                           ResponseListener cb = removeCallback(
                                                                   "list_related_articles");
                                                           if (null != cb) {
                                                               cb.onSuccess(response);
                                                           }
                                                       }

                                                       @Override
                                                       public void onFailure(Response response) {
                                                           ResponseListener cb = removeCallback(
                                                                   "list_related_articles");
                                                           if (null != cb) {
                                                               cb.onFailure(response);
                                                           }
                                                       }
                                                   },
                    manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), startIndex, count, relatedArticleId);
            return true;
        }
        return false;
    }

    //主题配置列表
    public boolean loadThemeFuncConfig(int requestId, final ResponseListener posterCallback, int beginPos,
                                       int listLen, int configId) {
        // Only one theme configuration can be loading at a time, whatever the configId.
        if (putCallback("list_theme_recmd_func_config", posterCallback)) {

            RecommendRequests.loadThemeRecommends(requestId, new ResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    ResponseListener cb = removeCallback(
                            "list_theme_recmd_func_config");
                    if (null != cb) {
                        cb.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Response response) {
                    ResponseListener cb = removeCallback(
                            "list_theme_recmd_func_config");
                    if (null != cb) {
                        cb.onFailure(response);
                    }
                }
            }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), configId, beginPos, listLen);
            return true;
        }
        return false;
    }

    //信息流数据
    public boolean loadInformationFlow(int requestId, final ResponseListener posterCallback,
                                       int isNewUser, int isFirstInstall, int startIndex, int count,
                                       int loadType, int fetchType, String showIdString) {
        // All seven feed parameters, including showIdString, go to the request unchanged, after
        // the session id and user id. The key is fixed, so one feed page at a time.
        if (putCallback("list-information-flow", posterCallback)) {

            RecommendRequests.loadInformationFlow(requestId, new ResponseListener() {
                                                      @Override
                                                      public void onSuccess(Response response) {
                                                          ResponseListener cb = removeCallback(
                                                                  "list-information-flow");
                                                          if (null != cb) {
                                                              cb.onSuccess(response);
                                                          }
                                                      }

                                                      @Override
                                                      public void onFailure(Response response) {
                                                          ResponseListener cb = removeCallback(
                                                                  "list-information-flow");
                                                          if (null != cb) {
                                                              cb.onFailure(response);
                                                          }
                                                      }
                                                  },
                    manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(),
                    isNewUser, isFirstInstall, startIndex, count, loadType, fetchType, showIdString);
            return true;
        }
        return false;
    }

    //信息流编辑列表
    public boolean loadInformationFlowEditList(int requestId,final ResponseListener posterCallback,
                                               int isNewUser) {
        // The edit list has a key separate from the information flow, so the two can be loading at
        // the same time.
        if (putCallback("list-information-flow-editlist", posterCallback)) {

            RecommendRequests.loadInformationFlowEditlist(requestId, new ResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    ResponseListener cb = removeCallback(
                            "list-information-flow-editlist");
                    if (null != cb) {
                        cb.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Response response) {
                    ResponseListener cb = removeCallback(
                            "list-information-flow-editlist");
                    if (null != cb) {
                        cb.onFailure(response);
                    }
                }
            }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), isNewUser);
            return true;
        }
        return false;
    }

    //主TAB列表
    public boolean loadMainTabs(final int requestId,final ResponseListener posterCallback) {
        if (putCallback("list_main_tabs", posterCallback)) {
            // Unlike most loads here, no session id or user id is passed; the request gets only
            // requestId and the wrapper.
            RecommendRequests.loadMainTabs(requestId, new ResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    ResponseListener cb = removeCallback(
                            "list_main_tabs");
                    if (null != cb) {
                        cb.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Response response) {
                    ResponseListener cb = removeCallback(
                            "list_main_tabs");
                    if (null != cb) {
                        cb.onFailure(response);
                    }
                }
            });
            return true;
        }
        return false;
    }

    /*
     * The names the screens call the methods above by; arguments keep their places.
     */

    public UserInfo getUserInfo() {
        // Reads the current user from the account manager every time; nothing is cached in this
        // class.
        return manager.getAccountManager().currentUserInfo();
    }

    public boolean isGuest() {
        // Returns the same value as needLogin, as both ask the account manager whether the user is
        // logged out.
        return manager.getAccountManager().isLoggedOut();
    }

    public boolean needLogin() {
        return manager.getAccountManager().isLoggedOut();
    }

    /**
     * The category marks are set once the user has submitted them (see "showUserMark").
     */
    public boolean hasUserMark() {
        // The preference defaults to true when it has never been written, so this returns false
        // until "showUserMark" is stored as false.
        return !PreferencesProvider.getPublicPreferences(manager.getContext()).getBoolean("showUserMark", true);
    }

    public boolean follow(Context context, int requestId, ResponseListener listener, int targetUserId) {
        // Hands off to the sign manager and returns its result unchanged. No key is registered
        // here, so none of the keys above is affected.
        return manager.getSignManager().followUser(context, requestId, listener, targetUserId);
    }

    public boolean requestUserInfo(int requestId, ResponseListener listener) {
        // Delegates to the account manager and returns its result unchanged, without registering a
        // key in this tracker.
        return manager.getAccountManager().getSelfRealUserInfo(requestId, listener);
    }
}
