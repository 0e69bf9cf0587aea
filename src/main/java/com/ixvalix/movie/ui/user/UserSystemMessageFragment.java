package com.ixvalix.movie.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.NotifyDispatcher;
import com.ixvalix.movie.data.bean.MessageInfo;
import com.ixvalix.movie.data.bean.MessageInfoGroup;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.data.bean.PushMessageInfoGroup;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.UnreadMessageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知列表Fragment. Subclasses list another message type through getMessageType.
 */
public class UserSystemMessageFragment extends NetStateFragment implements ResponseListener {

    private RefreshListView listView;
    private MessageAdapter adapter;
    private View noDataView;
    private ArrayList<MessageInfo> messages = new ArrayList<MessageInfo>();

    private long minMessageId = 0;
    private boolean hasMore = false;
    private int pageSize = 20;
    private boolean dataLoaded = false;
    // 是否在列表滑到底部时自动加载下一页
    private boolean autoLoad = false;

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    protected int getMessageType() {
        return MessageInfo.TYPE_NOTIFY;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_notify, null);
        listView = (RefreshListView) view.findViewById(R.id.list);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages(true);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position = position - listView.getHeaderViewsCount();
                if (position >= 0 && position < messages.size() && messages.get(position) instanceof MessageNotifyInfo) {
                    NotifyDispatcher.handleMessageNotify(getActivity(), (MessageNotifyInfo) messages.get(position));
                }
            }
        });
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        noDataView = view.findViewById(R.id.no_data);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MovieDataManager.getInstance().getMessageManager().removeCallbacksOf(this);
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
        return getClass().getSimpleName();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadMessages(false);
    }

    protected void loadMessages(boolean isRefresh) {
        UnreadMessageManager messageManager = MovieDataManager.getInstance().getMessageManager();
        if (messageManager.fetchHistoryPage(isRefresh ? 1 : 0, this, getMessageType(), 0, pageSize)) {
            if (!isRefresh) {
                setNetState(0);
            }
        }
    }

    protected void loadMoreMessages() {
        MovieDataManager.getInstance().getMessageManager().fetchHistoryPage(2, this, getMessageType(), minMessageId, pageSize);
    }

    @Override
    public void onSuccess(Response response) {
        int responseType = response.getType();
        List<MessageInfo> page;
        Object data = response.getData();
        // Push history comes as its own group type; both carry the list and the paging cursor.
        if (data instanceof PushMessageInfoGroup) {
            PushMessageInfoGroup group = (PushMessageInfoGroup) data;
            page = group.getMessageList();
            minMessageId = group.getMinMessageId();
            hasMore = group.hasMore();
        } else {
            MessageInfoGroup group = (MessageInfoGroup) data;
            page = group.getMessageList();
            minMessageId = group.getMinMessageId();
            hasMore = group.hasMore();
        }

        if (responseType == 0 || responseType == 1) {
            messages.clear();
            if (page != null && page.size() > 0) {
                MovieDataManager.getInstance().getMessageManager().recordUnreadMessage(getMessageType(), page.get(0));
            }
        }
        if (page != null) {
            messages.addAll(page);
        }

        if (responseType == 0) {
            setNetState(3);
        } else if (responseType == 1) {
            listView.finishRefreshWithMoreFlag(true, hasMore);
        } else {
            listView.finishLoadMoreWithMoreFlag(true, hasMore);
        }
        if (autoLoad) {
            listView.setCanLoadMore(hasMore);
            listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMoreMessages();
                }
            });
        }
        noDataView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();

        if (responseType != 2) {
            dataLoaded = true;
            MovieDataManager.getInstance().getMessageManager().clearUnreadCount(getMessageType());
        }
    }

    @Override
    public void onFailure(Response response) {
        int responseType = response.getType();
        if (responseType == 0) {
            setNetState(1);
        } else if (responseType == 1) {
            listView.finishRefresh(false);
        } else {
            listView.finishLoadMoreWithMoreFlag(false, hasMore);
        }
    }

    class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_message_system, null);
                ViewHolder holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            MessageInfo messageInfo = messages.get(position);
            if (messageInfo instanceof MessageNotifyInfo) {
                MessageNotifyInfo info = (MessageNotifyInfo) messageInfo;
                holder.title.setText(info.getTitle());
                holder.content.setText(info.getAlert());
                holder.date.setText(info.getShortTime());
            } else {
                holder.title.setText("");
                holder.content.setText("");
                holder.date.setText("");
            }
            return convertView;
        }
    }

    class ViewHolder {
        public TextView title;
        public TextView content;
        public TextView date;
    }
}
