/*
 * Shows a horizontal row of daily themes under a heading taken from the column info. The
 * constructor wires a ThemeAdapter to the list, puts a right arrow on the heading and reports a
 * drag statistic whenever a scroll comes to rest. Each bind either hides the row for an empty
 * theme list or hands the list to the adapter, sets the card and heading click handlers and
 * reports that the row was shown. While binding each card, the adapter tints its backdrop from the
 * loaded image and calls recordThemeClick. That method appends the theme id to a list shared by
 * all holders and reports the theme as shown.
 */
package com.ixvalix.movie.ui2.recommend2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyThemeInfo;
import com.ixvalix.movie.data.bean.main.ColumnInfo;
import com.ixvalix.movie.data.bean.main.UnifiedResourceInfo;
import com.ixvalix.movie.ui2.ablum.BitmapUtils;
import com.ixvalix.movie.ui2.banner.HomeAdapter;
import com.ixvalix.movie.ui2.home.listener.GifStateListener;
import com.ixvalix.movie.ui2.home.listener.ItemActionListener;
import com.ixvalix.movie.util.FeedStatReporter;
import com.ixvalix.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ThemeRecommendHolder extends BaseRecommendHolder<UnifiedResourceInfo> {

    private RecyclerView recyclerView;
    private View bigTitleLayout;
    private TextView bigTitle;
    private ThemeAdapter adapter;
    /**
     * Static, so ids recorded by any holder land in the same list for the life of the process.
     */
    private static List<Integer> themeIds = new ArrayList<>();
    private Drawable arrowDrawable;
    /**
     * Static and set by each new holder to the application context, so no finished screen is kept;
     * the adapters and the click recorder use it, the rows inflate with their parent's context.
     */
    private static Context context;

    public ThemeRecommendHolder(View itemView) {
        super(itemView);
        // Each new holder overwrites the static field; because it is the application context, the
        // value is the same for every holder.
        this.context = itemView.getContext().getApplicationContext();

        bigTitleLayout = itemView.findViewById(R.id.big_title_layout);
        bigTitle = (TextView) itemView.findViewById(R.id.big_title);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.list);
        adapter = new ThemeAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayout.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        // As in the other rows, the bounds must be set before setCompoundDrawables, or the arrow
        // has zero size and is not drawn.
        arrowDrawable = context.getResources().getDrawable(R.drawable.ic_arrow_right_16_b_n);
        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());
        bigTitle.setCompoundDrawables(null, null, arrowDrawable, null);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the change into the idle state is reported, so each drag or fling that
                // comes to rest counts once.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //空闲状态
                    FeedStatReporter.reportHotDrag(context);
                }
            }
        });
    }

    @Override
    public void bind(final UnifiedResourceInfo resource, int position, HomeAdapter homeAdapter, final ItemActionListener listener, GifStateListener gifListener) {
        // A null resource or a null or empty theme list hides the row. The else branch restores
        // visibility because an earlier bind may have hidden this holder.
        if (resource == null || resource.getThemeInfoList() == null || resource.getThemeInfoList().size() == 0) {
            itemView.setVisibility(View.GONE);
            bigTitleLayout.setVisibility(View.GONE);
            bigTitle.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            bigTitleLayout.setVisibility(View.VISIBLE);
            bigTitle.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            ColumnInfo columnInfo = resource.getColumnInfo();
            // A missing or empty column title leaves whatever heading this recycled holder showed
            // before.
            if (columnInfo != null && !TextUtils.isEmpty(columnInfo.getTitle())) {
                bigTitle.setText(columnInfo.getTitle());
            }
            if (resource.getThemeInfoList() != null && resource.getThemeInfoList().size() > 0) {
                // The adapter keeps this list itself, so positions in the click handler index the
                // same list.
                adapter.setThemes(resource.getThemeInfoList());
            }
            adapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // A theme without action params does nothing; otherwise its params, the code
                    // 14 and the theme's id go to onMessageCount.
                    if (resource != null && resource.getThemeInfoList() != null && resource.getThemeInfoList().get(position) != null && resource.getThemeInfoList().get(position).getActParam() != null) {
                        MessageNotifyInfo messageNotifyInfo = resource.getThemeInfoList().get(position).getActParam();
                        listener.onMessageCount(messageNotifyInfo, 14, resource.getThemeInfoList().get(position).getId());
                    }
                }
            });
            bigTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The heading passes the column's action params with the same code 14; nothing
                    // happens without a listener, column info or params.
                    if (listener != null && resource.getColumnInfo() != null && resource.getColumnInfo().getActParam() != null) {
                        listener.onMessageClick(resource.getColumnInfo().getActParam(), 14);
                    }
                }
            });
            // This runs on every bind that has themes, so the same row is reported again each time
            // it is rebound while the feed scrolls.
            FeedStatReporter.reportSpecialShow(context);
        }
    }

    /**
     * Called from onBindItem for each card that is bound, not from a click. Rebinding a card, for
     * example after it scrolls out and back, adds its id again, so the list can hold duplicates.
     */
    private static void recordThemeClick(int position, int themeId) {
        themeIds.add(themeId);
        FeedStatReporter.reportHotThemeShow(context, themeId);
    }

    private static class ThemeAdapter extends ItemClickAdapter {
        /**
         * Starts empty and is replaced by setThemes. Bind passes only non-empty lists, so
         * getItemCount never calls size() on null.
         */
        private List<MovieRecommendDailyThemeInfo> themes = new ArrayList<>();

        public ThemeAdapter(Context context) {
            super(context);
        }

        /**
         * Keeps the caller's list by reference instead of copying it, then calls
         * notifyDataSetChanged() on the adapter to refresh the row.
         */
        public void setThemes(List<MovieRecommendDailyThemeInfo> themes) {
            this.themes = themes;
            notifyDataSetChanged();
        }

        @Override
        public void onBindItem(RecyclerView.ViewHolder holder, int position) {
            final ThemeViewHolder themeViewHolder = (ThemeViewHolder) holder;

            MovieRecommendDailyThemeInfo info = (MovieRecommendDailyThemeInfo) getItem(position);
            if (info != null) {
                // Both images load only when the URL is non-empty; otherwise the recycled card
                // keeps its old images. The same URL is requested twice with different suffixes,
                // once for the background and once for the cover.
                if (!TextUtils.isEmpty(info.getRecmdImageUrl())) {
                    ImageLoadHelper.loadImageWithPlaceholderAndCallback(context, themeViewHolder.bgImage, R.drawable.default_cover_162_100, info.getRecmdImageUrl() + "-w600h375", new ImageLoadHelper.ImageLoadCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onResourceReady(String url, Drawable drawable) {
                            // Extracts colours from the loaded image asynchronously and tints the
                            // layer behind the background with the first swatch found, in the
                            // order vibrant, light vibrant, dark vibrant, muted.
                            android.support.v7.graphics.Palette.from(BitmapUtils.drawableToBitmap(drawable)).generate(new android.support.v7.graphics.Palette.PaletteAsyncListener() {
                                @Override
                                public void onGenerated(android.support.v7.graphics.Palette palette) {
                                    android.support.v7.graphics.Palette.Swatch vibrantSwatch = null;
                                    if (palette.getVibrantSwatch() != null) {
                                        vibrantSwatch = palette.getVibrantSwatch();
                                    } else if (palette.getLightVibrantSwatch() != null) {
                                        vibrantSwatch = palette.getLightVibrantSwatch();
                                    } else if (palette.getDarkVibrantSwatch() != null) {
                                        vibrantSwatch = palette.getDarkVibrantSwatch();
                                    } else if (palette.getMutedSwatch() != null) {
                                        vibrantSwatch = palette.getMutedSwatch();
                                    }
                                    if (vibrantSwatch != null) {
                                        themeViewHolder.bgBgImage.setBackgroundColor(vibrantSwatch.getRgb());
                                        // setAlpha takes 0 to 255, so 178 gives about 70% opacity
                                        // (178 / 255 ≈ 0.70). When no swatch is found, the earlier
                                        // colour stays.
                                        themeViewHolder.bgBgImage.getBackground().setAlpha(178);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailed() {

                        }
                    });

                    ImageLoadHelper.loadRoundedImage(context, themeViewHolder.cover, R.drawable.default_cover_47_108, info.getRecmdImageUrl() + "-w175h250", 2);
                }
                // The intro is written only when non-empty, so an empty reason leaves the earlier
                // text.
                if (!TextUtils.isEmpty(info.getRecmdReason())) {
                    themeViewHolder.intro.setText(info.getRecmdReason());
                }
                if (!TextUtils.isEmpty(info.getTitle())) {
                    themeViewHolder.movieName.setVisibility(View.VISIBLE);
                    themeViewHolder.movieName.setText(info.getTitle());
                } else {
                    themeViewHolder.movieName.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(info.getPoints())) {
                    themeViewHolder.movieRate.setVisibility(View.VISIBLE);
                    themeViewHolder.movieRate.setText(info.getPoints());
                } else {
                    themeViewHolder.movieRate.setVisibility(View.GONE);
                }
                // The cast requires movieName's parent in the item layout to be a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) themeViewHolder.movieName.getLayoutParams();
                int sPadding = 0;
                // With a bound resource, the cover block shows and the name sits 8dp from the
                // left; without one, the cover is hidden and the name sits at 12dp. The top and
                // right margins are fixed at 10dp and 12dp, each converted to pixels by
                // DensityUtil.
                if (info.hasBindResource()) {
                    themeViewHolder.coverLayout.setVisibility(View.VISIBLE);
                    sPadding = DensityUtil.dip2px(context, 8.0F);
                } else {
                    themeViewHolder.coverLayout.setVisibility(View.GONE);
                    sPadding = DensityUtil.dip2px(context, 12.0F);
                }
                layoutParams.setMargins(sPadding, DensityUtil.dip2px(context, 10.0F), DensityUtil.dip2px(context, 12.0F), 0);
                themeViewHolder.movieName.setLayoutParams(layoutParams);

                // Records and reports the theme every time this card is bound.
                recordThemeClick(position, info.getThemeId());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent's context and without attaching, so RecyclerView adds the
            // card itself and the parent supplies its layout params.
            return new ThemeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_recommend4_theme_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return themes.size();
        }

        /**
         * Returns the entry as Object for onBindItem to cast back.
         */
        public Object getItem(int position) {
            return themes.get(position);
        }

        /**
         * Holds the card's views, found once at inflation; bgBgImage is the layer tinted from the
         * palette.
         */
        class ThemeViewHolder extends RecyclerView.ViewHolder {
            public ImageView bgImage;
            public ImageView bgBgImage;
            public ImageView cover;
            public TextView movieName;
            public TextView movieRate;
            public TextView intro;
            public View coverLayout;

            public ThemeViewHolder(View itemView) {
                super(itemView);
                bgImage = (ImageView) itemView.findViewById(R.id.bg);
                bgBgImage = (ImageView) itemView.findViewById(R.id.bg_bg);
                cover = (ImageView) itemView.findViewById(R.id.cover);
                intro = (TextView) itemView.findViewById(R.id.intro);
                movieName = (TextView) itemView.findViewById(R.id.movie_name);
                movieRate = (TextView) itemView.findViewById(R.id.movie_rate);
                coverLayout = itemView.findViewById(R.id.cover_layout);
            }
        }
    }
}
