/*
 * Drives a feed of activity from followed users. loadData starts four requests through
 * MovieDataManager's managers: the first activity page, recommended users, hot comments and
 * followed groups. Every answer comes back through onSuccess or onFailure, tagged with the integer
 * type the request was sent with. The first page is shown only once the activity, user and comment
 * answers have all arrived, and at that point a comment block and a user block are spliced in at
 * fixed positions. Later pages are appended after unsupported and duplicate items are filtered
 * out. User actions check login, send a request, and on acceptance edit the shared dynamicList in
 * place; the listener callbacks registered in onStart make the same edits when MovieDataManager
 * calls them.
 */
package com.ixvalix.movie.ui2.follow;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.UserFollowApi;
import com.ixvalix.movie.data.prefs.PreferencesProvider;
import com.ixvalix.movie.data.bean.CommentDynamic;
import com.ixvalix.movie.data.bean.CommentDynamicGroupEx;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.FollowDynamicData;
import com.ixvalix.movie.data.bean.FollowDynamicDataList;
import com.ixvalix.movie.data.bean.GroupInfoGroup;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyTopicInfo;
import com.ixvalix.movie.data.bean.MovieRecommendThinInformationInfo;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfo;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.data.bean.OpusData;
import com.ixvalix.movie.data.bean.ThinInformationResourcesInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.UserInfoGroup;
import com.ixvalix.movie.data.bean.UserPersonalData;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves two roles. It is the response listener passed as callback to almost every request it
 * makes, and it is a MovieDataManager change listener, so one object owns both the requests and
 * the list that their callbacks edit.
 */
public class FollowDynamicPresenter implements ResponseListener,
        MovieDataManager.FlagListener,
        MovieDataManager.CountListener,
        MovieDataManager.StateListener,
        MovieDataManager.MovieListener,
        MovieDataManager.MarkListener,
        FollowDataContract.FollowDataPresenter {

    /**
     * Receives every rendering call; the constructor registers this presenter on it before
     * anything else happens.
     */
    private final FollowDataContract.FollowDataView view;
    private final Context context;
    /**
     * The one list that setData, appendData and updateData are given each time. It is edited in
     * place by every callback and cleared only when a type 1 or 2 response arrives.
     */
    private List<FollowDynamicData> dynamicList = new ArrayList<>();
    /**
     * Replaced as a whole by a type 4 response and spliced into the first page as a type 100
     * block.
     */
    private List<UserInfo> userInfoList = new ArrayList<>();
    /**
     * Replaced as a whole by a type 5 response and spliced into the first page as a type 101
     * block.
     */
    private List<CommentDynamic> commentDynamicList = new ArrayList<>();
    /**
     * Copied from each first-page response; a value of 1 logs "subscribe_no_show", anything else
     * logs "subscribe_yes_show", and getCount returns it.
     */
    private int isSquareDynamic = 0;
    /**
     * Taken from the hot-comment response and passed only to view.setData.
     */
    private int recmdCount = 0;
    /**
     * This flag and the next two gate tryShowData; the response handlers for types 1/2, 4 and 5
     * set them to true.
     */
    private boolean dynamicLoaded = false;
    private boolean userLoaded = false;
    private boolean commentLoaded = false;
    /**
     * Start index for the next loadMore, computed as the response's start index plus pageSize; a
     * response starting at 0 gives 11.
     */
    private int nextStartIndex = 0;
    /**
     * The hasMore value from the latest page response; it is also passed to the view on stop and
     * on page failures.
     */
    private boolean hasMore = false;
    /**
     * Used both as the requested item count and as the step added to the start index, so paging
     * advances by 11 however many items the filters drop.
     */
    private int pageSize = 11;
    /**
     * Reset to 1 by loadData and raised by loadMore; only while it is 1 does tryShowData insert
     * the comment and user blocks.
     */
    private int pageIndex = 1;


    /**
     * Only wires the view to this presenter; no request is sent until loadData is called.
     */
    public FollowDynamicPresenter(FollowDataContract.FollowDataView view, Context context) {
        this.view = view;
        this.context = context;
        view.setPresenter(this);
    }

    @Override
    public void onStart() {
        // Shows the loading state, then subscribes to the five MovieDataManager event kinds. These
        // registrations stay in place until onRelease removes them.
        view.showLoading();
        MovieDataManager.getInstance().addMovieListener(this);
        MovieDataManager.getInstance().addCountListener(this);
        MovieDataManager.getInstance().addStateListener(this);
        MovieDataManager.getInstance().addMarkListener(this);
        MovieDataManager.getInstance().addFlagListener(this);
    }

    @Override
    public void onStop() {
        // Hands the view the last known hasMore value.
        view.setLoading(hasMore);
    }

    @Override
    public void onRelease() {
        // Undoes the five registrations made in onStart.
        MovieDataManager.getInstance().removeMovieListener(this);
        MovieDataManager.getInstance().removeCountListener(this);
        MovieDataManager.getInstance().removeStateListener(this);
        MovieDataManager.getInstance().removeMarkListener(this);
        MovieDataManager.getInstance().removeFlagListener(this);

        // Drops any callbacks still queued for this presenter on the sign, config and user
        // managers.
        MovieDataManager.getInstance().getSignManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getConfigManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getUserManager().removeCallbacksOf(this);
    }

    @Override
    public void loadData(boolean sync) {
        // Resets paging so that the next tryShowData treats the answer as page 1 and inserts the
        // blocks again.
        pageIndex = 1;
        // Type 1 is a normal load and type 2 a sync refresh. onSuccess handles both the same way;
        // on failure, type 1 shows the empty view while type 2 calls setState(false, hasMore).
        int type = 1;
        if (sync) {
            type = 2;
        }
        UserFollowApi api = MovieDataManager.getInstance().getSignManager();
        SharedPreferences preferences = PreferencesProvider.getPublicPreferences(context);
        // Requests pageSize items from index 0 and forwards the "red_point_type" int read from the
        // public preferences, defaulting to 0.
        boolean bUserDynamic = api.listFollowDynamic(type, this, 0, this.pageSize, preferences.getInt("red_point_type", 0));

        // The loading view is hidden right away only for a non-sync load whose request was
        // accepted.
        if (bUserDynamic && !sync) {
            view.hideLoading();
        }
        // The activity flag is always reset. The user and comment flags below are reset only when
        // their request is accepted; otherwise they keep their earlier value, which is false on a
        // first load and true after an earlier success.
        dynamicLoaded = false;

        // Response type 4 delivers up to 10 recommended users.
        boolean bRecommend = api.listRecommendFollowUsers(4, this, 10);
        if (bRecommend) {
            userLoaded = false;
        }

        // Response type 5 carries the hot comments and recmdCount.
        boolean bCommentDynamic = MovieDataManager.getInstance().getUserManager().loadHotComment(5, this, 0, 8, null, "POST");

        if (bCommentDynamic) {
            commentLoaded = false;
        }

        // Response type 6 goes straight to view.setGroupInfo and does not wait on the three load
        // flags.
        MovieDataManager.getInstance().getGroupManager().listMyFollowGroupInfo(6, this, 8, 0);
    }

    /**
     * Called by each of the three gated responses, so whichever arrives last shows the first page.
     */
    private void tryShowData() {
        if (dynamicLoaded && userLoaded && commentLoaded) {

            // The comment block (local type 101) goes in first, at index 3, and only if the list
            // has more than 3 items. Because this insertion grows the list, the user check below
            // counts it. With 9 filtered items, the comment block makes 10, so the user block is
            // also added at index 9. With 8 items the list reaches only 9, so no user block is
            // added.
            if (this.pageIndex == 1 && commentDynamicList != null && commentDynamicList.size() > 0) {
                if (dynamicList != null && dynamicList.size() > 3) {//插热门评论

                    FollowDynamicData commentData = new FollowDynamicData();
                    commentData.setType(101);
                    commentData.setCommentDynamicList(commentDynamicList);
                    this.dynamicList.add(3, commentData);
                }
            }
            if (this.pageIndex == 1 && userInfoList != null && userInfoList.size() > 0) {
                // The user block (local type 100) is inserted at index 9. Neither 100 nor 101
                // passes isDisplayableType, so these blocks exist only in this presenter's list.
                if (dynamicList != null && dynamicList.size() > 9) {//插用户推荐

                    FollowDynamicData userData = new FollowDynamicData();
                    userData.setType(100);
                    userData.setUserInfoList(userInfoList);
                    this.dynamicList.add(9, userData);
                }
            }
            // Delivers the whole list along with paging state, the isSquareDynamic value and
            // recmdCount.
            view.setData(dynamicList, nextStartIndex, hasMore, isSquareDynamic, recmdCount);
            view.showError();
        }
    }

    @Override
    public void loadMore() {
        // Raising pageIndex keeps a late type 4 or 5 answer from inserting the blocks into a list
        // that already has later pages.
        this.pageIndex++;
        UserFollowApi api = MovieDataManager.getInstance().getSignManager();
        SharedPreferences preferences = PreferencesProvider.getPublicPreferences(context);
        // Response type 3 appends the page. The return value is not checked, and the loading state
        // is not changed here.
        api.listFollowDynamic(3, this, this.nextStartIndex, this.pageSize, preferences.getInt("red_point_type", 0));
    }

    @Override
    public void praiseArticle(int type, int id, boolean state, Context context) {
        // Each user action method in this class starts with this guard: a logged-out user is sent
        // to login, and no request or local change is made.
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(context);
            return;
        }

        // Sends the inverse of the current state. When the request is accepted, the list is
        // changed at once instead of waiting for the server; for example, state true sends false
        // and lowers the matching praise count by one. The type argument is passed on as the
        // backend selector of onFlagChanged.
        boolean bPostPraise = MovieDataManager.getInstance().getCommentManager().judgeArticle(20, this, type, id, !state);
        if (bPostPraise) {
            onFlagChanged(id, type, !state);
        }
    }

    @Override
    public void praiseYdArticle(int type, int id, boolean state, Context context) {

        // Same login guard as praiseArticle.
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(context);
            return;
        }

        // Same flow as praiseArticle, with the same response type 20, so both kinds of article like
        // share one success path.
        boolean bPostPraise = MovieDataManager.getInstance().getCommentManager().judgeArticle(20, this, type, id, !state);
        if (bPostPraise) {
            onFlagChanged(id, type, !state);
        }
    }

    @Override
    public void handleThinInfoClick(MovieRecommendThinInformationInfo thinInfo, Context context) {
        // Same login guard; the branch below also needs both the light info and its personalized
        // data.
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(context);
            return;
        }


        if (thinInfo.getLightInfo() != null && thinInfo.getPersonalizedData() != null) {
            // The long light-info id is narrowed to int for both the request and the local update.
            // The sent value is the inverse of the current praise state.
            boolean likeUploadSuc = MovieDataManager.getInstance().getConfigManager().judgeLightInfo(context, 21,
                    FollowDynamicPresenter.this, (int) thinInfo.getLightInfo().getId(), !thinInfo.getPersonalizedData().getBeenPraised());
            if (!thinInfo.getPersonalizedData().getBeenPraised()) {

            }
            if (likeUploadSuc) {
                // The local flip runs only when the upload was accepted;
                // onFlagChanged stops after the first match, so only one light-info
                // item changes.
                onFlagChanged((int) thinInfo.getLightInfo().getId(), !thinInfo.getPersonalizedData().getBeenPraised());
            }
        }
    }


    @Override
    public void handleMovieClick(MovieInfo movieInfo, Context context) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(context);
            return;
        }
        // All three parts must be present, or the click does nothing.
        if (movieInfo != null && movieInfo.getPersonalizedData() != null && movieInfo.getMovieIntroInfo() != null) {
            // A mark state of 0 or less counts as unmarked and sends 1 under type 22; any positive
            // state sends -1 under type 23 to remove the mark. Nothing changes locally here; the
            // list is updated later through onCountRemoved.
            if (movieInfo.getPersonalizedData().getMarkState() <= 0) {
                MovieDataManager.getInstance().getMovieManager().markMovie(context, 22,
                        FollowDynamicPresenter.this, movieInfo.getMovieIntroInfo().getId(), 1);
            } else {
                MovieDataManager.getInstance().getMovieManager().markMovie(context, 23,
                        FollowDynamicPresenter.this, movieInfo.getMovieIntroInfo().getId(), -1);
            }
        }
    }

    @Override
    public void collectMovieSet(MovieSetInfo movieSetInfo, boolean collect, Context context) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(context);
            return;
        }
        // On acceptance, the local collect state is set to the inverse of the collect flag that
        // was passed in.
        if (movieSetInfo != null) {
            boolean collectionSuc = MovieDataManager.getInstance().getCommentManager().collectCustomMovieSheet(24,
                    FollowDynamicPresenter.this, movieSetInfo.getId(), !collect);
            if (collectionSuc) {
                onFlagRemoved(movieSetInfo.getId(), !collect);
            }
        }
    }

    @Override
    public void praiseMovieSet(MovieSetCollectionInfo movieSetInfo, boolean collect, Context context) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(context);
            return;
        }

        if (movieSetInfo != null && movieSetInfo.getMovieSet() != null) {
            // This request is sent under type 31 with null in place of this presenter as listener.
            // On acceptance, onStateChanged flips the praise state of type 4 items.
            boolean collectionSuc = MovieDataManager.getInstance().getVersionManager().judgeMovieSheet(31,
                    null, movieSetInfo.getMovieSet().getId(), !collect);
            if (collectionSuc) {
                onStateChanged(movieSetInfo.getMovieSet().getId(), !collect);
            }
        }
    }

    @Override
    public void followUser(int userId, Context context, int flag) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(context);
            return;
        }

        // flag 0 means follow; flags 1 and 2 both mean unfollow. Any other value does nothing. The
        // local follow state is changed later through onMarkChanged, not here.
        if (flag == 0) {
            MovieDataManager.getInstance().getSignManager().followUser(context, 25, this, userId);
        } else if (flag == 2 || flag == 1) {
            // Unlike the follow branch, cancelling uses the context stored at construction rather
            // than the caller's context.
            MovieDataManager.getInstance().getSignManager().cancelFollowUser(this.context, 25, this, userId);
        }
    }

    @Override
    public void openComment(CommentInfo commentInfo, Context context) {
        //如果未登陆
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(context);
            return;
        }
        if (commentInfo != null && commentInfo.getUserInfo() != null) {
            // The third argument 0 separates a plain comment from a reply (1 in likeComment);
            // both go through the comment manager's praiseComment and share onFlagChanged.
            boolean likeUploadSuc = MovieDataManager.getInstance().getCommentManager().judgeComment(context, 26,
                    FollowDynamicPresenter.this, 0, commentInfo.getUserInfo().getUserId(), commentInfo.getId(), !commentInfo.beenPraised());
            if (likeUploadSuc) {
                onFlagChanged(commentInfo.getId(), !commentInfo.beenPraised());
            }
        }

    }

    @Override
    public void replyComment(CommentInfo commentInfo, Context context) {
        //如果未登陆
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(context);
            return;
        }
        if (commentInfo != null && commentInfo.getUserInfo() != null) {
            // Sent through the movie manager under type 27 with no plain/reply selector; the local
            // update is the same as in openComment.
            boolean likeUploadSuc = MovieDataManager.getInstance().getMovieManager().judgeComment(context, 27,
                    FollowDynamicPresenter.this, commentInfo.getUserInfo().getUserId(), commentInfo.getId(), !commentInfo.beenPraised());
            if (likeUploadSuc) {
                onFlagChanged(commentInfo.getId(), !commentInfo.beenPraised());
            }
        }
    }

    @Override
    public void likeComment(CommentInfo commentInfo, Context context) {
        //如果未登陆
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(context);
            return;
        }
        if (commentInfo != null && commentInfo.getUserInfo() != null) {
            // Type 28, with selector 1 for a reply.
            boolean likeUploadSuc = MovieDataManager.getInstance().getCommentManager().judgeComment(context, 28, FollowDynamicPresenter.this, 1, commentInfo.getUserInfo().getUserId(), commentInfo.getId(), !commentInfo.beenPraised());
            if (likeUploadSuc) {
                onFlagChanged(commentInfo.getId(), !commentInfo.beenPraised());
            }
        }
    }

    @Override
    public void praiseOpus(OpusData opusData, long opusId, boolean state, Context context) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(context);
            return;
        }

        if (opusData != null && opusData.getOpusInfo() != null && opusData.getOpusInfo().getUserInfo() != null) {
            // The like goes to the opus author's user id. Because opusId is a long,
            // onFlagRemoved(long, boolean) is chosen, and it updates type 14 items.
            boolean likeUploadSuc = MovieDataManager.getInstance().getOpusManager().praiseOpus(context, 29,
                    FollowDynamicPresenter.this, opusData.getOpusInfo().getUserInfo().getUserId(), opusId, !state);
            if (likeUploadSuc) {
                onFlagRemoved(opusId, !state);
            }
        }
    }

    @Override
    public void previewCommentImage(CommentInfo commentInfo, Context context) {
        //如果未登陆
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(context);
            return;
        }

        if (commentInfo != null && commentInfo.getUserInfo() != null) {
            // Type 30, sent through the config manager.
            boolean likeUploadSuc = MovieDataManager.getInstance().getConfigManager()
                    .judgeComment(context, 30, FollowDynamicPresenter.this, commentInfo.getUserInfo().getUserId(), commentInfo.getId(), !commentInfo.beenPraised());
            if (likeUploadSuc) {
                // The three-argument onFlagChanged overload is chosen, and it updates only type 16
                // light-info comments.
                onFlagChanged(commentInfo.getUserInfo().getUserId(), (long) (int) commentInfo.getId(), !commentInfo.beenPraised());
            }
        }
    }

    @Override
    public void shareComment(final CommentInfo commentInfo, Context context) {
        //如果未登陆
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(context);
            return;
        }

        if (commentInfo != null && commentInfo.getUserInfo() != null) {
            // The comment id is narrowed to int for the request.
            boolean likeUploadSuc = MovieDataManager.getInstance().getVersionManager().judgeComment(context, 32, FollowDynamicPresenter.this,
                    commentInfo.getUserInfo().getUserId(), (int) commentInfo.getId(), !commentInfo.beenPraised());
            if (likeUploadSuc) {
                // The cast back to long selects the comment overload that covers types 11, 12, 13
                // and 17; narrowing to int first keeps only the low 32 bits of the id.
                onFlagChanged((long) (int) commentInfo.getId(), !commentInfo.beenPraised());
            }
        }
    }

    @Override
    public void praiseArticleFromList(int backend, int id, boolean state, Context context) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(context);
            return;
        }
        // The movie-set article like is sent under response type 26, which is also the type used
        // by openComment.
        boolean bPostPraise = MovieDataManager.getInstance().getCommentManager().judgeArticle(26, FollowDynamicPresenter.this, backend, id, !state);
        // The backend argument chooses which article types are updated: 0 for types 1, 5, 6 and 7,
        // and 1 for type 2.
        if (bPostPraise) {
            onFlagChanged(id, backend, !state);
        }
    }

    @Override
    public void praiseTopic(int backend, int id, boolean state, Context context) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(context);
            return;
        }
        // The topic praise uses the presenter's stored context; the local update matches type 3
        // and type 18 items through onFlagReset.
        boolean bPostPraise = MovieDataManager.getInstance().getOpusManager().praiseTopic(this.context, 33, this, backend, id, !state);
        if (bPostPraise) {
            onFlagReset(id, !state);
        }
    }

    @Override
    public int getCount() {
        // Returns the isSquareDynamic value from the last type 1 or 2 response, not a size of the
        // list.
        return isSquareDynamic;
    }

    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        if (1 == type || 2 == type) {
            // Clearing first makes a load or refresh replace the list instead of growing it; the
            // blocks from the earlier first page are dropped as well.
            dynamicList.clear();

            // The payload is cast and used without a null check on data itself.
            FollowDynamicDataList data = (FollowDynamicDataList) response.getData();
            if (data.getDynamicDataList() != null && data.getDynamicDataList().size() > 0) {
                int count = data.getDynamicDataList().size();
                for (int i = 0; i < count; i++) {
                    FollowDynamicData dynamicData = data.getDynamicDataList().get(i);
                    //过滤不支持的类型
                    if (isDisplayableType(dynamicData)) {
                        dynamicList.add(dynamicData);
                    }
                }
            }

            isSquareDynamic = data.getIsSquareDynamic();
            // Based on the server's start index, not on how many items survived filtering. A page
            // starting at 0 sets 11 even if only 7 items were kept.
            nextStartIndex = data.getStartIndex() + this.pageSize;
            hasMore = data.hasMore();

            //设置到频道更新时间点
            view.onUserLoaded(data.getLastTime());

            dynamicLoaded = true;

            if(isSquareDynamic == 1) {
                // 订阅用户为空
                EventLogger.logEvent(context, "subscribe_no_show");
            }
            else {
                // 订阅用户有
                EventLogger.logEvent(context, "subscribe_yes_show");
            }

            tryShowData();

        } else if (3 == type) {
            // A later page is appended after both the type filter and the duplicate check against
            // everything already in the list.
            FollowDynamicDataList data = (FollowDynamicDataList) response.getData();
            if (data.getDynamicDataList() != null && data.getDynamicDataList().size() > 0) {
                int count = data.getDynamicDataList().size();
                for (int i = 0; i < count; i++) {
                    FollowDynamicData dynamicData = data.getDynamicDataList().get(i);
                    //过滤不支持的类型
                    if (isDisplayableType(dynamicData) && isNotDuplicate(dynamicData)) {
                        dynamicList.add(dynamicData);
                    }
                }
            }
            nextStartIndex = data.getStartIndex() + this.pageSize;
            hasMore = data.hasMore();
            // appendData receives the full list, not just the new items.
            view.appendData(dynamicList, nextStartIndex, hasMore);

        } else if (4 == type) {
            UserInfoGroup data = (UserInfoGroup) response.getData();
            // Every recommended user gets a fresh personalized-data object with follow state 0,
            // replacing whatever came with the response; onMarkChanged changes it later.
            userInfoList = data.getUserInfoList();
            for (int i = 0; i < userInfoList.size(); i++) {
                UserInfo userInfo = userInfoList.get(i);
                UserPersonalData personalData = new UserPersonalData();
                personalData.setFollowState(0);
                userInfo.setPersonalizedData(personalData);
            }
            userLoaded = true;
            tryShowData();

        } else if (5 == type) {
            CommentDynamicGroupEx data = (CommentDynamicGroupEx) response.getData();
            // Both values are kept for tryShowData and setData.
            commentDynamicList = data.getCommentDynamicList();
            recmdCount = data.getRecmdCount();
            commentLoaded = true;
            tryShowData();

        } else if (6 == type) {
            GroupInfoGroup data = (GroupInfoGroup) response.getData();
            // Group info is shown whenever it arrives, independent of the feed's load flags.
            view.setGroupInfo(data);
        }
    }

    /**
     * 支持展示的类型列表
     */

    private boolean isDisplayableType(FollowDynamicData dynamicData) {
        // Accepts types 1 to 9, 11 to 14 and 16 to 18. Type 10, type 15 and the local types 100
        // and 101 are rejected.
        if (dynamicData.getType() == 1
                || dynamicData.getType() == 2
                || dynamicData.getType() == 3
                || dynamicData.getType() == 4
                || dynamicData.getType() == 5
                || dynamicData.getType() == 6
                || dynamicData.getType() == 7
                || dynamicData.getType() == 8
                || dynamicData.getType() == 9
                || dynamicData.getType() == 11
                || dynamicData.getType() == 12
                || dynamicData.getType() == 13
                || dynamicData.getType() == 14
                || dynamicData.getType() == 16
                || dynamicData.getType() == 17
                || dynamicData.getType() == 18
                ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否不存在于已加载的列表中
     */
    private boolean isNotDuplicate(FollowDynamicData dynamicData) {
        // Returns true for an empty list and stops at the first equal item. A page of m items
        // checked against n listed items takes up to n × m comparisons.
        boolean ret = true;
        for (int i = 0; i < this.dynamicList.size(); i++) {
            ret = isDifferentItem(dynamicData, dynamicList.get(i));
            if (!ret) {
                break;
            }
        }
        return ret;
    }

    // Returns false only when both items have the same type and refer to the same id.
    private boolean isDifferentItem(FollowDynamicData dynamicData, FollowDynamicData toCompData) {
        // Type 3 has no branch here, so two type 3 items always count as different. Items of
        // different types, or items whose inner info is null on either side, are also never
        // matched.
        boolean ret = true;
        if (dynamicData.getType() == 1
                && toCompData.getType() == 1) {
            if (dynamicData.getArticleInfo() != null && toCompData.getArticleInfo() != null &&
                    dynamicData.getArticleInfo().getId() == toCompData.getArticleInfo().getId()) {
                ret = false;
            }
        } else if (dynamicData.getType() == 2
                && toCompData.getType() == 2) {
            if (dynamicData.getYdArticleInfo() != null && toCompData.getYdArticleInfo() != null &&
                    dynamicData.getYdArticleInfo().getId() == toCompData.getYdArticleInfo().getId()) {
                ret = false;
            }
        } else if (dynamicData.getType() == 4
                && toCompData.getType() == 4) {
            if (dynamicData.getMovieSheetInfo() != null && dynamicData.getMovieSheetInfo().getMovieSet() != null
                    && toCompData.getMovieSheetInfo() != null && toCompData.getMovieSheetInfo().getMovieSet() != null &&
                    dynamicData.getMovieSheetInfo().getMovieSet().getId() == toCompData.getMovieSheetInfo().getMovieSet().getId()) {
                ret = false;
            }
        } else if (dynamicData.getType() == 5
                && toCompData.getType() == 5) {
            if (dynamicData.getPersonArticleInfo() != null && toCompData.getPersonArticleInfo() != null &&
                    dynamicData.getPersonArticleInfo().getId() == toCompData.getPersonArticleInfo().getId()) {
                ret = false;
            }
        } else if (dynamicData.getType() == 6
                && toCompData.getType() == 6) {
            if (dynamicData.getVideoArticleInfo() != null && toCompData.getVideoArticleInfo() != null &&
                    dynamicData.getVideoArticleInfo().getId() == toCompData.getVideoArticleInfo().getId()) {
                ret = false;
            }
        } else if (dynamicData.getType() == 7
                && toCompData.getType() == 7) {
            if (dynamicData.getInfoArticleInfo() != null && toCompData.getInfoArticleInfo() != null &&
                    dynamicData.getInfoArticleInfo().getId() == toCompData.getInfoArticleInfo().getId()) {
                ret = false;
            }
        } else if (dynamicData.getType() == 8
                && toCompData.getType() == 8) {
            if (dynamicData.getLightInfoData() != null && dynamicData.getLightInfoData().getLightInfo() != null &&
                    toCompData.getLightInfoData() != null && toCompData.getLightInfoData().getLightInfo() != null &&
                    dynamicData.getLightInfoData().getLightInfo().getId() == toCompData.getLightInfoData().getLightInfo().getId()) {
                ret = false;
            }
        } else if (dynamicData.getType() == 9
                && toCompData.getType() == 9) {
            if (dynamicData.getCollectionMovieInfo() != null && toCompData.getCollectionMovieInfo() != null &&
                    dynamicData.getCollectionMovieInfo().getId() == toCompData.getCollectionMovieInfo().getId()) {
                ret = false;
            }
        } else if (dynamicData.getType() == 11
                && toCompData.getType() == 11) {
            if (dynamicData.getArticleCommentInfo() != null && toCompData.getArticleCommentInfo() != null &&
                    dynamicData.getArticleCommentInfo().getId() == toCompData.getArticleCommentInfo().getId()) {
                ret = false;
            }
        } else if (dynamicData.getType() == 12
                && toCompData.getType() == 12) {
            if (dynamicData.getMovieCommentInfo() != null && toCompData.getMovieCommentInfo() != null &&
                    dynamicData.getMovieCommentInfo().getId() == toCompData.getMovieCommentInfo().getId()) {
                ret = false;
            }
        } else if (dynamicData.getType() == 13
                && toCompData.getType() == 13) {
            if (dynamicData.getYdArticleCommentInfo() != null && toCompData.getYdArticleCommentInfo() != null &&
                    dynamicData.getYdArticleCommentInfo().getId() == toCompData.getYdArticleCommentInfo().getId()) {
                ret = false;
            }
        } else if (dynamicData.getType() == 14
                && toCompData.getType() == 14) {
            if (dynamicData.getTopicOpinionInfo() != null && toCompData.getTopicOpinionInfo() != null &&
                    dynamicData.getTopicOpinionInfo().getId() == toCompData.getTopicOpinionInfo().getId()) {
                ret = false;
            }
        } else if (dynamicData.getType() == 16
                && toCompData.getType() == 16) {
            if (dynamicData.getLightInfoCommentInfo() != null && toCompData.getLightInfoCommentInfo() != null &&
                    dynamicData.getLightInfoCommentInfo().getId() == toCompData.getLightInfoCommentInfo().getId()) {
                ret = false;
            }
        } else if (dynamicData.getType() == 17
                && toCompData.getType() == 17) {
            if (dynamicData.getMovieSheetCommentInfo() != null && toCompData.getMovieSheetCommentInfo() != null &&
                    dynamicData.getMovieSheetCommentInfo().getId() == toCompData.getMovieSheetCommentInfo().getId()) {
                ret = false;
            }
        } else if (dynamicData.getType() == 18
                && toCompData.getType() == 18) {
            if (dynamicData.getCircleTopicInfo() != null && toCompData.getCircleTopicInfo() != null &&
                    dynamicData.getCircleTopicInfo().getId() == toCompData.getCircleTopicInfo().getId()) {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public void onFailure(Response response) {
        int type = response.getType();
        if (1 == type) {
            view.showEmpty();
        } else if (2 == type) {
            view.setState(false, hasMore);
        } else if (3 == type) {
            view.setFlags(false, hasMore);
        } else if (4 == type) {
            view.showEmpty();
        } else if (5 == type) {
            view.showEmpty();
        }
    }

    @Override
    public void onFlagChanged(long commentId, boolean bPraise) {
        for (int i = 0, count = dynamicList.size(); i < count; i++) {
            FollowDynamicData data = dynamicList.get(i);
            CommentInfo commentInfo = null;
            if (data.getType() == 11
                    && data.getArticleCommentInfo() != null) {
                commentInfo = data.getArticleCommentInfo().getComment();
            } else if (data.getType() == 12
                    && data.getMovieCommentInfo() != null) {
                commentInfo = data.getMovieCommentInfo().getComment();
            } else if (data.getType() == 13
                    && data.getYdArticleCommentInfo() != null) {
                commentInfo = data.getYdArticleCommentInfo().getComment();
            } else if (data.getType() == 15) {

            } else if (data.getType() == 17
                    && data.getMovieSheetCommentInfo() != null) {
                commentInfo = data.getMovieSheetCommentInfo().getCommentInfo();
            }

            if (commentInfo != null && commentInfo.getId() == commentId) {
                if (commentInfo.beenPraised() != bPraise) {
                    commentInfo.setBeenPraised(bPraise);
                    if (bPraise) {
                        commentInfo.setPraiseCount(commentInfo.getPraiseCount() + 1);
                    } else {
                        commentInfo.setPraiseCount(commentInfo.getPraiseCount() - 1);
                    }
                }
            }
        }
        // The view is refreshed even when nothing matched.
        view.updateData(dynamicList);
    }

    @Override
    public void onFlagChanged(int id, int backend, boolean bPraise) {

        if (backend == 0) {
            updateMovieArticlePraise(id, bPraise);
        } else if (1 == backend) {
            updateArticlePraise(id, bPraise);
        }
        view.updateData(dynamicList);
    }

    @Override
    public void onStateChanged(int movieSetId, boolean bPraise) {
        for (int i = 0, count = dynamicList.size(); i < count; i++) {
            FollowDynamicData data = dynamicList.get(i);
            if (4 == data.getType() && data.getMovieSheetInfo() != null) {
                MovieSetCollectionInfo ei = data.getMovieSheetInfo();
                if (ei != null && ei.getMovieSet() != null && movieSetId == ei.getMovieSet().getId()) {

                    if (ei.getPersonalizedData() != null) {
                        if (ei.getPersonalizedData().isPraised() != bPraise) {
                            ei.getPersonalizedData().setPraised(bPraise);
                            if (bPraise) {
                                if (ei.getStatData() != null) {
                                    ei.getStatData().setPraiseNum(ei.getStatData().getPraiseNum() + 1);
                                }
                            } else {
                                if (ei.getStatData() != null) {
                                    ei.getStatData().setPraiseNum(ei.getStatData().getPraiseNum() - 1);
                                }
                            }
                        }
                    }
                }
            }
        }
        view.updateData(dynamicList);
    }



    /**
     * Does not refresh the view itself; onFlagChanged does that after it calls this.
     */
    private void updateArticlePraise(int articleId, boolean bPraise) {
        for (int i = 0, count = dynamicList.size(); i < count; i++) {
            FollowDynamicData data = dynamicList.get(i);
            if (2 == data.getType()) {
                if (data.getYdArticleInfo() != null && data.getYdArticleInfo().getArticleData() != null) {
                    MovieArticleInfoEx ei = data.getYdArticleInfo().getArticleData();
                    if (ei.getArticleInfo() != null && ei.getArticleInfo().getId() == articleId) {

                        if (ei.getPersonalizedData() != null) {
                            if (ei.getPersonalizedData().beenPraised() != bPraise) {
                                ei.getPersonalizedData().setPraised(bPraise);
                                if (bPraise) {
                                    if (ei.getStatData() != null) {
                                        ei.getStatData().setPraiseNum(ei.getStatData().getPraiseNum() + 1);
                                    }
                                } else {
                                    if (ei.getStatData() != null) {
                                        ei.getStatData().setPraiseNum(ei.getStatData().getPraiseNum() - 1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects the article data of types 1, 5, 7 and 6 and applies the same per-item update to
     * each; the view is not refreshed here.
     */
    private void updateMovieArticlePraise(int videoArticleId, boolean bPraise) {
        for (int i = 0, count = dynamicList.size(); i < count; i++) {
            FollowDynamicData data = dynamicList.get(i);
            MovieArticleInfoEx ei = null;
            if (1 == data.getType()
                    && data.getArticleInfo() != null) {
                ei = data.getArticleInfo().getArticleData();
            } else if (5 == data.getType()
                    && data.getPersonArticleInfo() != null) {
                ei = data.getPersonArticleInfo().getArticleData();
            } else if (7 == data.getType()
                    && data.getInfoArticleInfo() != null) {
                ei = data.getInfoArticleInfo().getArticleData();
            } else if (6 == data.getType()
                    && data.getVideoArticleInfo() != null) {
                ei = data.getVideoArticleInfo().getArticleData();
            }
            if (ei != null) {
                updateArticleItemPraise(ei, videoArticleId, bPraise);
            }
        }
    }

    /**
     * Does nothing unless the id matches and personalized data exists. When stat data is missing,
     * the flag flips but no count changes.
     */
    private void updateArticleItemPraise(MovieArticleInfoEx ei, int videoArticleId, boolean bPraise) {
        if (ei != null && ei.getArticleInfo() != null && ei.getArticleInfo().getId() == videoArticleId && ei.getPersonalizedData() != null) {

            if (ei.getPersonalizedData().beenPraised() != bPraise) {
                ei.getPersonalizedData().setPraised(bPraise);
                if (bPraise) {
                    if (ei.getStatData() != null) {
                        ei.getStatData().setPraiseNum(ei.getStatData().getPraiseNum() + 1);
                    }
                } else {
                    if (ei.getStatData() != null) {
                        ei.getStatData().setPraiseNum(ei.getStatData().getPraiseNum() - 1);
                    }
                }
            }
        }
    }


    @Override
    public void onFlagRemoved(long opusId, boolean bOpusState) {
        for (int i = 0, count = dynamicList.size(); i < count; i++) {
            FollowDynamicData data = dynamicList.get(i);
            OpusData opusData = null;
            if (14 == data.getType()
                    && data.getTopicOpinionInfo() != null) {
                opusData = data.getTopicOpinionInfo().getOpusData();
            }
            if (opusData != null && opusData.getOpusInfo() != null
                    && opusData.getOpusInfo().getId() == opusId) {
                if (opusData.getPersonalizedData() != null) {
                    if (opusData.getPersonalizedData().beenPraised() != bOpusState) {
                        opusData.getPersonalizedData().setBeenPraised(bOpusState);
                        if (opusData.getStatData() != null) {
                            int praiseNum = opusData.getStatData().getPraiseNum();
                            if (bOpusState) {
                                opusData.getStatData().setPraiseNum(++praiseNum);
                            } else {
                                opusData.getStatData().setPraiseNum(--praiseNum);
                            }
                        }
                    }
                }
            }
        }
        view.updateData(dynamicList);
    }

    @Override
    public void onFlagReset(long topicId, boolean bTopicState) {
        for (int i = 0, count = dynamicList.size(); i < count; i++) {
            FollowDynamicData data = dynamicList.get(i);
            MovieRecommendDailyTopicInfo topicInfo = null;
            if (3 == data.getType()) {
                topicInfo = data.getTopicInfo();
            } else if (18 == data.getType()) {
                topicInfo = data.getCircleTopicInfo();
            }
            if (topicInfo != null && topicInfo.getTopicData() != null
                    && topicInfo.getTopicData().getTopicInfo() != null
                    && topicInfo.getTopicData().getTopicInfo().getId() == topicId
                    && topicInfo.getTopicData().getStatData() != null
                    && topicInfo.getTopicData().getPersonalizedData() != null
                    && topicInfo.getTopicData().getPersonalizedData().beenPraised() != bTopicState) {
                topicInfo.getTopicData().getPersonalizedData().setBeenPraised(bTopicState);
                if (bTopicState) {
                    topicInfo.getTopicData().getStatData().setPraiseNum(topicInfo.getTopicData().getStatData().getPraiseNum() + 1);
                } else {
                    topicInfo.getTopicData().getStatData().setPraiseNum(topicInfo.getTopicData().getStatData().getPraiseNum() - 1);
                }
                break;
            }
        }
        view.updateData(dynamicList);
    }

    @Override
    public void onFlagChanged(int id, boolean bPraise) {
        for (int i = 0, count = dynamicList.size(); i < count; i++) {
            FollowDynamicData data = dynamicList.get(i);
            MovieRecommendThinInformationInfo thinBean = null;
            if (8 == data.getType()) {
                thinBean = data.getLightInfoData();
            }
            if (thinBean != null && thinBean.getLightInfo() != null
                    && thinBean.getLightInfo().getId() == id
                    && thinBean.getPersonalizedData().getBeenPraised() != bPraise) {

                thinBean.getPersonalizedData().setBeenPraised(bPraise);

                if (bPraise) {
                    thinBean.getStatData().setPraiseNum(thinBean.getStatData().getPraiseNum() + 1);
                } else {
                    thinBean.getStatData().setPraiseNum(thinBean.getStatData().getPraiseNum() - 1);
                }
                break;
            }
        }
        view.updateData(dynamicList);
    }

    @Override
    public void onFlagChanged(int userId, long commentId, boolean bPraise) {
        for (int i = 0, count = dynamicList.size(); i < count; i++) {
            FollowDynamicData data = dynamicList.get(i);
            CommentInfo commentInfo = null;
            if (16 == data.getType()
                    && data.getLightInfoCommentInfo() != null) {
                commentInfo = data.getLightInfoCommentInfo().getCommentInfo();
            }
            if (commentInfo != null && commentInfo.getId() == commentId
                    && commentInfo.beenPraised() != bPraise) {
                commentInfo.setBeenPraised(bPraise);
                if (bPraise) {
                    commentInfo.setPraiseCount(commentInfo.getPraiseCount() + 1);
                } else {
                    commentInfo.setPraiseCount(commentInfo.getPraiseCount() - 1);
                }
            }
        }
        view.updateData(dynamicList);
    }

    @Override
    public void onCountRemoved(int movieId, int markState) {
        for (int i = 0, count = dynamicList.size(); i < count; i++) {
            FollowDynamicData data = dynamicList.get(i);
            if (8 == data.getType()
                    && data.getLightInfoData() != null) {
                MovieRecommendThinInformationInfo bean = data.getLightInfoData();
                if (bean != null && bean.getResourceDataList() != null) {
                    List<ThinInformationResourcesInfo> resList = bean.getResourceDataList();
                    if (resList != null && resList.size() > 0) {
                        for (int j = 0; j < resList.size(); j++) {
                            if (resList.get(j) != null && resList.get(j).getMovieDataVo() != null
                                    && resList.get(j).getMovieDataVo().getMovieIntroInfo() != null
                                    && resList.get(j).getMovieDataVo().getMovieIntroInfo().getId() == movieId) {
                                if (bean.getResourceDataList().get(j).getMovieDataVo().getPersonalizedData() != null) {
                                    bean.getResourceDataList().get(j).getMovieDataVo().getPersonalizedData().setMarkState(markState);
                                }
                            }
                        }
                    }
                }
            }
        }
        view.updateData(dynamicList);
    }

    @Override
    public void onCountChanged(int videoId, int videoType) {
    }

    @Override
    public void onFlagRemoved(int movieSetId, boolean bCollect) {
        boolean bDataChange = false;

        for (int i = 0, count = dynamicList.size(); i < count; i++) {
            FollowDynamicData data = dynamicList.get(i);
            if (4 == data.getType()
                    && data.getMovieSheetInfo() != null) {
                MovieSetCollectionInfo ei = data.getMovieSheetInfo();
                if (ei.getMovieSet() != null && movieSetId == ei.getMovieSet().getId()) {
                    if (bCollect) {
                        if (ei.getPersonalizedData() != null && !ei.getPersonalizedData().isCollecte()) {
                            bDataChange = true;
                            ei.getPersonalizedData().setCollecte(true);
                            ei.setCollectionCount(ei.getCollectionCount() + 1);
                            break;
                        }
                    } else {
                        if (ei.getPersonalizedData() != null && ei.getPersonalizedData().isCollecte()) {
                            bDataChange = true;
                            ei.getPersonalizedData().setCollecte(false);
                            ei.setCollectionCount(ei.getCollectionCount() - 1);
                            break;
                        }
                    }
                    // only the first matching movie set is considered
                    break;
                }
            }
        }
        if (bDataChange) {
            view.updateData(dynamicList);
        }
    }

    @Override
    public void onMarkChanged(int userId, int followState) {
        for (int i = 0, count = dynamicList.size(); i < count; i++) {
            FollowDynamicData data = dynamicList.get(i);
            List<UserInfo> uiList = data.getUserInfoList();
            if (uiList != null && uiList.size() > 0) {
                for (int j = 0; j < uiList.size(); j++) {
                    if (uiList.get(j) != null && uiList.get(j).getUserId() == userId) {
                        if (uiList.get(j).getPersonalizedData() != null) {
                            uiList.get(j).getPersonalizedData().setFollowState(followState);
                        }
                    }
                }
            }
        }
        view.updateData(dynamicList);
    }

    @Override
    public void onMarkSet(int movieId, boolean state) {
    }

    @Override
    public void onFlagChanged(boolean state) {
    }

    @Override
    public FollowDynamicData getDynamicData(int position) {
        FollowDynamicData dynamicData = null;
        try {
            dynamicData = dynamicList.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dynamicData;
    }



}
