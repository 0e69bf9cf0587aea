/*
 * Loads a circle's topic list and its group detail through the group API and feeds both into the
 * topic list view. Each request carries a type code (1 first load, 2 refresh, 3 appended page, 4
 * group detail) that comes back on the Response, and onSuccess and onFailure branch on it. The
 * list and the detail arrive independently, so listReady and detailReady gate showContentIfReady
 * until both are in. startIndex holds the next page offset, and praise changes reported through
 * onFlagReset are applied to the held topics before the list is redrawn. setGroupId must be called
 * before loading, since every request sends groupId.
 */
package com.ixvalix.movie.ui2.circle;

import android.content.Context;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.GroupDetailInfo;
import com.ixvalix.movie.data.bean.GroupTopicInfo;
import com.ixvalix.movie.data.bean.GroupTopicInfoGroup;
import com.ixvalix.movie.data.manager.GroupApi;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子专题列表获取与加载
 */
public class CircleTopicPresenter implements ResponseListener, MovieDataManager.UserFlagListener,
        TopicListContract.TopicListPresenter {


    private final TopicListContract.TopicListView view;
    private final Context context;

    /**
     * Set only by a type 4 success and null until then, which is why showContentIfReady checks it
     * before showing it.
     */
    private GroupDetailInfo groupDetail;
    private int groupId;
    /**
     * Replaced on type 1 or 2 success, appended on type 3, and edited in place by onFlagReset; the
     * same list object is handed to the view each time.
     */
    private List<GroupTopicInfo> topicList = new ArrayList<>();

    /**
     * Page length sent with each request and added to the returned start index to get the next
     * offset.
     */
    private int pageSize = 11;
    private int startIndex = 0;
    private boolean hasMore = false;
    /**
     * Set when the list side finishes; showContentIfReady needs both this and detailReady true.
     */
    private boolean listReady = false;
    private boolean detailReady = false;

    public CircleTopicPresenter(TopicListContract.TopicListView view, Context context) {

        this.view = view;
        this.context = context;
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
        view.showLoading();
        // Subscribes to flag callbacks such as onFlagReset; onRelease removes this listener and
        // any pending API callbacks to this presenter.
        MovieDataManager.getInstance().addMovieListener(this);
    }

    @Override
    public void onStop() {
        view.setLoading(hasMore);
    }

    @Override
    public void onRelease() {
        MovieDataManager.getInstance().getOpusManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().removeMovieListener(this);
    }

    public void setGroupId(int i) {
        groupId = i;
    }


    @Override
    public void loadTopics(boolean refresh, int remain) {

        // The type is echoed back by Response.getType and picks the onSuccess or onFailure branch.
        int type = refresh ? 2 : 1;
        GroupApi groupManager = MovieDataManager.getInstance().getOpusManager();
        // Reset so the request asks for the first page.
        startIndex = 0;
        if (groupManager.listGroupTopicInfo(type, this, groupId, remain, pageSize, startIndex)) {
            // Only a first load clears listReady and hides loading; a refresh keeps the current
            // state until its response arrives.
            if (!refresh) {
                listReady = false;
                view.hideLoading();
            }
        }

        // The detail is requested on every load, as type 4.
        if (groupManager.getGroupDetailInfo(4, this, groupId)) {
            detailReady = false;
        }
    }

    @Override
    public void openTopicAt(int position) {
        // Requests a type 3 page from the current startIndex, passing position where loadTopics
        // passes remain.
        if (MovieDataManager.getInstance().getOpusManager().listGroupTopicInfo(
                3, this, groupId, position, pageSize, startIndex)) {

        }
    }

    @Override
    public void openTopic(GroupTopicInfo topic) {

        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(context);
        } else {
            // The user id, topic id and praised state are all read below, so any missing part ends
            // the call.
            if (topic.getPersonalizedData() == null || topic.getTopicInfo() == null || topic.getTopicInfo().getUserInfo() == null) {
                return;
            }

            // The last argument inverts the current praised state, so a topic already praised is
            // sent as an unpraise.
            MovieDataManager.getInstance().getSearchManager().judgeTopic(context, 5,
                    this, topic.getTopicInfo().getUserInfo().getUserId(), topic.getTopicInfo().getId(), !topic.getPersonalizedData().beenPraised());
        }
    }

    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        if (type == 2 || type == 1) {
            topicList.clear();
            GroupTopicInfoGroup group = (GroupTopicInfoGroup) response.getData();
            topicList.addAll(group.getTopicDataList());
            // For example, a page starting at 0 with pageSize 11 sets the next offset to 11.
            startIndex = group.getStartIndex() + pageSize;
            hasMore = group.hasMore();
            listReady = true;
            showContentIfReady();
        } else if (type == 3) {
            GroupTopicInfoGroup group = (GroupTopicInfoGroup) response.getData();
            // A null or empty page adds nothing, but startIndex and hasMore are still updated
            // below.
            if (group.getTopicDataList() != null && group.getTopicDataList().size() > 0) {
                // load more, skipping topics already in the list

                final int size = group.getTopicDataList().size();
                for (int i = 0; i < size; ++i) {
                    GroupTopicInfo tinfo = group.getTopicDataList().get(i);
                    // Topics are matched by id against the whole list, so a page of n topics costs
                    // up to n times the list length comparisons.
                    if (!containsTopic(tinfo)) {
                        topicList.add(tinfo);
                    }
                }
            }
            startIndex = group.getStartIndex() + pageSize;
            hasMore = group.hasMore();
            view.showTopicsLoadedMore(topicList, hasMore);
        } else if (type == 4) {
            groupDetail = (GroupDetailInfo) response.getData();
            detailReady = true;
            showContentIfReady();
        }
    }

    /**
     * 成功读取了列表，读取了详情，才展现View
     */
    private void showContentIfReady() {
        if (listReady && detailReady) {
            view.showError();
            view.showTopicsRefreshed(topicList, hasMore);
            if(groupDetail!=null) {
                view.showGroupDetail(groupDetail);
            }
        }
    }

    private boolean containsTopic(GroupTopicInfo t) {
        boolean contains = false;
        int size = topicList.size();
        for (int i = 0; i < size; ++i) {
            // Entries without topic info can never match and are skipped.
            if (topicList.get(i) == null || topicList.get(i).getTopicInfo() == null) {
                continue;
            }
            if (t != null && t.getTopicInfo() != null && topicList.get(i).getTopicInfo().getId() == t
                    .getTopicInfo().getId()) {
                contains = true;
                break;
            }
        }
        return contains;
    }


    @Override
    public void onFailure(Response response) {
        int type = response.getType();

        // A failed first load still marks the list side done, so a later detail success can
        // trigger showContentIfReady.
        if (type == 1) {
            view.showEmpty();
            listReady = true;
        } else if (type == 2) {
            // refresh failed
            view.setState(false, hasMore);
            listReady = true;
        } else if (type == 3) {
            // open topic failed
            view.setFlags(false, hasMore);
        } else if (type == 4) {
            // get group detail failed
            view.showEmpty();
            // With detailReady false, showContentIfReady shows nothing until a detail request
            // succeeds.
            detailReady = false;
        }
    }


    @Override
    public void onFlagChanged(long topicid, boolean like) {
    }

    @Override
    public void onFlagRemoved(long topicid, boolean favor) {
    }

    @Override
    public void onFlagReset(long topicId, boolean like) {
        // Only the first topic whose id matches is changed, and entries missing stat, personalized
        // or topic data are skipped.
        int size = topicList.size();
        for (int i = 0; i < size; ++i) {
            GroupTopicInfo topic = topicList.get(i);
            if (topic == null || topic.getStatData() == null || topic.getPersonalizedData() == null || topic.getTopicInfo() == null) {
                continue;
            }
            if (topic.getTopicInfo().getId() == topicId) {
                if (like) {
                    topic.getPersonalizedData().setBeenPraised(true);
                    // The praise count moves by one each call, for example 5 becomes 6 on like and
                    // 4 on unlike.
                    topic.getStatData().setPraiseNum(topic.getStatData().getPraiseNum() + 1);
                } else {
                    topic.getPersonalizedData().setBeenPraised(false);
                    topic.getStatData().setPraiseNum(topic.getStatData().getPraiseNum() - 1);
                }
                break;
            }
        }
        // The list is redrawn even when no topic matched.
        view.showTopics(topicList);
    }

    @Override
    public void onFlagChanged(int i, long l, boolean b) {

    }

    @Override
    public void onFlagChanged(int i, boolean b) {

    }

    @Override
    public void onFlagChanged(int i, int i1, boolean b) {

    }

    @Override
    public void onFlagRemoved(int i, boolean b) {

    }
}
