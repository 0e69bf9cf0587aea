/*
 * Pairs the group-list presenter, which loads, pages and opens groups, with the view it drives;
 * both interfaces are package-private.
 */
package com.ixvalix.movie.ui2.circle;

import com.ixvalix.movie.PageCallback;
import com.ixvalix.movie.ViewStateCallback;
import com.ixvalix.movie.data.bean.GroupInfo;

import java.util.List;

public class GroupListContract {

    interface GroupListPresenter extends PageCallback {

        void loadGroups(boolean isRefresh);

        void loadMore();

        /**
         * position is an index into the presenter's own list, not an adapter position.
         */
        void openGroup(int position);
    }

    interface GroupListView extends ViewStateCallback<GroupListPresenter> {

        void showGroups(List<GroupInfo> groups, boolean hasMore);

        void appendGroups(List<GroupInfo> groups, boolean hasMore);
    }
}
