/*
 * Lists themes, each with a cover image, title, update time and, when available, the title of a
 * related movie. setData replaces the list and redraws. Binding stores the theme as the row's tag,
 * and a tap reads it back and hands the theme's action parameter to the listener set through
 * setListener.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.ThemeInfo;

import java.util.ArrayList;
import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {

    private Context context;
    private List<ThemeInfo> themes;
    private OnThemeClickListener listener;

    public ThemeAdapter(Context context) {
        this.context = context;
        themes = new ArrayList<>();
    }

    /**
     * Stores the given list by reference; a null list would make getItemCount throw.
     */
    public void setData(List<ThemeInfo> data) {
        themes = data;
        notifyDataSetChanged();
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_theme_list, parent, false);
        return new ThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
        ThemeInfo theme = themes.get(position);

        holder.title.setText(theme.getTitle());

        String image = theme.getImageUrl();
        // The size suffix is appended to the image address as it stands; the placeholder is the
        // default cover, and the remaining arguments are passed as null or zero.
        ImageLoadHelper.loadNetworkImageIntoTarget(context, holder.cover, R.drawable.default_cover_8_5,
                image + "-w600h375", null, 0, null);

        String time = theme.getParseTime();
        if (!TextUtils.isEmpty(time)) {
            // The time text is followed by a fixed suffix.
            holder.commentTime.setText(time + " 更新");
        }

        MovieInfo movie = theme.getMovieDataVo();
        if (movie != null && movie.getMovieIntroInfo() != null) {
            // The name is shown only when the movie has intro info.
            holder.movieName.setVisibility(View.VISIBLE);
            holder.movieName.setText(movie.getMovieIntroInfo().getTitle());
        } else {
            holder.movieName.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The theme comes from the row's tag, and the call is skipped when there is no
                // listener or the theme has no action parameter.
                ThemeInfo theme = (ThemeInfo) v.getTag();
                MessageNotifyInfo action = theme.getActParam();
                if (listener != null && action != null) {
                    listener.onThemeActionClick(action);
                }
            }
        });

        // Set after the listener, so each tap reads the theme from the latest bind.
        holder.itemView.setTag(theme);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public void setListener(OnThemeClickListener listener) {
        this.listener = listener;
    }

    public static class ThemeViewHolder extends RecyclerView.ViewHolder {

        public ImageView cover;
        public TextView title;
        public TextView movieName;
        public TextView commentTime;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.cover);
            title = (TextView) itemView.findViewById(R.id.title);
            movieName = (TextView) itemView.findViewById(R.id.movie_name);
            commentTime = (TextView) itemView.findViewById(R.id.comment_time);
        }
    }

    /**
     * Receives the action parameter of the tapped theme, never null.
     */
    public static interface OnThemeClickListener {
        void onThemeActionClick(MessageNotifyInfo action);
    }
}
