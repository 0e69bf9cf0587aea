/*
 * Shows group topics with their opus and praise counts, title, and the title of the first linked
 * movie. Builds on ItemClickAdapter, which provides the context used for inflation and calls
 * onBindItem for each position. setData copies the given items into an owned list and ignores
 * null. A tap on the big view reports the topic id, and a tap on the movie name reports the first
 * movie's id, both through the listener set by setListener.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.movie.data.bean.GroupTopicInfo;
import com.ixvalix.movie.data.bean.TopicStateData;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends ItemClickAdapter {

    /**
     * Owned by the adapter; setData copies into it, so the caller's list is never kept.
     */
    private List<GroupTopicInfo> topics = new ArrayList<>();
    private OnTopicClickListener listener;

    public TopicAdapter(Context context) {
        super(context);
    }

    /**
     * Null input leaves the current items and view unchanged, while an empty list clears them and
     * redraws.
     */
    public void setData(List<GroupTopicInfo> data) {
        if (data != null) {
            topics.clear();
            topics.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {

        TopicViewHolder viewHolder = (TopicViewHolder) holder;
        // Declared final so the click handlers below can capture this topic directly instead of
        // going through view tags.
        final GroupTopicInfo groupTopic = topics.get(position);

        if (groupTopic != null) {
            // The counts are joined with an empty string because setText given an int treats it as
            // a string resource id.
            if (groupTopic.getStatData() != null) {
                TopicStateData statData = groupTopic.getStatData();
                viewHolder.commentNum.setText(statData.getOpusNum() + "");
                viewHolder.praiseNum.setText(statData.getPraiseNum() + "");
            }
            if (groupTopic.getTopicInfo() != null) {
                viewHolder.title.setText(groupTopic.getTopicInfo().getTitle());
                // The movie name shows only if the movie list exists and is non-empty, and the
                // first movie has intro info with a non-empty title; otherwise the view is hidden.
                if (groupTopic.getTopicInfo().getMovieDataList() != null
                        && groupTopic.getTopicInfo().getMovieDataList().size() > 0
                        && groupTopic.getTopicInfo().getMovieDataList().get(0).getMovieIntroInfo() != null
                        && !TextUtils.isEmpty(groupTopic.getTopicInfo().getMovieDataList().get(0).getMovieIntroInfo().getTitle())) {
                    viewHolder.movieName.setVisibility(View.VISIBLE);
                    viewHolder.movieName.setText(groupTopic.getTopicInfo().getMovieDataList().get(0).getMovieIntroInfo().getTitle());
                } else {
                    viewHolder.movieName.setVisibility(View.GONE);
                }

                // These handlers are attached only when topic info exists, so a recycled holder
                // bound to a topic without it keeps the handlers from its earlier binding.
                viewHolder.bigView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onTopicClick(groupTopic.getTopicInfo().getId());
                        }
                    }
                });
                viewHolder.movieName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Walks the whole chain again, including a null first movie, before
                        // reporting the first movie's id.
                        if (listener != null && groupTopic != null && groupTopic.getTopicInfo() != null
                                && groupTopic.getTopicInfo().getMovieDataList() != null
                                && groupTopic.getTopicInfo().getMovieDataList().size() > 0
                                && groupTopic.getTopicInfo().getMovieDataList().get(0) != null
                                && groupTopic.getTopicInfo().getMovieDataList().get(0).getMovieIntroInfo() != null) {
                            listener.onMovieClick(groupTopic.getTopicInfo().getMovieDataList().get(0)
                                    .getMovieIntroInfo().getId());
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context comes from the ItemClickAdapter base, set through the constructor.
        return new TopicViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_circle_list_head1_item2, parent, false));
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    /**
     * An inner class; it holds the views that onBindItem fills in after casting the generic
     * holder.
     */
    class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView movieName;
        TextView title;
        View bigView;
        TextView praiseNum;
        TextView commentNum;

        public TopicViewHolder(View itemView) {
            super(itemView);
            movieName = (TextView) itemView.findViewById(R.id.movie_name);
            title = (TextView) itemView.findViewById(R.id.title);
            bigView = itemView.findViewById(R.id.big_view);
            praiseNum = (TextView) itemView.findViewById(R.id.praise_num);
            commentNum = (TextView) itemView.findViewById(R.id.comment_num);
        }
    }

    public void setListener(OnTopicClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive plain ids: onTopicClick gets the topic's id and onMovieClick gets the
     * first linked movie's id.
     */
    public interface OnTopicClickListener {
        void onTopicClick(int topicId);

        void onMovieClick(int movieId);
    }
}
