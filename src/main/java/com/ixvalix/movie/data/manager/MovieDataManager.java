/*
 * Holds one shared data hub for the app: init builds the single instance around an Android
 * Context, and the constructor creates every helper object, handing each this manager so they all
 * work on the same state. Per-user state lives in package-visible fields that the helpers read and
 * write directly: the local store opened by reloadUserData, cached search keys, movie lists with
 * their totals, unread-message info and load flags. reloadUserData opens the current account's
 * store and refills these caches, and clearUserData resets them when the user leaves. Screens
 * register listeners in per-kind lists, and each notify method calls every registered listener of
 * that kind in the order it was added.
 */
package com.ixvalix.movie.data.manager;

import android.content.Context;
import android.content.Intent;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.movie.data.bean.AccountInfo;
import com.ixvalix.movie.data.bean.ActionTypeInfo;
import com.ixvalix.movie.data.bean.AppConfig;
import com.ixvalix.movie.data.bean.AppVersionInfo;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.MessageUnreadInfo;
import com.ixvalix.movie.data.bean.MovieImportInfo;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyData;
import com.ixvalix.movie.data.bean.MovieRecommendDailyDataGroup;
import com.ixvalix.movie.data.bean.MovieRecommendDailyNetMovieInfo;
import com.ixvalix.movie.data.bean.OpusData;
import com.ixvalix.movie.data.bean.RecommendMonthMoviesetInfoEx;
import com.ixvalix.movie.data.bean.SensitiveWordsInfo;
import com.ixvalix.movie.data.bean.SplashConfigInfo;
import com.ixvalix.movie.data.bean.TopicData;
import com.ixvalix.movie.data.bean.UserActivityInfoEx;
import com.ixvalix.movie.data.bean.UserAlreadySeeMovieInfo;
import com.ixvalix.movie.data.bean.UserSignInfo;
import com.ixvalix.movie.data.database.DatabaseHelper;
import com.ixvalix.movie.data.database.LocalDataDao;
import com.ixvalix.movie.util.WordFilter;
import com.ixvalix.push.PushDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MovieDataManager {

    /**
     * Set only by init, so it is null until init runs, and each later init call replaces it with a
     * fresh manager.
     */
    private static MovieDataManager                                                  instance;
    /**
     * Public so helpers and screens can read the current account; reloadUserData reads the user id
     * from it, so it must be set before that call.
     */
    public AccountInfo                                                               accountInfo;

    /**
     * Kept from construction and used for the per-user database, the push broadcast in
     * clearUserData and the toasts shown through RequestTracker.
     */
    Context                                                                          context;
    MovieImportInfo                                                                  movieImportInfo;
    /**
     * Created and asked to loadAccount before any other helper is built; reloadUserData asks it
     * whether the current user is a visitor.
     */
    private com.ixvalix.movie.data.manager.AccountManager      dataStoreManager;

    private TopicOpinionRequest                       sensitiveWordManager;
    private AppConfigManager                                       appConfigManager;
    private UserVoteApi
                                                                     sessionManager;

    private UnreadMessageManager                               messageManager;
    private NotificationStore                                             pushManager;
    private GroupApi
                                                                     opusManager;

    private StatisticsHandler                                                 recommendManager;

    /**
     * Null until reloadUserData opens a store for the current user id; each reload closes the
     * previous store first, so this class keeps at most one open at a time.
     */
    LocalDataDao                                                                     dataStore;
    UserSignInfo                                                                     userSignInfo;
    String                                                                           token;
    MessageUnreadInfo                                                                unreadInfo;
    /**
     * Filled in reloadUserData from the stored history_message JSON, and only for users who are
     * not visitors; a missing key leaves the old value in place.
     */
    MessageUnreadInfo                                                                historyUnreadInfo;
    private LightCommentApi
                                                                     configManager;

    private UserGradeApi
                                                                     versionManager;
    private MovieSheetCommentApi                                              splashManager;
    private UserFollowApi
                                                                     signManager;
    private SecondaryManager                                               searchManager;
    private NewUserGiftHandler
                                                                     activityManager;
    private ResourceStatHandler
                                                                     feedManager;
    private UserApi
                                                                     accountManager;
    private ArticleApi
                                                                     commentManager;
    private SearchHandler
                                                                     topicManager;
    private ChartApi
                                                                     shareManager;
    private MovieRequest
                                                                     movieManager;
    private RecommendDataManager                                                  userManager;
    private DailyCardManager                                             localManager;
    private AdApi                                                     cacheManager;
    private CategoryApi
                                                                     cityManager;
    private ThemeHandler                                                         dbManager;
    private ColumnApi                                                         reportManager;

    boolean                                                                          ready                   = false;

    /**
     * Builds every helper with this manager as its owner, and the account is loaded right after
     * the account helper is made, before the rest are constructed. No store is opened here:
     * dataStore stays null until reloadUserData runs.
     */
    private MovieDataManager(Context context) {
        this.context = context;

        this.dataStoreManager = new com.ixvalix.movie.data.manager.AccountManager(this);
        this.dataStoreManager.loadAccount();
        this.accountManager = new UserApi(this);
        this.appConfigManager = new AppConfigManager(this);
        this.movieManager = new MovieRequest(this);
        this.commentManager = new ArticleApi(this);
        this.topicManager = new SearchHandler(this);
        this.userManager = new UserManager(this);
        this.messageManager = new UnreadMessageManager(this);
        this.pushManager = new NotificationStore(this);
        this.sensitiveWordManager = new TopicOpinionRequest(this);
        this.opusManager = new GroupApi(this);
        this.recommendManager = new StatisticsHandler(this);
        this.activityManager = new NewUserGiftHandler(this);
        this.shareManager = new ChartApi(this);
        this.versionManager = new UserGradeApi(this);
        this.splashManager = new MovieSheetCommentApi(this);
        this.signManager = new UserFollowApi(this);
        this.configManager = new LightCommentApi(this);
        this.searchManager = new SecondaryManager(this);
        this.feedManager = new ResourceStatHandler(this);
        this.localManager = new DailyCardManager(this);

        this.cacheManager = new AdApi(this);
        this.cityManager = new CategoryApi(this);

        this.dbManager = new ThemeHandler(this);
        this.reportManager = new ColumnApi(this);
        this.sessionManager  = new UserVoteApi(this);

    }

    /**
     * Synchronized with getInstance, so the new reference is visible to threads that read it
     * afterwards; calling init again drops the old manager along with all its listener lists.
     */
    public static synchronized void init(Context context) {
        instance = new MovieDataManager(context);

    }

    /**
     * Returns null if init has not been called yet.
     */
    public static synchronized MovieDataManager getInstance() {
        return instance;
    }



    public Context getContext() {
        return this.context;
    }

    /**
     * Returns null before the first reloadUserData call.
     */
    public LocalDataDao getDataStore() {
        return dataStore;
    }

    public AccountManager getDataStoreManager() {
        return this.dataStoreManager;
    }

    public UserApi getAccountManager() {
        return this.accountManager;
    }

    public AppConfigManager getSensitiveWordManager() {
        return this.appConfigManager;
    }

    public MovieRequest getMovieManager() {
        return this.movieManager;
    }

    public ArticleApi getCommentManager() {
        return this.commentManager;
    }

    public SearchHandler getTopicManager() {
        return this.topicManager;
    }

    public RecommendDataManager getUserManager() {
        return this.userManager;
    }

    public UnreadMessageManager getMessageManager() {
        return this.messageManager;
    }

    public NotificationStore getPushManager() {
        return this.pushManager;
    }

    public TopicOpinionRequest getSearchManager() {
        return this.sensitiveWordManager;
    }

    public GroupApi getOpusManager() {
        return this.opusManager;
    }

    public StatisticsHandler getRecommendManager() {
        return this.recommendManager;
    }

    public NewUserGiftHandler getActivityManager() {
        return activityManager;
    }

    public ChartApi getSplashManager() {
        return shareManager;
    }

    public UserGradeApi getUserGradeApi() {
        return versionManager;
    }

    public MovieSheetCommentApi getVersionManager() {
        return splashManager;
    }

    public LightCommentApi getConfigManager() {
        return configManager;
    }

    public UserFollowApi getSignManager() {
        return signManager;
    }

    public ResourceStatHandler getFeedManager() {
        return feedManager;
    }

    public DailyCardManager getLocalManager() {
        return localManager;
    }

    public AdApi getCacheManager() {
        return cacheManager;
    }

    public CategoryApi getCityManager() {
        return cityManager;
    }

    public ThemeHandler getDbManager() {
        return dbManager;
    }

    public ColumnApi getReportManager() {
        return reportManager;
    }

    public UserVoteApi getSessionManager() {
        return sessionManager;
    }

    /**
     * Other names the screens reach the same helpers by.
     */
    public UserGradeApi getGradeManager() {
        return versionManager;
    }

    public UserGradeApi getShareManager() {
        return versionManager;
    }

    public UserGradeApi getTaskManager() {
        return versionManager;
    }

    public UserGradeApi getActionLogManager() {
        return versionManager;
    }

    public StatisticsHandler getStatManager() {
        return recommendManager;
    }

    public LightCommentApi getInformationManager() {
        return configManager;
    }

    public GroupApi getGroupManager() {
        return opusManager;
    }

    public CategoryApi getRecmdManager() {
        return cityManager;
    }

    public RecommendDataManager getMoviesetManager() {
        return userManager;
    }

    public MovieRequest getMovieSourceManager() {
        return movieManager;
    }

    /**
     * Switches all per-user state to the account in accountInfo: it opens that user's store, loads
     * or clears unread data, refills cached search keys and statistics, then starts two fetches.
     */
    public void reloadUserData() {
        // Closing before reassigning stops the old user's store from staying open once the field
        // points at the new one, because the new store is keyed by the current user id.
        if (null != dataStore) {
            dataStore.close();
        }
        dataStore = new LocalDataDao(new DatabaseHelper(context, accountInfo.getUserId()));
        // Read once here; of its entries only history_message is used below.
        HashMap<String, String> values = dataStore.getContents();
        // Visitors get no unread data: both unread caches are cleared instead of being fetched.
        if (dataStoreManager.isVisitor()) {
            messageManager.clearUnreadInfo();
            messageManager.clearUnreadMessages();
        } else {
            // The stored history JSON is parsed only when the key exists.
            messageManager.fetchUnreadCounts(0, null);
            String json = values.get("history_message");
            if (null != json) {
                historyUnreadInfo = MessageUnreadInfo.fromJson(json, MessageUnreadInfo.class);
            }
        }

        // Cached search keys are replaced only when the store returns at least one; a null or
        // empty result leaves the earlier list as it was.
        ArrayList<String> searchKeys = this.dataStore.getSearchKeys();
        if (null != searchKeys && searchKeys.size() > 0) {
            this.cachedStrings.clear();
            this.cachedStrings.addAll(searchKeys);
        }

        // Saved statistics entries go to the recommend helper only when non-empty, following the
        // same rule as the search keys.
        ArrayList<String> statLogs = this.dataStore.getStatistics();
        if (null != statLogs && statLogs.size() > 0) {
            this.recommendManager.importLogs(statLogs);
        }

        // Both fetches start after the store and caches are in place, passing the same 0 and null
        // arguments as the unread fetch.
        this.userManager.loadHotMovieDefault(0, null);
        this.activityManager.fetchNewUserGift(0, null);
    }

    /**
     * Resets the per-user state this class holds. dataStore is left open and the reference is
     * kept; the next reloadUserData closes it.
     */
    public void clearUserData() {
        messageManager.clearUnreadInfo();
        messageManager.clearUnreadMessages();

        // Without the own push service, ask JPush to clear its notifications
        if (!PushDispatcher.peekInstance().isAvailable()) {
            Intent intent = new Intent("cn.jpush.android.intent.ClearNotifys");
            intent.putExtra("type", -1);
            context.sendBroadcast(intent);
        } else {
            PushDispatcher.peekInstance().release();
        }

        // Emptying the search keys here means the non-empty checks in reloadUserData and
        // loadSensitiveWords fill a list that starts empty.
        this.cachedStrings.clear();
        this.recommendManager.clearData();
        // Each value is reset together with its loaded or checked flag, so both read as not yet
        // loaded: the month sheet with monthSheetLoaded, and the user activity with
        // newUserGiftChecked.
        this.monthMovieSheet = null;
        this.monthSheetLoaded = false;

        this.userActivity = null;
        this.newUserGiftChecked = false;

        // movieList and wantSeeTotal are cleared together so the count never describes a list that
        // is no longer there.
        this.movieList.clear();
        this.wantSeeTotal = 0;
        this.markChanged = false;
        // The copy list and the already-seen list are reset the same way as movieList, each with
        // its total and loaded flag. flagChanged goes back to false until notifyStateChanged sets
        // it again.
        this.movieListCopy.clear();
        this.noSeeTotal = 0;
        this.listLoaded = false;
        this.alreadySeeMovies.clear();
        this.alreadySeeTotal = 0;
        this.alreadySeeLoaded = false;
        this.flagChanged = false;
    }

    /**
     * Needs the store from reloadUserData, because dataStore is used here with no null check. The
     * result of getContents is discarded before the sensitive-word read.
     */
    public void loadSensitiveWords() {
        dataStore.getContents();
        String json = dataStore.getSensitiveWord();
        // The filter words, their md5 code and the validity flag go to appConfigManager only when
        // stored JSON exists; otherwise the current filter is kept.
        if (null != json) {
            SensitiveWordsInfo info = SensitiveWordsInfo.fromJson(json, SensitiveWordsInfo.class);
            this.appConfigManager.setFilterWords(info.getFilterWords(), info.getMd5Code(), info.isValid());
        }

        // Repeats the search-key refresh from reloadUserData, with the same rule of replacing only
        // when non-empty.
        ArrayList<String> searchKeys = this.dataStore.getSearchKeys();
        if (null != searchKeys && searchKeys.size() > 0) {
            this.cachedStrings.clear();
            this.cachedStrings.addAll(searchKeys);
        }
    }

    /**
     * App-wide load state: each flag starts false and each value starts null or empty until a
     * helper in this package sets it.
     */
    boolean                         versionChecked          = false;
    AppVersionInfo                  versionInfo             = null;

    boolean                         importStateLoaded       = false;

    /**
     * Package-visible so helpers read and write it directly; none of the fields from here to
     * dailyRecommendGroup are reset by clearUserData.
     */
    ArrayList<AppConfig>            appConfigs              = new ArrayList<>();

    boolean                         placeAdsLoaded          = false;
    SplashConfigInfo                splashConfig            = null;

    boolean                         appDictionaryReady      = false;
    WordFilter                      wordFilter              = null;
    boolean                         filterWordsLoaded       = false;
    String                          md5Code                 = null;
    /**
     * Filled from the store by reloadUserData and loadSensitiveWords, and emptied by
     * clearUserData.
     */
    ArrayList<String>               cachedStrings           = new ArrayList<>();
    List<ActionTypeInfo>            actionTypes             = new ArrayList<>();

    boolean                         dailyRecmdUpdated       = false;
    RecommendMonthMoviesetInfoEx    monthMovieSheet         = null;
    boolean                         monthSheetLoaded        = false;

    boolean                         signInLoaded            = false;
    boolean                         followDynamicNumLoaded  = false;
    boolean                         hotKeysLoaded           = false;
    boolean                         doubanAnalysisLoaded    = false;

    UserActivityInfoEx              userActivity            = null;
    boolean                         newUserGiftChecked      = false;

    boolean                         refreshFlag             = false;

    /**
     * Read by markMovie. While it is null, markMovie skips the cache walk and goes straight to the
     * notify step.
     */
    MovieRecommendDailyDataGroup    dailyRecommendGroup     = null;
    /**
     * wantSeeTotal is tracked beside movieList and may hold a total that is larger than the loaded
     * page.
     */
    ArrayList<MovieInfo>            movieList               = new ArrayList<>();
    int                             wantSeeTotal            = 0;
    boolean                         markChanged             = false;

    /**
     * A second movie list with its own total and loaded flag, reset in clearUserData alongside
     * movieList.
     */
    ArrayList<MovieInfo>            movieListCopy           = new ArrayList<>();
    int                             noSeeTotal              = 0;
    boolean                         listLoaded              = false;

    /**
     * Already-seen movies with their total and loaded flag, reset as a group in clearUserData.
     */
    ArrayList<UserAlreadySeeMovieInfo>  alreadySeeMovies    = new ArrayList<>();
    int                                 alreadySeeTotal     = 0;
    boolean                             alreadySeeLoaded    = false;
    boolean                             flagChanged         = false;
    boolean                             userSignChanged     = false;
    int                                 signInStatus        = 0;

    /**
     * Calls markMovie once per id, in array order, so each id fires its own count notification. An
     * empty array changes nothing, and a null array throws.
     */
    public void markMovies(int[] movieIds, int markState) {
        for (int i = 0; i < movieIds.length; ++i) {
            markMovie(movieIds[i], markState);
        }
    }

    /**
     * Updates every cached daily-recommend copy of the movie in place, then tells count listeners
     * and sets markChanged, which stays true until clearUserData. The notify and flag steps run
     * even when nothing matched or the group is null.
     */
    public void markMovie(int movieId, int markState) {
        if (null != dailyRecommendGroup
                && null != dailyRecommendGroup.getDailyRecmdDataList()) {
            int dataCount = dailyRecommendGroup.getDailyRecmdDataList().size();
            for (int i = 0; i < dataCount; ++i) {
                MovieRecommendDailyData data = dailyRecommendGroup
                        .getDailyRecmdDataList().get(i);
                // Only entries of type 2 have their net movies read; entries of other types are
                // skipped.
                if (2 == data.getType()) {
                    ArrayList<MovieRecommendDailyNetMovieInfo> items = data
                            .getNetMovies();
                    if (null != items) {
                        int count = items.size();
                        for (int j = 0; j < count; ++j) {
                            MovieRecommendDailyNetMovieInfo item = items.get(j);
                            // The loop does not stop at the first hit, so a movie that appears in
                            // several entries is updated in each of them.
                            if (item.getMovieInfo().getMovieIntroInfo()
                                    .getId() == movieId) {
                                if (null != item.getMovieInfo().getPersonalizedData()) {
                                    item.getMovieInfo().getPersonalizedData().setMarkState(markState);
                                }

                                if (null != item.getMovieInfo().getStatData()) {
                                    // A markState of 0 or less counts as unmarking: a want-see
                                    // count of 10 becomes 9, while any positive state turns 10
                                    // into 11. The count moves by one on every call, so marking
                                    // the same movie twice adds two.
                                    if (markState <= 0) {
                                        item.getMovieInfo().getStatData().setWantSeeUserNum(item.getMovieInfo().getStatData().getWantSeeUserNum() - 1);
                                    } else {
                                        item.getMovieInfo().getStatData().setWantSeeUserNum(item.getMovieInfo().getStatData().getWantSeeUserNum() + 1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Passes the movie id and markState through notifyCountRemoved to each CountListener.
        this.notifyCountRemoved(movieId, markState);

        markChanged = true;
    }

    /**
     * Told to onCommentRemoved(int, long).
     */
    public void removeComment(int id, int channelId, long commentId) {
        notifyCommentChanged(id, commentId);
    }

    /**
     * Every overload must be implemented; which one runs depends on the argument types each notify
     * method passes.
     */
    public interface UserFlagListener {
        public void onFlagChanged(long movieId, boolean flag);

        public void onFlagChanged(int id, boolean flag);

        public void onFlagChanged(int date, long id, boolean flag);

        public void onFlagChanged(int date, int movieId, boolean flag);

        public void onFlagRemoved(long movieId, boolean flag);

        public void onFlagRemoved(int id, boolean flag);

        public void onFlagReset(long movieId, boolean flag);

    }

    /**
     * The name addMovieListener's listeners go by in the screens.
     */
    public interface MovieListener extends UserFlagListener {
    }

    /**
     * Holds both UserFlagListener and MovieListener registrations, since MovieListener adds no
     * methods of its own.
     */
    ArrayList<UserFlagListener> movieListeners = new ArrayList<UserFlagListener>();

    /**
     * The equals-based indexOf check ignores duplicates, so a listener added twice is stored once
     * and a single removeMovieListener call drops it.
     */
    public void addMovieListener(UserFlagListener listener) {
        if (-1 != movieListeners.indexOf(listener)) {
            return;
        }
        movieListeners.add(listener);
    }

    public void removeMovieListener(UserFlagListener listener) {
        movieListeners.remove(listener);
    }

    /**
     * Calls listeners in registration order. The size is read before the loop, so a listener added
     * during a pass is first called on the next pass.
     */
    void notifyFlagChanged(long movieId, boolean flag) {
        int listenerCount = movieListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            UserFlagListener listener = movieListeners.get(i);
            listener.onFlagChanged(movieId, flag);
        }
    }

    /**
     * With two int arguments, the call resolves to onFlagChanged(int, int, boolean).
     */
    void notifyFlagChanged(int type, int id, boolean flag) {
        int listenerCount = movieListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            UserFlagListener listener = movieListeners.get(i);
            listener.onFlagChanged(type, id, flag);
        }
    }

    /**
     * An int id resolves to onFlagChanged(int, boolean), unlike the long overload above.
     */
    void notifyFlagChanged(int id, boolean flag) {
        int listenerCount = movieListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            UserFlagListener listener = movieListeners.get(i);
            listener.onFlagChanged(id, flag);
        }
    }

    /**
     * An int date with a long id resolves to onFlagChanged(int, long, boolean).
     */
    void notifyFlagChanged(int date, long movieId, boolean flag) {
        int listenerCount = movieListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            UserFlagListener listener = movieListeners.get(i);
            listener.onFlagChanged(date, movieId, flag);
        }
    }

    /**
     * A long id resolves to onFlagRemoved(long, boolean); the int overload further down reaches
     * onFlagRemoved(int, boolean).
     */
    void notifyFlagRemoved(long movieId, boolean flag) {
        int listenerCount = movieListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            UserFlagListener listener = movieListeners.get(i);
            listener.onFlagRemoved(movieId, flag);
        }
    }

    /**
     * Calls onFlagReset on each listener; it has only the long overload.
     */
    void notifyFlagReset(long movieId, boolean flag) {
        int listenerCount = movieListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            UserFlagListener listener = movieListeners.get(i);
            listener.onFlagReset(movieId, flag);
        }
    }

    void notifyFlagRemoved(int id, boolean flag) {
        int listenerCount = movieListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            UserFlagListener listener = movieListeners.get(i);
            listener.onFlagRemoved(id, flag);
        }
    }

    /**
     * The overloads differ by the type and id arguments they carry. The long-typed variants are
     * reached through long ids or the explicit (long) casts in the notify methods.
     */
    public interface CommentListener {
        public void onCommentAdded(int type, final long id, final CommentInfo comment);

        public void onCommentAdded(int type, int subType, final long objectId, final CommentInfo comment);

        public void onCommentAdded(int type, int subType, final CommentInfo comment);

        public void onCommentAdded(int type, final CommentInfo comment);

        public void onCommentChanged(int type, final long id, final CommentInfo comment);

        public void onCommentChanged(int type, final CommentInfo comment);

        public void onCommentRemoved(int objectType, long commentId, CommentInfo comment);

        public void onCommentRemoved(int objectType, CommentInfo comment);

        public void onCommentAdded(int type, final long id);

        public void onCommentChanged(int type, final long id);

        public void onCommentRemoved(int objectType, long id);

        public void onCommentAdded(int type, int subType, final long id);

        public void onCommentAdded(long type, final long id, final CommentInfo comment);

        public void onCommentAdded(long type, final CommentInfo comment);

        public void onCommentAdded(long type, final long id);

    }

    /**
     * Shared by every comment notify method; each listener is reached through whichever overload
     * the notify method's argument types select.
     */
    ArrayList<CommentListener> commentListeners = new ArrayList<CommentListener>();

    /**
     * Duplicates are ignored just as in addMovieListener, so one removeCommentListener call is
     * enough.
     */
    public void addCommentListener(CommentListener listener) {
        if (-1 != commentListeners.indexOf(listener)) {
            return;
        }
        commentListeners.add(listener);
    }

    public void removeCommentListener(CommentListener listener) {
        commentListeners.remove(listener);
    }

    /**
     * Fans out through onCommentAdded(int, CommentInfo), in registration order.
     */
    public void notifyCommentAdded(int type, final CommentInfo comment) {
        int listenerCount = commentListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            CommentListener listener = commentListeners.get(i);
            listener.onCommentAdded(type, comment);
        }
    }

    /**
     * An int type plus a long id resolves to onCommentAdded(int, long, CommentInfo).
     */
    public void notifyCommentAdded(int type, final long id, final CommentInfo comment) {
        int listenerCount = commentListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            CommentListener listener = commentListeners.get(i);
            listener.onCommentAdded(type, id, comment);
        }
    }

    public void notifyCommentChanged(int type, final CommentInfo comment) {
        int listenerCount = commentListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            CommentListener listener = commentListeners.get(i);
            listener.onCommentRemoved(type, comment);
        }
    }

    public void notifyCommentChanged(int type, final long id, final CommentInfo comment) {
        int listenerCount = commentListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            CommentListener listener = commentListeners.get(i);
            listener.onCommentRemoved(type, id, comment);
        }
    }

    public void notifyCommentRemoved(int objectType, CommentInfo comment) {
        int listenerCount = commentListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            CommentListener listener = commentListeners.get(i);
            listener.onCommentChanged(objectType, comment);
        }
    }

    public void notifyCommentRemoved(int objectType, final long id, final CommentInfo comment) {
        int listenerCount = commentListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            CommentListener listener = commentListeners.get(i);
            listener.onCommentChanged(objectType, id, comment);
        }
    }

    /**
     * type, objectType and comment resolve to onCommentAdded(int, int, CommentInfo).
     */
    public void notifyCommentAdded(int type, int objectType, final CommentInfo comment) {
        int listenerCount = commentListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            CommentListener listener = commentListeners.get(i);
            listener.onCommentAdded(type, objectType, comment);
        }
    }

    /**
     * Four arguments resolve to onCommentAdded(int, int, long, CommentInfo).
     */
    public void notifyCommentAdded(int type, int objectType, final long id, final CommentInfo comment) {
        int listenerCount = commentListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            CommentListener listener = commentListeners.get(i);
            listener.onCommentAdded(type, objectType, id, comment);
        }
    }

    /**
     * id is a long, so the call resolves to onCommentAdded(long, CommentInfo) rather than the int
     * variant.
     */
    public void notifyCommentAdded(long id, final CommentInfo comment) {
        int listenerCount = commentListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            CommentListener listener = commentListeners.get(i);
            listener.onCommentAdded(id, comment);
        }
    }

    /**
     * The cast to long selects onCommentAdded(long, long, CommentInfo); without it the call would
     * resolve to onCommentAdded(int, long, CommentInfo).
     */
    public void notifyCommentAddedWithLongId(int id, final long objectId, final CommentInfo comment) {
        int listenerCount = commentListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            CommentListener listener = commentListeners.get(i);
            listener.onCommentAdded((long) id, objectId, comment);
        }
    }

    /**
     * An int id with a long objectId resolves to onCommentAdded(int, long).
     */
    public void notifyCommentAdded(int id, final long objectId) {
        int listenerCount = commentListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            CommentListener listener = commentListeners.get(i);
            listener.onCommentAdded(id, objectId);
        }
    }

    public void notifyCommentChanged(int id, final long objectId) {
        int listenerCount = commentListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            CommentListener listener = commentListeners.get(i);
            listener.onCommentRemoved(id, objectId);
        }
    }

    public void notifyCommentRemoved(int id, final long objectId) {
        int listenerCount = commentListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            CommentListener listener = commentListeners.get(i);
            listener.onCommentChanged(id, objectId);
        }
    }

    /**
     * The argument types (int, int, long) resolve to onCommentAdded(int, int, long).
     */
    public void notifyCommentAdded(int type, int objectType, final long objectId) {
        int listenerCount = commentListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            CommentListener listener = commentListeners.get(i);
            listener.onCommentAdded(type, objectType, objectId);
        }
    }

    /**
     * The (long) cast selects onCommentAdded(long, long) instead of onCommentAdded(int, long),
     * which the same arguments would reach without it.
     */
    public void notifyCommentAddedWithLongId(int id, final long objectId) {
        int listenerCount = commentListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            CommentListener listener = commentListeners.get(i);
            listener.onCommentAdded((long) id, objectId);
        }
    }

    /**
     * markMovie reaches these listeners through notifyCountRemoved, passing the movie id and the
     * mark state.
     */
    public interface CountListener {
        public void onCountRemoved(int id, int objectId);

        public void onCountChanged(int id, int objectId);
    }

    /**
     * Registration follows the same no-duplicate rule as the other listener lists.
     */
    ArrayList<CountListener> countListeners = new ArrayList<CountListener>();

    public void addCountListener(CountListener listener) {
        if (-1 != countListeners.indexOf(listener)) {
            return;
        }
        countListeners.add(listener);
    }

    public void removeCountListener(CountListener listener) {
        countListeners.remove(listener);
    }

    /**
     * With no listeners registered this does nothing; otherwise each listener is called once, in
     * order.
     */
    public void notifyCountRemoved(int id, int objectId) {
        int listenerCount = countListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            CountListener listener = countListeners.get(i);
            listener.onCountRemoved(id, objectId);
        }
    }

    public void notifyCountChanged(int id, int objectId) {
        int listenerCount = countListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            CountListener listener = countListeners.get(i);
            listener.onCountChanged(id, objectId);
        }
    }

    public interface TopicListener {
        public void onTopicData(final TopicData data);

        public void onTopicId(final int topicId);

        public void onOpusData(final int topicId, final OpusData data);

        public void onTopicLong(final long topicId);
    }

    /**
     * Topic listeners must implement all four callbacks, because each notify method below calls
     * exactly one of them.
     */
    ArrayList<TopicListener> topicListeners = new ArrayList<TopicListener>();

    public void addTopicListener(TopicListener listener) {
        if (-1 != topicListeners.indexOf(listener)) {
            return;
        }
        topicListeners.add(listener);
    }

    public void removeTopicListener(TopicListener listener) {
        topicListeners.remove(listener);
    }

    /**
     * data is passed unchanged to every listener, so all listeners see the same object.
     */
    public void notifyTopicData(final TopicData data) {
        int listenerCount = topicListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            TopicListener listener = topicListeners.get(i);
            listener.onTopicData(data);
        }
    }

    public void notifyTopicId(final int topicId) {
        int listenerCount = topicListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            TopicListener listener = topicListeners.get(i);
            listener.onTopicId(topicId);
        }
    }

    /**
     * topicId and the OpusData travel together through onOpusData.
     */
    public void notifyOpusData(int topicId, final OpusData data) {
        int listenerCount = topicListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            TopicListener listener = topicListeners.get(i);
            listener.onOpusData(topicId, data);
        }
    }

    public void notifyTopicLong(final long topicId) {
        int listenerCount = topicListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            TopicListener listener = topicListeners.get(i);
            listener.onTopicLong(topicId);
        }
    }

    /**
     * Reached only through notifyStateChanged, which also sets the change flag.
     */
    public interface StateListener {
        public void onStateChanged(int objectType, boolean b);
    }

    /**
     * Registration follows the same no-duplicate rule as the other listener lists.
     */
    ArrayList<StateListener> stateListeners = new ArrayList<StateListener>();

    public void addStateListener(StateListener listener) {
        if (-1 != stateListeners.indexOf(listener)) {
            return;
        }
        stateListeners.add(listener);
    }

    public void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    /**
     * flagChanged is set after the loop even when no listener is registered, and stays true until
     * clearUserData resets it.
     */
    void notifyStateChanged(int objectType, boolean b) {
        int listenerCount = stateListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            StateListener listener = stateListeners.get(i);
            listener.onStateChanged(objectType, b);
        }
        flagChanged = true;
    }

    public interface StartStopListener {
        public void onDataStarted();

        public void onFollowChanged();
    }

    /**
     * notifyStartAll calls onDataStarted on these listeners, and notifyStopAll calls
     * onFollowChanged.
     */
    ArrayList<StartStopListener> startStopListeners = new ArrayList<StartStopListener>();

    public void addStartStopListener(StartStopListener listener) {
        if (-1 != startStopListeners.indexOf(listener)) {
            return;
        }
        startStopListeners.add(listener);
    }

    public void removeStartStopListener(StartStopListener listener) {
        startStopListeners.remove(listener);
    }

    /**
     * Package-private, so only code in this package can start the fan-out.
     */
    void notifyStartAll() {
        int listenerCount = startStopListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            StartStopListener listener = startStopListeners.get(i);
            listener.onDataStarted();
        }
    }

    void notifyStopAll() {
        int listenerCount = startStopListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            StartStopListener listener = startStopListeners.get(i);
            listener.onFollowChanged();
        }
    }

    public interface MarkListener {
        public void onMarkChanged(int movieId, int markState);

        public void onMarkSet(int movieId, boolean markState);
    }

    /**
     * Registration follows the same no-duplicate rule as the other listener lists.
     */
    ArrayList<MarkListener> markListeners = new ArrayList<MarkListener>();

    public void addMarkListener(MarkListener listener) {
        if (-1 != markListeners.indexOf(listener)) {
            return;
        }
        markListeners.add(listener);
    }

    public void removeMarkListener(MarkListener listener) {
        markListeners.remove(listener);
    }

    /**
     * Passes the integer state unchanged; notifyMarkSet carries a boolean instead.
     */
    public void notifyMarkChanged(int movieId, int markState) {
        int listenerCount = markListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            MarkListener listener = markListeners.get(i);
            listener.onMarkChanged(movieId, markState);
        }
    }

    public void notifyMarkSet(int movieId, boolean markState) {
        int listenerCount = markListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            MarkListener listener = markListeners.get(i);
            listener.onMarkSet(movieId, markState);
        }
    }

    public interface LoadStateListener {
        public void onLoadStart();

        public void onLoadEnd();
    }

    /**
     * notifyLoadStart and notifyLoadEnd each call one callback on every listener here.
     */
    ArrayList<LoadStateListener> loadStateListeners = new ArrayList<LoadStateListener>();

    public void addLoadStateListener(LoadStateListener listener) {
        if (-1 != loadStateListeners.indexOf(listener)) {
            return;
        }
        loadStateListeners.add(listener);
    }

    public void removeLoadStateListener(LoadStateListener listener) {
        loadStateListeners.remove(listener);
    }

    /**
     * Runs onLoadStart on every listener, in registration order.
     */
    public void notifyLoadStart() {
        int listenerCount = loadStateListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            LoadStateListener listener = loadStateListeners.get(i);
            listener.onLoadStart();
        }
    }

    public void notifyLoadEnd() {
        int listenerCount = loadStateListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            LoadStateListener listener = loadStateListeners.get(i);
            listener.onLoadEnd();
        }
    }

    public interface FlagListener {
        public void onFlagChanged(boolean flag);
    }

    /**
     * Registration follows the same no-duplicate rule as the other listener lists.
     */
    ArrayList<FlagListener> flagListeners = new ArrayList<FlagListener>();

    public void addFlagListener(FlagListener listener) {
        if (-1 != flagListeners.indexOf(listener)) {
            return;
        }
        flagListeners.add(listener);
    }

    public void removeFlagListener(FlagListener listener) {
        flagListeners.remove(listener);
    }

    /**
     * The same boolean reaches every listener.
     */
    public void notifyFlag(boolean flag) {
        int listenerCount = flagListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            FlagListener listener = flagListeners.get(i);
            listener.onFlagChanged(flag);
        }
    }

    public interface RefreshListener {
        public void onRefresh();
    }

    /**
     * Registration follows the same no-duplicate rule as the other listener lists.
     */
    ArrayList<RefreshListener> refreshListeners = new ArrayList<RefreshListener>();

    public void addRefreshListener(RefreshListener listener) {
        if (-1 != refreshListeners.indexOf(listener)) {
            return;
        }
        refreshListeners.add(listener);
    }

    public void removeRefreshListener(RefreshListener listener) {
        refreshListeners.remove(listener);
    }

    /**
     * Calls onRefresh on every registered listener, in order; it does nothing when none are
     * registered.
     */
    public void notifyRefresh() {
        int listenerCount = refreshListeners.size();
        for (int i = 0; i < listenerCount; ++i) {
            RefreshListener listener = refreshListeners.get(i);
            listener.onRefresh();
        }
    }
}
