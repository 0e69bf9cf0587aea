/*
 * Builds and sends the app's recommendation and discovery requests, with one static method per
 * endpoint. Each method wraps the caller's requestCode and a response bean class in an
 * ObjectRequest and hands that to a MovieApiRequest. It then fills either QueryParams for a GET or
 * SignedParams for a POST, and passes the caller's listener to the request call; every method
 * returns void. The methods share no state and build fresh objects on every call, so they can be
 * called in any order. Methods that take a requestUrl use a fixed pair of path segments when it is
 * null or empty, and send to that URL otherwise.
 */
package com.ixvalix.movie.data.api;

import android.text.TextUtils;

import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.QueryParams;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.http.SignedParams;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.movie.data.bean.CommentDynamicGroupEx;
import com.ixvalix.movie.data.bean.FoundDynamicDataGroup;
import com.ixvalix.movie.data.bean.MainFoundMovieCoverInfo;
import com.ixvalix.movie.data.bean.MovieArticleListInfo;
import com.ixvalix.movie.data.bean.MovieInfoGroupExMovieset;
import com.ixvalix.movie.data.bean.MovieRecommendBannerInfoGroup;
import com.ixvalix.movie.data.bean.MovieRecommendCinemaFilmInfoGroup;
import com.ixvalix.movie.data.bean.MovieRecommendDailyArticleInfoGroup;
import com.ixvalix.movie.data.bean.MovieRecommendDailyCardInfoGroup;
import com.ixvalix.movie.data.bean.MovieRecommendDailyDataUpdateInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyMoviesetArticleInfoGroup;
import com.ixvalix.movie.data.bean.MovieRecommendDailyNetMovieInfoGroup;
import com.ixvalix.movie.data.bean.MovieRecommendDailyTopicInfoGroup;
import com.ixvalix.movie.data.bean.MovieRecommendDailyVideoInfoGroup;
import com.ixvalix.movie.data.bean.MovieRecommendThemeInfoGroup;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfoGroup;
import com.ixvalix.movie.data.bean.RecommendInfoGroup;
import com.ixvalix.movie.data.bean.RecommendMonthMoviesetInfoEx;
import com.ixvalix.movie.data.bean.StatFoundDynamicDataGroup;
import com.ixvalix.movie.data.bean.StatMovieInfoGroup;
import com.ixvalix.movie.data.bean.StatMovieRecommendDailyVideoInfoGroup;
import com.ixvalix.movie.data.bean.TabInfoGroup;
import com.ixvalix.movie.data.bean.main.InformationFlowEditlistGroup;
import com.ixvalix.movie.data.bean.main.InformationFlowGroup;
import com.ixvalix.movie.data.http.MovieApiRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless holder of static request builders. The two strings given to getWithParams or
 * postWithParams are path segments, and some use hyphens ("daily-recmd") while others use
 * underscores ("daily_recmd"). These are distinct strings, so each must stay exactly as written
 * for its endpoint.
 */
public class RecommendRequests {
    /**
     * Fetches the daily recommendation cards as a GET whose query carries a fixed userId of 0. The
     * optional second MovieApiRequest argument here is 2; the same slot holds the caller's
     * cacheType in the methods that take one.
     */
    public static void loadDailyRecommendCards(int requestCode, ResponseListener listener, String token, int userId) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, MovieRecommendDailyCardInfoGroup.class);
        NetRequest request = new MovieApiRequest(objectRequest, 2);
        QueryParams params = new QueryParams();
        params.addParam("userId", 0);
        request.getWithParams("daily_recmd", "list_daily_recmd_card", params, listener);
    }

    /**
     * Posts the daily recommend items the client already holds, grouped by type, and parses the
     * reply as MovieRecommendDailyDataUpdateInfo. recommendTypes and recommendIds are parallel
     * arrays and must not be null, because their lengths are read directly. A null element of
     * recommendTypes also fails when it is unboxed to int.
     */
    public static void checkDailyRecommendList(int requestCode, ResponseListener listener, String token, int userId, Integer[] recommendTypes, Integer[] recommendIds) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, MovieRecommendDailyDataUpdateInfo.class);
        NetRequest request = new MovieApiRequest(objectRequest, 2);
        SignedParams params;
        // Shared pattern in the POST methods: with userId 0 a plain SignedParams is used and no
        // userId is sent. Otherwise the params are built with true and the token, and the userId
        // is added.
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, token);
            params.put("userId", userId);
        }
        // When the two arrays differ in length, no recmdIdList is added at all and the request
        // goes out with only the user fields.
        if (recommendTypes.length == recommendIds.length) {
            // group the ids by their recommend type
            HashMap<Integer, JSONArray> classifyData = new HashMap<>();
            // Example: types [1, 2, 1] with ids [10, 20, 30] give the map {1: [10, 30], 2: [20]}.
            // Ids keep their input order within each type.
            for (int i = 0; i < recommendTypes.length; ++i) {
                int currentRecommendType = recommendTypes[i];
                JSONArray currentRecommendIdList = classifyData.get(currentRecommendType);
                // The first id seen for a type creates that type's array and stores it in the map.
                // Later ids append to the same array object, so the map does not need to be
                // updated again.
                if (currentRecommendIdList == null) {
                    currentRecommendIdList = new JSONArray();
                    classifyData.put(currentRecommendType, currentRecommendIdList);
                }
                currentRecommendIdList.put(recommendIds[i]);
            }
            // Empty input arrays leave the map empty, and then recmdIdList is omitted rather than
            // sent as an empty array.
            if (classifyData.size() > 0) {
                JSONArray recommendInfoList = new JSONArray();
                Iterator<Map.Entry<Integer, JSONArray>> entryIterator = classifyData.entrySet().iterator();
                // The example above becomes
                // [{"type":1,"idList":[10,30]},{"type":2,"idList":[20]}]. The order of these
                // objects follows HashMap iteration, not the order of the input, so the server
                // must not rely on it.
                while (entryIterator.hasNext()) {
                    Map.Entry<Integer, JSONArray> next = entryIterator.next();
                    try {
                        JSONObject infoObj = new JSONObject();
                        infoObj.put("type", next.getKey());
                        infoObj.put("idList", next.getValue());
                        // If building one entry's JSON throws, that type is left out and the other
                        // entries are still sent.
                        recommendInfoList.put(infoObj);
                    } catch (Exception e) {
                    }
                }
                params.put("recmdIdList", recommendInfoList);
            }
        }
        request.postWithParams("daily_recmd", "list_daily_recmd_check", params, listener);
    }

    /**
     * GET form of the banner request. It always sends position 1, along with the channel and
     * versionCode read from DeviceInfo at call time.
     */
    public static void loadNewBanners(int requestCode, ResponseListener listener, String token, int userId, String requestUrl, int isNew) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, MovieRecommendBannerInfoGroup.class);
        NetRequest request = new MovieApiRequest(objectRequest, 4);
        QueryParams params = new QueryParams();
        params.addParam("userId", userId);
        params.addParam("isNew", isNew);
        params.addParam("position", 1);
        params.addParam("channel", DeviceInfo.channel);
        params.addParam("appVersion", DeviceInfo.versionCode);
        // TextUtils.isEmpty treats both null and "" as empty, so either value falls back to the
        // fixed banner path.
        if(TextUtils.isEmpty(requestUrl)) {
            request.getWithParams("daily-recmd", "list-discovery-newbanner", params, listener);
        } else {
            request.getWithParams(requestUrl, params, listener);
        }
    }

    /**
     * POST twin of loadNewBanners with the same fields in SignedParams. Unlike loadNewBanners,
     * userId is omitted when it is 0, and a custom requestUrl is sent through executePost instead
     * of getWithParams.
     */
    public static void loadNewBannersWithPosition(int requestCode, ResponseListener listener, String token, int userId, String requestUrl, int isNew) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, MovieRecommendBannerInfoGroup.class);
        NetRequest request = new MovieApiRequest(objectRequest, 4);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
            // position 1 is put in both branches, so every request carries it.
            params.put("position", 1);
        } else {
            params = new SignedParams(true, token);
            params.put("userId", userId);
            params.put("position", 1);
        }
        params.put("isNew", isNew);
        params.put("channel", DeviceInfo.channel);
        params.put("appVersion", DeviceInfo.versionCode);
        if(TextUtils.isEmpty(requestUrl)) {
            request.postWithParams("daily-recmd", "list-discovery-newbanner", params, listener);
        } else {
            request.executePost(requestUrl, params, listener);
        }
    }

    /**
     * Loads showing-now cinema schedules with paging and a caller-chosen cache type. method must
     * not be null. Only the exact, case-sensitive string "POST" selects the signed POST; any other
     * value, including "post", sends a GET.
     */
    public static void loadCinemaFilmSchedule(int requestCode, ResponseListener listener, String token, int userId, int startIndex, int count, String requestUrl, String method, int cacheType) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, MovieRecommendCinemaFilmInfoGroup.class);
        NetRequest request = new MovieApiRequest(objectRequest, cacheType);
        if (method.equals("POST")) {
            SignedParams params;
            if (userId == 0) {
                params = new SignedParams();
            } else {
                params = new SignedParams(true, token);
                params.put("userId", userId);
            }
            params.put("startIndex", startIndex);
            params.put("count", count);
            if(TextUtils.isEmpty(requestUrl)) {
                request.postWithParams("daily_recmd", "list_daily_recmd_movie_schedule_showing", params, listener);
            } else {
                request.executePost(requestUrl, params, listener);
            }
        } else {
            QueryParams params = new QueryParams();
            // The GET branch always sends userId 0, so here the userId argument matters only when
            // method is "POST".
            params.addParam("userId", 0);
            params.addParam("startIndex", startIndex);
            params.addParam("count", count);
            if(TextUtils.isEmpty(requestUrl)) {
                request.getWithParams("daily_recmd", "list_daily_recmd_movie_schedule_showing", params, listener);
            } else {
                request.getWithParams(requestUrl, params, listener);
            }
        }
    }

    /**
     * Paged POST for daily cinecism articles. It uses the one-argument MovieApiRequest
     * constructor, so no cache type is passed, as in most of the POST loaders below.
     */
    public static void loadCinecismArticles(int requestCode, ResponseListener listener, String token, int userId, int startIndex, int count) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, MovieRecommendDailyArticleInfoGroup.class);
        NetRequest request = new MovieApiRequest(objectRequest);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, token);
            params.put("userId", userId);
        }
        // startIndex and count are sent as given, without checking their range, for this and every
        // later paged loader.
        params.put("startIndex", startIndex);
        params.put("count", count);
        request.postWithParams("daily_recmd", "list_daily_recmd_cinecism_article", params, listener);
    }

    /**
     * Same signed paging pattern as loadCinecismArticles, but for movie-sheet articles parsed into
     * MovieRecommendDailyMoviesetArticleInfoGroup.
     */
    public static void loadMovieSheetArticles(int requestCode, ResponseListener listener, String token, int userId, int startIndex, int count) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, MovieRecommendDailyMoviesetArticleInfoGroup.class);
        NetRequest request = new MovieApiRequest(objectRequest);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, token);
            params.put("userId", userId);
        }
        params.put("startIndex", startIndex);
        params.put("count", count);
        request.postWithParams("daily_recmd", "list_daily_recmd_movie_sheet_article", params, listener);
    }

    /**
     * Paged GET for the dynamic feed with cache type 3, parsed into FoundDynamicDataGroup. The
     * query always carries userId 0.
     */
    public static void loadDynamicFeed(int requestCode, ResponseListener listener, String token, int userId, int startIndex, int count) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, FoundDynamicDataGroup.class);
        NetRequest request = new MovieApiRequest(objectRequest, 3);
        QueryParams params = new QueryParams();
        params.addParam("userId", 0);
        params.addParam("startIndex", startIndex);
        params.addParam("count", count);
        request.getWithParams("daily_recmd", "list_daily_recmd_dynamic", params, listener);
    }

    /**
     * Same signed paging pattern, but for network premieres parsed into
     * MovieRecommendDailyNetMovieInfoGroup.
     */
    public static void loadNetworkPremieres(int requestCode, ResponseListener listener, String token, int userId, int startIndex, int count) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, MovieRecommendDailyNetMovieInfoGroup.class);
        NetRequest request = new MovieApiRequest(objectRequest);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, token);
            params.put("userId", userId);
        }
        params.put("startIndex", startIndex);
        params.put("count", count);
        request.postWithParams("daily_recmd", "list_daily_recmd_network_premiere", params, listener);
    }

    /**
     * Asks for the newest upcoming movie sheet relative to the one held locally (currentId). It
     * sends userId 0 and needRefresh 1 on every call.
     */
    public static void loadUpcomingMovieSheet(int requestCode, ResponseListener listener, int currentId, String lastDigestKey) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, RecommendMonthMoviesetInfoEx.class);
        NetRequest request = new MovieApiRequest(objectRequest, 3);
        QueryParams params = new QueryParams();
        params.addParam("userId", 0);
        params.addParam("localSheetId", currentId);
        // A null or empty lastDigestKey is sent as "". This way the lastDigestKey parameter is
        // present in every query, never left out.
        if (!TextUtils.isEmpty(lastDigestKey)) {
            params.addParam("lastDigestKey", lastDigestKey);
        } else {
            params.addParam("lastDigestKey", "");
        }
        params.addParam("needRefresh", 1);
        request.getWithParams("movie_sheet", "get_newest_upcoming_movie_sheet", params, listener);
    }

    /**
     * Signed POST with no paging that fetches the daily and monthly recommended movie covers
     * together as one MainFoundMovieCoverInfo.
     */
    public static void loadMovieCovers(int requestCode, ResponseListener listener, String token, int userId) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, MainFoundMovieCoverInfo.class);
        NetRequest request = new MovieApiRequest(objectRequest);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, token);
            params.put("userId", userId);
        }
        request.postWithParams("daily_recmd", "get_daily_recmd_moviecover_and_month_recmd_moviecover", params, listener);
    }

    /**
     * Paged custom movie sheets with a caller-chosen cache type. isNeedMovieList is sent as a
     * plain int, so the caller decides the flag's value.
     */
    public static void loadCustomMovieSheets(int requestCode, ResponseListener listener, int cacheType, String token, int userId, int startIndex, int count, int isNeedMovieList) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, MovieSetCollectionInfoGroup.class);
        NetRequest request = new MovieApiRequest(objectRequest, cacheType);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, token);
            params.put("userId", userId);
        }
        params.put("startIndex", startIndex);
        params.put("count", count);
        params.put("isNeedMovieList", isNeedMovieList);
        request.postWithParams("movie_sheet", "list_custom_movie_sheet", params, listener);
    }

    /**
     * Pages through the movies of one custom sheet, identified by movieSheetId, and parses them
     * into MovieInfoGroupExMovieset.
     */
    public static void loadCustomMovieSheetMovies(int requestCode, ResponseListener listener, String token, int userId, int movieSheetId, int startIndex, int count) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, MovieInfoGroupExMovieset.class);
        NetRequest request = new MovieApiRequest(objectRequest);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, token);
            params.put("userId", userId);
        }
        params.put("movieSheetId", movieSheetId);
        params.put("startIndex", startIndex);
        params.put("count", count);
        request.postWithParams("movie_sheet", "list_custom_movie_sheet_movie", params, listener);
    }

    /**
     * Paged GET for daily video articles, always with userId 0 and no cache-type argument.
     */
    public static void loadVideoArticles(int requestCode, ResponseListener listener, String token, int userId, int startIndex, int count) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, MovieRecommendDailyVideoInfoGroup.class);
        NetRequest request = new MovieApiRequest(objectRequest);
        QueryParams params = new QueryParams();
        params.addParam("userId", 0);
        params.addParam("startIndex", startIndex);
        params.addParam("count", count);
        request.getWithParams("daily_recmd", "list_daily_recmd_video_article", params, listener);
    }

    /**
     * Paged GET for topic recommends. It uses the fixed topic path when requestUrl is null or
     * empty, and the given URL otherwise.
     */
    public static void loadTopicRecommends(int requestCode, ResponseListener listener, String token, int userId, int startIndex, int count, String requestUrl) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, MovieRecommendDailyTopicInfoGroup.class);
        NetRequest request = new MovieApiRequest(objectRequest);
        QueryParams params = new QueryParams();
        params.addParam("userId", 0);
        params.addParam("startIndex", startIndex);
        params.addParam("count", count);
        if(TextUtils.isEmpty(requestUrl)) {
            request.getWithParams("daily_recmd", "list_daily_recmd_topic", params, listener);
        } else {
            request.getWithParams(requestUrl, params, listener);
        }
    }

    /**
     * GET form of the hot-comment request with cache type 4, always sending userId 0.
     */
    public static void loadHotComments(int requestCode, ResponseListener listener, String token, int userId, int startIndex, int count, String requestUrl) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, CommentDynamicGroupEx.class);
        NetRequest request = new MovieApiRequest(objectRequest, 4);
        QueryParams params = new QueryParams();
        params.addParam("userId", 0);
        params.addParam("startIndex", startIndex);
        params.addParam("count", count);
        if(TextUtils.isEmpty(requestUrl)) {
            request.getWithParams("daily_recmd", "list_daily_recmd_hot_comment", params, listener);
        } else {
            request.getWithParams(requestUrl, params, listener);
        }
    }

    /**
     * POST twin of loadHotComments. It includes the userId only when it is non-zero, and a custom
     * requestUrl goes through executePost.
     */
    public static void loadHotCommentsWithUserId(int requestCode, ResponseListener listener, String token, int userId, int startIndex, int count, String requestUrl) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, CommentDynamicGroupEx.class);
        NetRequest request = new MovieApiRequest(objectRequest, 4);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, token);
            params.put("userId", userId);
        }
        params.put("startIndex", startIndex);
        params.put("count", count);
        if(TextUtils.isEmpty(requestUrl)) {
            request.postWithParams("daily_recmd", "list_daily_recmd_hot_comment", params, listener);
        } else {
            request.executePost(requestUrl, params, listener);
        }
    }

    /**
     * Signed request for function-position recommends. type and count are sent as given, and there
     * is no startIndex, so this request is not paged.
     */
    public static void loadFuncPositions(int requestCode, ResponseListener listener, String token, int userId, int type, int count) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, RecommendInfoGroup.class);
        NetRequest request = new MovieApiRequest(objectRequest);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, token);
            params.put("userId", userId);
        }
        params.put("type", type);
        params.put("count", count);
        request.postWithParams("stat_recmd", "list_stat_recmd_func_position", params, listener);
    }

    /**
     * Paged hot articles for one funcCode under the stat_recmd path segment. funcCode is put as
     * given, even when it is null.
     */
    public static void loadHotArticles(int requestCode, ResponseListener listener, String token, int userId, String funcCode, int startIndex, int count) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, StatFoundDynamicDataGroup.class);
        NetRequest request = new MovieApiRequest(objectRequest);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, token);
            params.put("userId", userId);
        }
        params.put("funcCode", funcCode);
        params.put("startIndex", startIndex);
        params.put("count", count);
        request.postWithParams("stat_recmd", "list_stat_recmd_hot_article", params, listener);
    }

    /**
     * Same funcCode paging pattern as loadHotArticles, but parsed into
     * StatMovieRecommendDailyVideoInfoGroup.
     */
    public static void loadHotVideoArticles(int requestCode, ResponseListener listener, String token, int userId, String funcCode, int startIndex, int count) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, StatMovieRecommendDailyVideoInfoGroup.class);
        NetRequest request = new MovieApiRequest(objectRequest);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, token);
            params.put("userId", userId);
        }
        params.put("funcCode", funcCode);
        params.put("startIndex", startIndex);
        params.put("count", count);
        request.postWithParams("stat_recmd", "list_stat_recmd_hot_video_article", params, listener);
    }

    /**
     * Same funcCode paging pattern again, for hot movies parsed into StatMovieInfoGroup.
     */
    public static void loadHotMovies(int requestCode, ResponseListener listener, String token, int userId, String funcCode, int startIndex, int count) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, StatMovieInfoGroup.class);
        NetRequest request = new MovieApiRequest(objectRequest);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, token);
            params.put("userId", userId);
        }
        params.put("funcCode", funcCode);
        params.put("startIndex", startIndex);
        params.put("count", count);
        request.postWithParams("stat_recmd", "list_stat_recmd_hot_movie", params, listener);
    }

    /**
     * Pages through articles related to one article.
     */
    public static void loadRelatedArticles(int requestCode, ResponseListener listener, String token, int userId, int startIndex, int count, int relatedArticleId) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, MovieArticleListInfo.class);
        NetRequest request = new MovieApiRequest(objectRequest);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, token);
            params.put("userId", userId);
        }

        params.put("startIndex", startIndex);
        params.put("count", count);
        // The relatedArticleId argument goes out under the key "articleId".
        params.put("articleId", relatedArticleId);
        request.postWithParams("daily_recmd", "list_related_articles", params, listener);
    }

    /**
     * Paged theme recommends. The caller's position is sent as given, unlike the banner loaders,
     * which always send 1.
     */
    public static void loadThemeRecommends(int requestCode, ResponseListener listener, String token, int userId, int position, int startIndex, int count) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, MovieRecommendThemeInfoGroup.class);
        NetRequest request = new MovieApiRequest(objectRequest);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, token);
            params.put("userId", userId);
        }
        params.put("startIndex", startIndex);
        params.put("count", count);
        params.put("position", position);
        request.postWithParams("theme", "list_theme_recmd_func_config", params, listener);
    }

    /**
     * Signed POST for the main information flow with cache type 2. Every flag and paging value is
     * sent exactly as passed in.
     */
    public static void loadInformationFlow(int requestCode, ResponseListener listener, String token, int userId, int isNewUser, int isFirstInstall, int startIndex, int count, int loadType, int fetchType, String showIdString) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, InformationFlowGroup.class);
        NetRequest request = new MovieApiRequest(objectRequest, 2);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, token);
            params.put("userId", userId);
        }
        params.put("isNewUser", isNewUser);
        params.put("isFirstInstall", isFirstInstall);
        params.put("startIndex", startIndex);
        params.put("count", count);
        params.put("loadType", loadType);
        params.put("fetchType", fetchType);
        // showIdString goes out under the key "dataVersion", not under a key of its own name.
        params.put("dataVersion", showIdString);
        request.postWithParams("daily-recmd", "list-information-flow", params, listener);
    }

    /**
     * Fetches the edited list shown alongside the information flow. It takes only the new-user
     * flag beyond the user fields.
     */
    public static void loadInformationFlowEditlist(int requestCode, ResponseListener listener, String token, int userId, int isNewUser) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, InformationFlowEditlistGroup.class);
        NetRequest request = new MovieApiRequest(objectRequest);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, token);
            params.put("userId", userId);
        }
        params.put("isNewUser", isNewUser);
        // The path segment here uses an underscore while the action uses hyphens; both strings
        // must stay as written.
        request.postWithParams("daily_recmd", "list-information-flow-editlist", params, listener);
    }

    /**
     * Loads the main tab configuration for the running app version. It takes no user or token, so
     * the request is the same for every account.
     */
    public static void loadMainTabs(int requestCode, ResponseListener listener) {
        ObjectRequest objectRequest = new ObjectRequest(requestCode, TabInfoGroup.class);
        NetRequest request = new MovieApiRequest(objectRequest);
        QueryParams params = new QueryParams();
        params.addParam("appVersion", DeviceInfo.versionCode);
        request.getWithParams("daily_recmd", "list_main_tabs", params, listener);
    }
}
