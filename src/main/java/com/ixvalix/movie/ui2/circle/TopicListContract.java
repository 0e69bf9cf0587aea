/*
 * Pairs a topic-list presenter, which loads a group's topics for each tab and opens a topic by
 * object or by position, with the view that shows the group's detail and its topics, including
 * refresh and load-more results flagged by success.
 */
package com.ixvalix.movie.ui2.circle;

import com.ixvalix.movie.PageCallback;
import com.ixvalix.movie.ViewStateCallback;
import com.ixvalix.movie.data.bean.GroupDetailInfo;
import com.ixvalix.movie.data.bean.GroupTopicInfo;

import java.util.List;

public class TopicListContract {

    interface TopicListPresenter extends PageCallback {

        void loadTopics(boolean isRefresh, int tabIndex);

        void openTopic(GroupTopicInfo topic);

        void openTopicAt(int position);
    }

    interface TopicListView extends ViewStateCallback<TopicListPresenter> {
        void showGroupDetail(GroupDetailInfo detail);

        void showTopics(List<GroupTopicInfo> topics);

        void showTopicsRefreshed(List<GroupTopicInfo> topics, boolean isSuccess);

        void showTopicsLoadedMore(List<GroupTopicInfo> topics, boolean isSuccess);
    }
}
