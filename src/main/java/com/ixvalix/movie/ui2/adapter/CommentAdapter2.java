/*
 * Shows a topic's comments in a RecyclerView as a nickname followed by ": " and the comment text,
 * and reports taps on a nickname to a CommentActionListener. It extends ItemClickAdapter, which
 * supplies the context field and the whole-item click listener that CircleAdapter sets.
 * setComments copies the given list and refreshes, and onBindItem fills each CommentViewHolder
 * from that copy.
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
import com.ixvalix.movie.data.bean.OpusInfo;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter2 extends ItemClickAdapter {
    public CommentAdapter2(Context context) {
        super(context);
    }

    /**
     * Adapter-owned copy of the comments; a null argument to setComments keeps the current list.
     */
    private List<OpusInfo> comments = new ArrayList<>();

    public void setComments(List<OpusInfo> comments) {
        if (comments != null) {
            this.comments.clear();
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
    }

    /**
     * The name and content are cleared first and only set when present. A null comment leaves
     * the old text and click listener in place.
     */
    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, final int position) {
        CommentViewHolder commentHolder = (CommentViewHolder) holder;
        final OpusInfo comment = comments.get(position);
        if (comment != null) {
            commentHolder.name.setText("");
            commentHolder.content.setText("");
            if (comment.getUserInfo() != null) {
                if (!TextUtils.isEmpty(comment.getUserInfo().getNickName())) {
                    commentHolder.name.setText(comment.getUserInfo().getNickName() + ": ");
                }
            }
            if (!TextUtils.isEmpty(comment.getContent())) {
                commentHolder.content.setText(comment.getContent());
            }

            // The name listener is replaced on every bind so it refers to this position's comment.
            // A tap reports the user id only when user info exists and a listener is set.
            commentHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && comment.getUserInfo() != null) {
                        listener.onUserClick(comment.getUserInfo().getUserId());
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_circle_comment, parent, false));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView content;


        public CommentViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            content = (TextView) itemView.findViewById(R.id.comment);
        }
    }

    /**
     * Null until setListener; CircleAdapter sets it each time it binds the row that owns this
     * adapter.
     */
    private CommentActionListener listener;

    public interface CommentActionListener {
        void onUserClick(int userId);
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }
}
