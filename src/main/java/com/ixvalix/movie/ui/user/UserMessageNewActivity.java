package com.ixvalix.movie.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseActionBarActivity;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.UnreadMessageManager;

/**
 * 消息中心: one row per message type with its unread count; a row opens
 * {@link UserMessageListActivity} for that type.
 */
public class UserMessageNewActivity extends BaseActionBarActivity implements UnreadMessageManager.UnreadListener {

    private static final String[] TITLES = {"评论", "赞与收藏", "关注", "影片动态通知", "系统通知", "推送历史"};
    // The list screen's type for each row
    private static final int[] TYPES = {1, 2, 6, 3, 9, 101};
    // The unread counters each row adds up: topic replies count with comments, collections with praises
    private static final int[][] UNREAD_TYPES = {{1, 4}, {2, 5}, {6}, {3}, {9}, {101}};

    private CategoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message_new);
        setTitle("消息");

        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new CategoryAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UserMessageNewActivity.this, UserMessageListActivity.class);
                intent.putExtra("type", TYPES[position]);
                startActivity(intent);
            }
        });

        MovieDataManager.getInstance().getMessageManager().addListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MovieDataManager.getInstance().getMessageManager().fetchUnreadCounts(0, (ResponseListener) null);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MovieDataManager.getInstance().getMessageManager().removeListener(this);
    }

    @Override
    public void onUnreadChanged() {
        adapter.notifyDataSetChanged();
    }

    class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Object getItem(int position) {
            return TITLES[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(UserMessageNewActivity.this, R.layout.item_message_category, null);
            }
            ((TextView) convertView.findViewById(R.id.name)).setText(TITLES[position]);
            UnreadMessageManager messageManager = MovieDataManager.getInstance().getMessageManager();
            int count = 0;
            for (int type : UNREAD_TYPES[position]) {
                count += messageManager.getUnreadCount(type);
            }
            TextView redPoint = (TextView) convertView.findViewById(R.id.red_point);
            if (count > 0) {
                redPoint.setVisibility(View.VISIBLE);
                redPoint.setText(String.valueOf(count));
            } else {
                redPoint.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
