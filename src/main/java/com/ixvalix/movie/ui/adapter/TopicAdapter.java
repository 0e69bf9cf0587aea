/*
 * Shows topic rows with a title wrapped in # and a count of related users, capped at a row limit.
 * Both setters post their change to the main thread through ThreadUtil, so the list, the limit and
 * the refresh all change together there. setData also resets the limit to the full list size,
 * while setCount changes only the limit.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.movie.data.bean.TopicData;

import java.util.ArrayList;

public class TopicAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<TopicData> topics = new ArrayList<>();

    /**
     * An upper bound on the number of rows shown; getCount also caps it at the list size.
     */
    private int count;

    public TopicAdapter(Context context){
        this.context = context;
    }

    /**
     * The list is copied and the limit reset to its size on the main thread, together with the notify,
     * so this can be called from other threads.
     */
    public void setData(ArrayList<TopicData> topics){
        final ArrayList<TopicData> copy = new ArrayList<>(topics);
        ThreadUtil.postToMain(new Runnable() {
            public void run() {
                TopicAdapter.this.topics.clear();
                TopicAdapter.this.topics.addAll(copy);
                // Any limit applied before this runnable runs is replaced by the full size, so
                // setCount has to come after setData to shorten the list.
                TopicAdapter.this.count = TopicAdapter.this.topics.size();
                notifyDataSetChanged();
            }
        });
    }

    public void setCount(final int count) {
        ThreadUtil.postToMain(new Runnable() {
            public void run() {
                TopicAdapter.this.count = count;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        // For example, with 10 topics a count of 3 gives 3 rows, and a count of 20 gives 10.
        return Math.min(count, topics.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null){
            convertView = View.inflate(context, R.layout.card_movie_topic_item, null);
            TopicViewHolder holder = new TopicViewHolder();
            convertView.setTag(holder);
            holder.title = (TextView) convertView.findViewById(R.id.topic_title);
            holder.hot = (TextView) convertView.findViewById(R.id.topic_hot);
        }

        TopicViewHolder holder = (TopicViewHolder) convertView.getTag();
        TopicData topicData = (TopicData)getItem(position);
        // The title is wrapped on both sides, so a title Foo shows as #Foo#.
        holder.title.setText("#"+topicData.getTopicInfo().getTitle()+"#");
        // When there is no stat data, the row shows 0 instead of reading through a null.
        int hot = topicData.getStatData() != null?topicData.getStatData().getRelatedUserNum():0;
        holder.hot.setText(hot+"人参与讨论");


        return convertView;
    }

    class TopicViewHolder {
        public TextView title;
        public TextView hot;
    }
}
