/*
 * Lists a movie's video resources as cards with a cover, title and source line, and marks one row
 * as selected. The adapter owns its list: setItems copies the given items in and resets the
 * selection to the first row, and setSelectedPosition moves the mark; both redraw the list.
 * getView reuses the holder kept in each row's tag and compares the row's position with
 * selectedPosition to decide whether to show the flag.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieResInfo;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Owned by the adapter; setItems replaces its contents and never the reference.
     */
    private ArrayList<MovieResInfo> items = new ArrayList();
    /**
     * Index of the flagged row. It starts at 0 and is not checked against the item count, so a
     * value past the end flags no row.
     */
    private int selectedPosition;

    class MovieCardViewHolder {
        public ImageView cover;
        public View flag;
        public TextView source;
        public TextView title;

        MovieCardViewHolder() {
        }
    }

    public VideoListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<MovieResInfo> arrayList) {
        this.items.clear();
        this.items.addAll(arrayList);
        this.selectedPosition = 0;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The adapter has only one view type, so any recycled view already carries a
            // MovieCardViewHolder as its tag.
            view = View.inflate(this.context, R.layout.card_videos_item, null);
            MovieCardViewHolder movieCardViewHolder = new MovieCardViewHolder();
            view.setTag(movieCardViewHolder);
            movieCardViewHolder.cover = (ImageView) view.findViewById(R.id.movie_cover);
            movieCardViewHolder.flag = view.findViewById(R.id.movie_flag);
            movieCardViewHolder.title = (TextView) view.findViewById(R.id.movie_title);
            movieCardViewHolder.source = (TextView) view.findViewById(R.id.movie_source);
        }
        MovieCardViewHolder holder = (MovieCardViewHolder) view.getTag();
        MovieResInfo movieResInfo = (MovieResInfo) getItem(position);
        // The size suffix is appended directly to the image URL before loading.
        ImageLoadHelper.loadImage(this.context, holder.cover, movieResInfo.getImageUrl() + "-w600h375");
        // INVISIBLE, so unselected rows keep the flag's space and rows stay aligned.
        if (position == this.selectedPosition) {
            holder.flag.setVisibility(View.VISIBLE);
        } else {
            holder.flag.setVisibility(View.INVISIBLE);
        }
        holder.title.setText(movieResInfo.getVideoTitle());
        // Only the part of the publish time before the first space is shown; for "A B" the source
        // line shows "A". split is null exactly when the publish time is null, and the branches
        // below use it only after TextUtils.isEmpty confirms a value.
        String[] split = movieResInfo.getPublishTime() != null ? movieResInfo.getPublishTime().split(" ") : null;
        // Author and time each get a fixed label prefix. When only one is present only its part is
        // shown, and when neither is, the text is left as it was from the row's last bind.
        if (!TextUtils.isEmpty(movieResInfo.getAuthor()) && !TextUtils.isEmpty(movieResInfo.getPublishTime())) {
            holder.source.setText("来自：" + movieResInfo.getAuthor() + "    时间：" + split[0]);
        } else if (!TextUtils.isEmpty(movieResInfo.getAuthor())) {
            holder.source.setText("来自：" + movieResInfo.getAuthor());
        } else if (!TextUtils.isEmpty(movieResInfo.getPublishTime())) {
            holder.source.setText("时间：" + split[0]);
        }
        return view;
    }
}
