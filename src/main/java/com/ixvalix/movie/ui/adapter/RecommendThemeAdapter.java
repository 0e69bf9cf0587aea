/*
 * Feeds a RecyclerView of recommendation themes through ItemClickAdapter, which supplies the
 * context field used here. setThemes copies a new list in and refreshes; onBindItem fills each
 * ThemeViewHolder with a title, a rounded cover and an optional label. A tap logs an event chosen
 * by the adapter type, asks the current MainActivity to load the theme's action URL, and hides the
 * label half a second later.
 */
package com.ixvalix.movie.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.MovieApplication;
import com.ixvalix.movie.data.bean.MovieRecommendThemeInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class RecommendThemeAdapter extends ItemClickAdapter {

    private List<MovieRecommendThemeInfo> themes = new ArrayList<MovieRecommendThemeInfo>();

    /**
     * Picks the event name logged on a tap: 1 is review, 2 is video, 3 is news; any other value
     * logs nothing.
     */
    private int type;

    public RecommendThemeAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    /**
     * A null list is ignored and leaves the current themes and view unchanged; an empty list
     * clears them.
     */
    public void setThemes(List<MovieRecommendThemeInfo> newItems) {
        if (null != newItems) {
            themes.clear();
            themes.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder itemViewHolder, int i) {
        final ThemeViewHolder themeHolder = (ThemeViewHolder) itemViewHolder;
        final MovieRecommendThemeInfo theme = themes.get(i);
        final int position = i;
        if (null != theme) {
            themeHolder.title.setText(theme.getTitle());
            // Resetting to the default first stops a recycled holder from showing the previous
            // theme's cover while the new one loads.
            themeHolder.cover.setImageResource(R.drawable.default_cover_1_1);
            ImageLoadHelper.loadRoundedImage(context, themeHolder.cover, R.drawable.default_cover_1_1, theme.getImageUri() + "-wh400", 2);
            // A label can appear only for state 0. Every branch sets the label's visibility, so a
            // recycled holder never keeps an old label.
            if (theme.getState() == 0)
            {
                if (theme.getRecmdState() == 1)// 0无标签，1新，2好
                {
                    themeHolder.label.setVisibility(View.VISIBLE);
                    themeHolder.label.setImageResource(R.drawable.tag_theme_new);
                } else if (theme.getRecmdState() == 2) {
                    themeHolder.label.setVisibility(View.VISIBLE);
                    themeHolder.label.setImageResource(R.drawable.tag_theme_good);
                } else {
                    themeHolder.label.setVisibility(View.GONE);
                }

            } else {
                themeHolder.label.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind and captures this bind's theme and position.
            themeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (type == 1) {
                        // Position is logged 1-based, so the first theme is sent as "1".
                        EventLogger.logEventWithParams(context, "recommend_review_top", new String[]{"title", "position"}, new String[]{theme.getTitle(), position + 1 + ""});
                    } else if (type == 2) {
                        EventLogger.logEventWithParams(context, "recommend_video_top", new String[]{"title", "position"}, new String[]{theme.getTitle(), position + 1 + ""});
                    } else if (type == 3) {
                        EventLogger.logEventWithParams(context, "recommend_news_top", new String[]{"title", "position"}, new String[]{theme.getTitle(), position + 1 + ""});
                    }

                    // The casts require context to be an Activity whose application is a
                    // MovieApplication with a MainActivity as its current activity; a null current
                    // activity skips the load.
                    MainActivity activity = (MainActivity) ((MovieApplication) ((Activity) context).getApplication()).getCurrentActivity();
                    if (null != activity) {
                        activity.loadVirtualAd(theme.getActParam().getUrl());
                    }
                    // Hides the label on the main thread after a 500 ms delay.
                    ThreadUtil.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            themeHolder.label.setVisibility(View.GONE);
                        }
                    }, 500);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_recommend_theme_item, viewGroup,
                false));
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    class ThemeViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        ImageView label;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            label = (ImageView) itemView.findViewById(R.id.image_label);
        }
    }
}
