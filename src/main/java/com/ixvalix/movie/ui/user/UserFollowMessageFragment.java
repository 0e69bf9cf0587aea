package com.ixvalix.movie.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.MessageInfo;
import com.ixvalix.movie.data.bean.MessageInfoGroup;
import com.ixvalix.movie.data.bean.MessageUserRelationInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.UnreadMessageManager;
import com.ixvalix.movie.util.UserBadgeUtils;
import com.ixvalix.push.PushDispatcher;

import java.util.ArrayList;

/**
 * 关注消息列表Fragment
 */
public class UserFollowMessageFragment extends NetStateFragment implements ResponseListener, MovieDataManager.MarkListener {

    private RefreshListView listView;
    private MessageAdapter adapter;
    private ArrayList<MessageInfo> relationMessages = new ArrayList<>();
    private ArrayList<MessageInfo> pendingNotifyMessages = new ArrayList<>();

    private long minMessageId = 0;
    private boolean hasMore = false;
    private int pageSize = 20;
    private boolean dataLoaded = false;
    private View noDataView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup mContainer, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_notify, null);
        listView = (RefreshListView) view.findViewById(R.id.list);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages(true);
            }
        });
        View bottomView = inflater.inflate(R.layout.item_list_bottom, null);
        listView.setCustomNoDataView(bottomView);
        listView.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > visibleItemCount) {
                    //数据量大于一个屏幕，可以划动
                    listView.setCanLoadMore(true);
                    listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            loadMoreMessages();
                        }
                    });

                    //设置是否显示“无更多内容”提示
                    listView.setNoMoreData(hasMore ? false : true);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //减去头部视图的个数
                position = position - listView.getHeaderViewsCount();
                MessageInfo messageInfo = relationMessages.get(position);
                if (messageInfo instanceof MessageUserRelationInfo) {
                    MessageUserRelationInfo info = (MessageUserRelationInfo) messageInfo;
                    if (isFollowRelation(info)) {
                        //关注记录点击则跳转到用户详情
                        if (info.getUserBasicInfo() != null) {
                            AppNavigator.openUserDetail(getActivity(), info.getUserBasicInfo().getUserId());

                            removePendingNotify(info);
                            adapter.notifyDataSetChanged();

                            EventLogger.logEvent(getActivity(), "message_follow_clickmessage");
                        }
                    }

                }
            }
        });

        adapter = new MessageAdapter();
        listView.setAdapter(adapter);

        noDataView = view.findViewById(R.id.no_data);

        MovieDataManager.getInstance().addMarkListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MovieDataManager.getInstance().getMessageManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().removeMarkListener(this);
    }

    @Override
    public void onPageEnter() {
        if (!dataLoaded) {
            loadMessages(false);
        }
    }

    @Override
    public void onPageLeave() {

    }

    @Override
    protected String getPageName() {
        return "UserRelationMessageFragment";
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadMessages(false);
    }

    protected void loadMessages(boolean isRefresh) {
        int requestCode = isRefresh ? 1 : 0;

        //获取未读消息
        UnreadMessageManager messageManager = MovieDataManager.getInstance().getMessageManager();
        messageManager.fetchUnreadList(10, this, 6);

        //获取历史消息
        if (messageManager.fetchHistoryPage(requestCode, this, 6, 0, this.pageSize)) {
            if (!isRefresh) {
                //请求已发出且不是下拉刷新，就显示加载状态
                setNetState(0);
            }
        }
    }

    protected void loadMoreMessages() {
        UnreadMessageManager messageManager = MovieDataManager.getInstance().getMessageManager();
        messageManager.fetchHistoryPage(2, this, 6, minMessageId, this.pageSize);
    }

    @Override
    public void onSuccess(Response response) {
        int responseType = response.getType();
        if (responseType == 0 || 1 == responseType) {

            relationMessages.clear();

            MessageInfoGroup group = (MessageInfoGroup) response.getData();
            ArrayList<MessageInfo> messages = group.getMessageList();
            if (messages != null && messages.size() > 0) {
                int messageSize = messages.size();
                for (int i = 0; i < messageSize; i++) {
                    MessageInfo messageInfo = messages.get(i);
                    if (messageInfo.getMsgType() == 6) {
                        MessageUserRelationInfo info = (MessageUserRelationInfo) messageInfo;
                        if (isFollowRelation(info)) {
                            relationMessages.add(info);
                        }
                    }

                    //记录第一条消息
                    if (i == 0) {
                        UnreadMessageManager messageManager = MovieDataManager.getInstance().getMessageManager();
                        messageManager.recordUnreadMessage(6, messageInfo);
                    }
                }
            }

            minMessageId = group.getMinMessageId();
            hasMore = group.hasMore();

            if (responseType == 0) {
                setNetState(3);
            } else {
                listView.finishRefreshWithMoreFlag(true, hasMore);
            }

            if (relationMessages.size() <= 0) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
            }

            adapter.notifyDataSetChanged();

            dataLoaded = true;

            // 设置未读消息清空
            MovieDataManager.getInstance().getMessageManager().clearUnreadCount(6);
        } else if (2 == responseType) {
            MessageInfoGroup group = (MessageInfoGroup) response.getData();
            if (group.getMessageList() != null && group.getMessageList().size() > 0) {
                int messageSize = group.getMessageList().size();
                for (int i = 0; i < messageSize; i++) {
                    MessageInfo messageInfo = group.getMessageList().get(i);
                    if (messageInfo.getMsgType() == 6) {
                        MessageUserRelationInfo info = (MessageUserRelationInfo) messageInfo;
                        if (isFollowRelation(info)) {
                            relationMessages.add(info);
                        }
                    }
                }
            }

            minMessageId = group.getMinMessageId();
            hasMore = group.hasMore();

            listView.finishLoadMoreWithMoreFlag(true, hasMore);

            adapter.notifyDataSetChanged();
        } else if(10 == responseType){
            if(!PushDispatcher.peekInstance().isAvailable()){
                Intent intent = new Intent("cn.jpush.android.intent.ClearNotifys");
                intent.putExtra("type", 6);
                getActivity().sendBroadcast(intent);
            }else{
                //清空此类通知
                PushDispatcher.peekInstance().onEvent(6);
            }

            MessageInfoGroup group = (MessageInfoGroup) response.getData();
            if(group.getMessageList() != null && group.getMessageList().size() > 0) {
                int messageSize = group.getMessageList().size();
                for (int i = 0; i < messageSize; i++) {
                    MessageInfo messageInfo = group.getMessageList().get(i);
                    if (messageInfo.getMsgType() == 6) {
                        MessageUserRelationInfo info = (MessageUserRelationInfo) messageInfo;
                        if (isFollowRelation(info)) {
                            pendingNotifyMessages.add(info);
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private boolean isFollowRelation(MessageUserRelationInfo info) {
        boolean result = false;
        if (1 == info.getEventType()) {
            result = true;
        }

        return result;
    }

    private boolean isPendingNotify(MessageInfo messageInfo) {
        boolean result = false;

        int messageSize = pendingNotifyMessages.size();
        for (int i = 0; i < messageSize; i++) {
            if (pendingNotifyMessages.get(i).getMsgId() == messageInfo.getMsgId()) {
                result = true;
                break;
            }
        }

        return result;
    }

    private void removePendingNotify(MessageInfo messageInfo){
        int messageSize = pendingNotifyMessages.size();
        for (int i = 0; i < messageSize; i++) {
            if (pendingNotifyMessages.get(i).getMsgId() == messageInfo.getMsgId()) {
                pendingNotifyMessages.remove(i);
                break;
            }
        }
    }

    @Override
    public void onFailure(Response response) {
        int responseType = response.getType();
        if (responseType == 0) {
            if (18 == response.getCode()) {
                //加载数据错误
                setNetState(2);

            } else {
                //加载数据错误
                setNetState(1);
            }
        } else if (1 == responseType) {
            listView.finishRefresh(false);
        } else if (2 == responseType) {
            listView.finishLoadMoreWithMoreFlag(false, hasMore);
        }
    }

    @Override
    public void onMarkChanged(int userId, int followState) {
        if (relationMessages != null) {
            int messageSize = relationMessages.size();
            if (messageSize > 0) {
                boolean needUpdate = false;
                for (int i = 0; i < messageSize; i++) {
                    if (relationMessages.get(i).getMsgType() == 6) {
                        MessageUserRelationInfo messageUserRelationInfo = (MessageUserRelationInfo) relationMessages.get(i);
                        if (messageUserRelationInfo.getUserBasicInfo().getUserId() == userId) {
                            messageUserRelationInfo.getUserBasicInfo().getPersonalizedData().setFollowState(followState);

                            needUpdate = true;
                        }
                    }
                }

                if (needUpdate) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onMarkSet(int userId, boolean follow) {

    }

    private void followUser(int userId) {
        AppNavigator.openUserDetail(getActivity(), userId);
        EventLogger.logEvent(getActivity(), "message_follow_clickmessage");
    }

    private void addFollow(int userId) {
        if (MovieDataManager.getInstance().getSignManager().followUser(this.getActivity(), 102, this, userId)) {

        }
        EventLogger.logEvent(getActivity(), "message_follow_addfollow");
    }

    class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return relationMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return relationMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            Object item = getItem(position);
            if (item instanceof MessageUserRelationInfo) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == 0) {
                return getRelationView(position, convertView, parent);
            } else {
                return getOtherView(position, convertView, parent);
            }
        }

        public View getRelationView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_user_relation, null);
                ViewHolder holder = new ViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.user_icon);
                holder.levelIcon = (ImageView) convertView.findViewById(R.id.user_level);
                holder.nickName = (TextView) convertView.findViewById(R.id.nick);
                holder.intro = (TextView) convertView.findViewById(R.id.intro);

                holder.relationLayout = (RelativeLayout) convertView.findViewById(R.id.relation_layout);
                holder.relationState = (TextView) convertView.findViewById(R.id.relation_state);
                holder.redPoint = (TextView) convertView.findViewById(R.id.red_point);

                holder.bottomLine = convertView.findViewById(R.id.bottom_line);
                holder.bottomLine.setVisibility(View.GONE);

                holder.arrowIcon = (ImageView) convertView.findViewById(R.id.relation_img);

                convertView.setTag(holder);
            }

            //处理关注消息的状态
            ViewHolder holder = (ViewHolder) convertView.getTag();
            final MessageUserRelationInfo relationInfo = (MessageUserRelationInfo) getItem(position);
            final UserInfo userInfo = relationInfo.getUserBasicInfo();

            ImageLoadHelper.loadCircleImageWithPlaceholder(getActivity(), holder.avatar, R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            UserBadgeUtils.setUserBadge(userInfo, holder.levelIcon);

            holder.nickName.setText(userInfo.getNickName() + " 开始关注你");
            holder.nickName.setTextSize(14);
            holder.nickName.setEllipsize(TextUtils.TruncateAt.MIDDLE);

            holder.intro.setText(relationInfo.getShortTime());

            final int followState = userInfo.getPersonalizedData().getFollowState();
            holder.relationLayout.setVisibility(View.VISIBLE);
            if (followState == 2) {
                holder.relationState.setText("互相关注");
                holder.relationLayout.setBackgroundResource(R.drawable.mine_movie_no_see_shape);
                holder.arrowIcon.setImageResource(R.drawable.ic_arrange_b);
            } else if (followState == 1) {
                holder.relationState.setText("已关注");
                holder.relationLayout.setBackgroundResource(R.drawable.mine_movie_no_see_shape);
                holder.arrowIcon.setImageResource(R.drawable.ic_right_b);
            } else if (followState == 0) {
                holder.relationState.setText("关注");
                holder.relationLayout.setBackgroundResource(R.drawable.mine_movie_already_see_shape);
                holder.arrowIcon.setImageResource(R.drawable.ic_add_b);
            } else if (followState == -1) {
                holder.relationLayout.setVisibility(View.INVISIBLE);
            }

            holder.relationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (followState == 2 || followState == 1) {
                        followUser(userInfo.getUserId());

                        removePendingNotify(relationInfo);
                        notifyDataSetChanged();
                    } else if (followState == 0) {
                        addFollow(userInfo.getUserId());
                    }
                }
            });

            if(isPendingNotify(relationInfo)){
                holder.redPoint.setVisibility(View.VISIBLE);
            }else{
                holder.redPoint.setVisibility(View.GONE);
            }

            return convertView;
        }

        public View getOtherView(int position, View convertView, ViewGroup parent) {
            return null;
        }

    }

    class ViewHolder {
        public ImageView avatar;
        public ImageView levelIcon;
        public TextView nickName;
        public TextView intro;
        public RelativeLayout relationLayout;
        public TextView relationState;
        public TextView redPoint;
        public View bottomLine;
        public ImageView arrowIcon;
    }
}
