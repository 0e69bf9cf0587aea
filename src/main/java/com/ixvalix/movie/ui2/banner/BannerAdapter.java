/*
 * Feeds a looping banner pager from a list of MovieRecommendBannerInfo, drawing each banner as
 * either a movie card or a card holding a vertical list of titles, chosen by the banner's style.
 * getRealView picks the binder, and each binder reuses a recycled view through a holder kept in
 * the view's tag. For a null URL or a GIF URL, the cover is loaded through an ImageLoaderTarget
 * that is kept in the shared targets list. Once the image is ready, that target sums the GIF frame
 * delays and reports the total to the BannerSizeCallback. Clicks on any card go to the
 * MovieBannerCallback with the banner at the holder's current position.
 */
package com.ixvalix.movie.ui2.banner;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.adapter.LoopPagerAdapter;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.imageloader.ImageLoaderTarget;
import com.ixvalix.movie.banner.MovieBannerCallback;
import com.ixvalix.movie.data.bean.MovieRecommendBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends LoopPagerAdapter {

    private Context context;
    /**
     * Starts empty so the count is zero before setBanners is called; setBanners keeps the caller's
     * list itself.
     */
    private List<MovieRecommendBannerInfo> banners;
    private MovieBannerCallback clickListener;

    private BannerSizeCallback sizeCallback;

    /**
     * Collects the ImageLoaderTarget of each GIF or null-URL cover bind so replaceTargets can stop
     * them as a group later.
     */
    private List<com.bumptech.glide.request.target.GlideDrawableImageViewTarget> targets = new ArrayList<>();

    public BannerAdapter(Context context) {
        this.context = context;
        banners = new ArrayList<>();
    }

    /**
     * Notifies the pager so its pages are rebuilt from the new list.
     */
    public void setBanners(List<MovieRecommendBannerInfo> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    public void setClickListener(MovieBannerCallback clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Calls onStop on each target collected so far, then makes the given list the one that later
     * binds append to.
     */
    public void replaceTargets(List<com.bumptech.glide.request.target.GlideDrawableImageViewTarget> targets) {
        if (this.targets != null && this.targets.size() > 0) {
            for (com.bumptech.glide.request.target.GlideDrawableImageViewTarget target : this.targets) {
                target.onStop();
            }
            targets.clear();
        }
        this.targets = targets;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Style 0 maps to the movie card and style 1 to the title-list card; any other style falls
        // back to the parent's view type.
        return banners.get(position).getStyle() == 0 ? 0 : banners.get(position).getStyle() == 1 ? 1 : super.getItemViewType(position);
    }

    @Override
    public int getRealCount() {
        return banners.size();
    }

    @Override
    public View getRealView(int position, View convertView, ViewGroup container) {
        // For a view type other than 0 or 1, convertView is returned as given.
        int type = getItemViewType(position);
        View itemView = convertView;
        if (type == 0) {
            itemView = bindMovieCard(position, convertView, container);
        } else if (type == 1) {
            itemView = bindRecyclerCard(position, convertView, container);
        }
        return itemView;
    }

    private class TitleAdapter extends ItemClickAdapter {

        private List<String> titles = new ArrayList<>();

        public TitleAdapter(Context context) {
            super(context);
        }

        /**
         * A null list is ignored, so the current titles stay on screen.
         */
        public void setTitles(List<String> titles) {
            if (null != titles) {
                this.titles = titles;
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBindItem(RecyclerView.ViewHolder viewHolder, int position) {
            TitleViewHolder holder = (TitleViewHolder) viewHolder;
            String title = titles.get(position);
            // A null or empty title still sets empty text, so a reused row does not keep the
            // previous row's title.
            if (!TextUtils.isEmpty(title)) {
                holder.titleView.setText(title);
            } else {
                holder.titleView.setText("");
            }
        }

        class TitleViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;

            public TitleViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.movie_title);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_movie_banner_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }
    }

    /**
     * Binds a style-1 banner: a cover, a background image and a vertical RecyclerView of titles.
     */
    private View bindRecyclerCard(int position, View convertView, ViewGroup container) {
        View itemView = convertView;
        // Inflation, holder creation and listener wiring happen once per new view; every later
        // bind only refreshes position and content.
        if (null == itemView) {
            itemView = View.inflate(context, R.layout.card_found_banner_movies_item3, null);
            RecyclerCardHolder holder = new RecyclerCardHolder();
            itemView.setTag(holder);
            holder.coverView = (ImageView) itemView.findViewById(R.id.movie_cover);
            holder.backgroundView = (ImageView) itemView.findViewById(R.id.bg);
            // The click listener is attached once, so it reads the position from the holder
            // instead of capturing the position of the first bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != clickListener) {
                        RecyclerCardHolder holder = (RecyclerCardHolder) view.getTag();
                        clickListener.onBannerClicked(banners.get(holder.position), 1, 0);
                    }
                }
            });
            holder.recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler);
            holder.titleAdapter = new TitleAdapter(context);
            holder.recyclerView.setAdapter(holder.titleAdapter);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            // The tag is set here and again on every bind. The item click handler reads it from
            // the clicked row's parent, so it points at the banner currently shown.
            holder.recyclerView.setTag(Integer.valueOf(position));
            holder.titleAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    if (null != clickListener) {
                        int index = (Integer) ((View) view.getParent()).getTag();
                        clickListener.onBannerClicked(banners.get(index), 1, 0);
                    }
                }
            });
        }
        RecyclerCardHolder holder = (RecyclerCardHolder) itemView.getTag();
        // Updated on every bind so that clicks on a reused view report the banner it now shows.
        holder.position = position;
        holder.recyclerView.setTag(Integer.valueOf(position));
        final MovieRecommendBannerInfo banner = banners.get(position);
        // GIF covers, and covers with no URL, go through a custom target so the frames can be
        // measured once loaded; other URLs use a plain placeholder load.
        if (banner.getImageUrl() == null || banner.getImageUrl().contains(".gif") || banner.getImageUrl().contains(".GIF")) {
            final ImageLoaderTarget imageLoaderTarget = new ImageLoaderTarget(holder.coverView);
            imageLoaderTarget.setListener(new ImageLoaderTarget.ResourceReadyListener() {
                @Override
                public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {

                    // Only an animated result is measured; a still image loaded through this
                    // target triggers no callback.
                    if (resource instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                        int i;
                        int find = -1;
                        // Takes the first banner whose size-suffixed URL equals
                        // ImageLoadHelper.stripWidthSuffix applied to this banner's suffixed URL,
                        // so duplicate URLs all resolve to the lowest index.
                        for (i = 0; i < banners.size(); i++) {
                            if ((banners.get(i).getImageUrl() + "-w720h360").equals(ImageLoadHelper.stripWidthSuffix(banner.getImageUrl() + "-w720h360"))) {
                                find = i;
                                break;
                            }
                        }

                        // Measures only when a match was found and the callback holds no slot for
                        // that index (findSlot returns -1), so a banner bound many times is
                        // reported once. Without a callback, the sum is computed and then dropped.
                        if (-1 != find && (null == sizeCallback || -1 == sizeCallback.findSlot(find))) {
                            com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable = (com.bumptech.glide.load.resource.gif.GifDrawable) resource;
                            com.bumptech.glide.gifdecoder.GifDecoder decoder = gifDrawable.getDecoder();
                            // 每个帧占用的时间求和
                            int animLength = 0;
                            // Each pass adds decoder.getDelay(i) twice, because the inner condition
                            // always holds inside the loop. For example, frames of 100 and 50 give
                            // 300.
                            for (i = 0; i < gifDrawable.getFrameCount(); i++) {
                                animLength += decoder.getDelay(i);
                                if (i <= (gifDrawable.getFrameCount() - 1)) {
                                    animLength += decoder.getDelay(i);
                                }
                            }
                            if (null != sizeCallback) {
                                sizeCallback.onSizeComputed(find, animLength);
                            }
                        }
                    }

                }
            });
            // Appended on every bind of this kind, so the list grows with rebinds until
            // replaceTargets swaps it out.
            targets.add(imageLoaderTarget);
            ImageLoadHelper.loadImageIntoTarget(context, holder.coverView,
                    R.drawable.default_movie_poster_2_1, banner.getImageUrl() + "-w720h360",
                    imageLoaderTarget);
        } else {
            ImageLoadHelper.loadImageWithPlaceholder(context, holder.coverView,
                    R.drawable.default_movie_poster_2_1, banner.getImageUrl() + "-w720h360");
        }
        // With no sub-image URL, the local new-user background is shown instead, so a reused view
        // never keeps an older banner's background.
        if (!TextUtils.isEmpty(banner.getSubImageUrl())) {
            ImageLoadHelper.loadImage(context, holder.backgroundView,
                    banner.getSubImageUrl());
        } else {
            holder.backgroundView.setImageResource(R.drawable.bg_newuserbanner);
        }
        // A null title array leaves the titles from this view's previous banner in place.
        if (null != banner.getTitleArray()) {
            holder.titleAdapter.setTitles(banner.getTitleArray());
        }
        return itemView;
    }

    private static class RecyclerCardHolder {
        public ImageView coverView;
        public RecyclerView recyclerView;
        public ImageView backgroundView;
        public TitleAdapter titleAdapter;
        public int position;
    }

    /**
     * Binds a style-0 banner: cover image, title and intro text, with the same reuse and
     * GIF-measuring path as the title-list card.
     */
    private View bindMovieCard(int position, View convertView, ViewGroup container) {
        View itemView = convertView;
        if (null == itemView) {
            itemView = View.inflate(context, R.layout.card_found_banner_movies_item2, null);
            MovieCardHolder holder = new MovieCardHolder();
            itemView.setTag(holder);
            holder.coverView = (ImageView) itemView.findViewById(R.id.movie_cover);
            holder.titleView = (TextView) itemView.findViewById(R.id.movie_title);
            holder.introView = (TextView) itemView.findViewById(R.id.movie_intro);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != clickListener) {
                        MovieCardHolder holder = (MovieCardHolder) view.getTag();
                        clickListener.onBannerClicked(banners.get(holder.position), 1, 0);
                    }
                }
            });
        }
        // Refreshed on each bind so the click listener attached at inflation resolves the current
        // banner.
        MovieCardHolder holder = (MovieCardHolder) itemView.getTag();
        holder.position = position;
        final MovieRecommendBannerInfo banner = banners.get(position);
        // The cover is loaded the same way as in bindRecyclerCard, using the same 720x360 suffix
        // and the same default poster.
        if (banner.getImageUrl() == null || banner.getImageUrl().contains(".gif") || banner.getImageUrl().contains(".GIF")) {
            final ImageLoaderTarget imageLoaderTarget = new ImageLoaderTarget(holder.coverView);
            imageLoaderTarget.setListener(new ImageLoaderTarget.ResourceReadyListener() {
                @Override
                public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {

                    if (resource instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                        int i;
                        int find = -1;
                        // Takes the first banner whose URL matches the stripped form, as in the
                        // title-list card.
                        for (i = 0; i < banners.size(); i++) {
                            if ((banners.get(i).getImageUrl() + "-w720h360").equals(ImageLoadHelper.stripWidthSuffix(banner.getImageUrl() + "-w720h360"))) {
                                find = i;
                                break;
                            }
                        }

                        // Skipped when the index was not found or a slot for it already exists in
                        // the callback.
                        if (-1 != find && (null == sizeCallback || -1 == sizeCallback.findSlot(find))) {
                            com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable = (com.bumptech.glide.load.resource.gif.GifDrawable) resource;
                            com.bumptech.glide.gifdecoder.GifDecoder decoder = gifDrawable.getDecoder();
                            // 每个帧占用的时间求和
                            int animLength = 0;
                            // As in the title-list card, each frame's delay is added twice, so
                            // delays of 100 and 50 give 300.
                            for (i = 0; i < gifDrawable.getFrameCount(); i++) {
                                animLength += decoder.getDelay(i);
                                if (i <= (gifDrawable.getFrameCount() - 1)) {
                                    animLength += decoder.getDelay(i);
                                }
                            }
                            if (null != sizeCallback) {
                                sizeCallback.onSizeComputed(find, animLength);
                            }
                        }
                    }
                }
            });
            targets.add(imageLoaderTarget);
            ImageLoadHelper.loadImageIntoTarget(context, holder.coverView,
                    R.drawable.default_movie_poster_2_1, banner.getImageUrl() + "-w720h360",
                    imageLoaderTarget);
        } else {
            ImageLoadHelper.loadImageWithPlaceholder(context, holder.coverView,
                    R.drawable.default_movie_poster_2_1, banner.getImageUrl() + "-w720h360");
        }

        // Only showTitle == 1 shows the title's parent container; any other value hides it with
        // GONE. The text below is set either way.
        if (banner.getShowTitle() == 1) {
            ((View) holder.titleView.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) holder.titleView.getParent()).setVisibility(View.GONE);
        }
        holder.titleView.setText(banner.getTitle());
        holder.introView.setText(banner.getIntro());
        return itemView;
    }

    private static class MovieCardHolder {
        public ImageView coverView;
        public TextView titleView;
        public TextView introView;
        public int position;
    }

    public void setSizeCallback(BannerSizeCallback sizeCallback) {
        this.sizeCallback = sizeCallback;
    }

    /**
     * GIF 横幅播放时长的查询与回传
     */
    public interface BannerSizeCallback {
        /**
         * Returns -1 when nothing is stored for the banner index; any other value makes the
         * adapter skip measuring that GIF.
         */
        int findSlot(int pos);
        /**
         * Receives the banner index and the summed frame delays computed by the adapter.
         */
        void onSizeComputed(int pos, int time);
    }
}
