/*
 * Loads circles from the opus manager in pages of 20, keeps the accumulated list, and hands it to
 * the view after each response. loadGroups asks for the first page with type 1 or 2, and loadMore
 * asks from the stored offset with type 3; onSuccess and onFailure branch on the type carried by
 * the response. Replies for the first page replace the list, while load-more replies append only
 * groups whose ids are not already present. The constructor registers this presenter with the
 * view, and onRelease unregisters it from the manager.
 */
package com.ixvalix.movie.ui2.circle;

import android.content.Context;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.GroupInfo;
import com.ixvalix.movie.data.bean.GroupInfoGroup;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.ArrayList;
import java.util.List;

public class GroupListPresenterImpl implements ResponseListener, GroupListContract.GroupListPresenter {

    private final GroupListContract.GroupListView view;
    private final Context context;

    private List<GroupInfo> groups = new ArrayList<>();
    private int pageSize = 20;
    /**
     * Start index for the next loadMore, set from the last reply's start index plus pageSize.
     */
    private int offset = 0;

    private boolean hasMore = false;

    public GroupListPresenterImpl(GroupListContract.GroupListView view, Context context) {
        this.view = view;
        this.context = context;
        view.setPresenter(this);
    }

    @Override
    public void onStart() {
        view.showLoading();
    }

    @Override
    public void onStop() {
        // Passes hasMore through; AllCircleFragment turns it into its no-more-data flag.
        view.setLoading(hasMore);
    }

    @Override
    public void onRelease() {
        MovieDataManager.getInstance().getOpusManager().removeCallbacksOf(this);
    }

    @Override
    public void loadGroups(boolean isRefresh) {
        // Request type: 1 = initial load, 2 = refresh, 3 = load more
        int type;
        if (isRefresh) {
            type = 2;
        } else {
            type = 1;
        }
        // Always requests from offset 0. On a first load, the view's loading state is hidden as
        // soon as listGroupInfo returns true; a refresh keeps its pull indicator until a reply
        // arrives.
        if (MovieDataManager.getInstance().getOpusManager().listGroupInfo(type, this, 0, pageSize) && !isRefresh) {
            view.hideLoading();
        }
    }

    @Override
    public void loadMore() {
        if (MovieDataManager.getInstance().getOpusManager().listGroupInfo(3, this, offset, pageSize)) {

        }
    }

    @Override
    public void openGroup(int position) {
        // Indices at or beyond the list size, and entries without basic info, are ignored.
        if (groups == null || groups.size() <= position || groups.get(position).getGroupInfo() == null) {
            return;
        }
        AppNavigator.openCircle(context, groups.get(position).getGroupInfo().getId(), groups.get(position).getGroupInfo().getTitle());
    }

    @Override
    public void onSuccess(Response response) {
        int reqType = response.getType();
        if (1 == reqType || 2 == reqType) {
            groups.clear();

            GroupInfoGroup groupList = (GroupInfoGroup) response.getData();
            groups.addAll(groupList.getGroupDataList());

            view.showError();
            // 请求偏移量设置
            offset = groupList.getStartIndex() + pageSize;
            hasMore = groupList.hasMore();
            if (groups == null || groups.size() <= 0){
                view.showContent();
            }
            view.showGroups(groups, hasMore);

        } else if (3 == reqType) {
            GroupInfoGroup groupList = (GroupInfoGroup) response.getData();
            if (groupList.getGroupDataList() != null && groupList.getGroupDataList().size() > 0) {
                int groupListSize = groupList.getGroupDataList().size();
                for (int i = 0; i < groupListSize; i++) {
                    GroupInfo item = groupList.getGroupDataList().get(i);
                    // Groups are deduplicated by id, so overlapping pages do not show a group
                    // twice.
                    if (!containsGroup(item)) {
                        groups.add(item);
                    }
                }
            }
            // 请求偏移量设置
            offset = groupList.getStartIndex() + pageSize;
            hasMore = groupList.hasMore();
            // Passes the whole accumulated list, not only the new page.
            view.appendGroups(groups, hasMore);
        }
    }

    /**
     * 是否已经存在
     */
    private boolean containsGroup(GroupInfo info) {
        // A linear scan; entries or items without basic info never count as a match, so such items
        // are always appended.
        boolean result = false;
        int size = groups.size();
        for (int i=0; i<size; i++) {
            if (groups.get(i) != null && groups.get(i).getGroupInfo() != null) {
                if (info != null && info.getGroupInfo() != null) {
                    if (groups.get(i).getGroupInfo().getId() == info.getGroupInfo().getId()) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onFailure(Response response) {
        int reqType = response.getType();
        // A failed first load shows the empty state. Failed refreshes and load-mores only end
        // their indicators, keeping the current list and hasMore.
        if (1 == reqType) {
            view.showEmpty();
        } else if (2 == reqType) {
            view.setState(false, hasMore);
        } else if (3 == reqType) {
            view.setFlags(false, hasMore);
        }
    }
}
