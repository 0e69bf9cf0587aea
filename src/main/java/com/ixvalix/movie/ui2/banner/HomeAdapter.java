/*
 * Backs a home-feed RecyclerView whose items are Visitable objects. Each item reports its own
 * layout type through the RecommendItemTypeFactory, and the same factory builds the matching
 * BaseRecommendHolder. Binding passes the adapter to each holder as a GifStateListener, so holders
 * register their GIF start/stop states here. Because of this, pauseGifs and resumeGifs can stop or
 * start all registered GIFs at once, and each bind trims the older states. setItems keeps up to
 * four leading section items whose types match fixed values and appends new data after them. The
 * update methods replace the sections at indices 0 to 2 in place.
 */
package com.ixvalix.movie.ui2.banner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixvalix.movie.data.bean.GifStartStopState;
import com.ixvalix.movie.data.bean.MovieRecommendBannerInfoGroup;
import com.ixvalix.movie.data.bean.MovieRecommendCinemaFilmInfoGroup;
import com.ixvalix.movie.data.bean.MovieRecommendDailyTopicInfoGroup;
import com.ixvalix.movie.data.bean.main.NewMovieInfo;
import com.ixvalix.movie.data.bean.main.UnifiedResourceInfo;
import com.ixvalix.movie.data.bean.main.Visitable;
import com.ixvalix.movie.ui2.recommend.factory.RecommendItemTypeFactory;
import com.ixvalix.movie.ui2.recommend.factory.RecommendItemTypeFactoryImpl;
import com.ixvalix.movie.ui2.recommend2.BaseRecommendHolder;
import com.ixvalix.movie.ui2.home.listener.AutoScrollListener;
import com.ixvalix.movie.ui2.home.listener.FeedItemMarker;
import com.ixvalix.movie.ui2.home.listener.GifStateListener;
import com.ixvalix.movie.ui2.home.listener.ItemActionListener;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter implements GifStateListener {

    private final int typeBanner = 0;
    private final int typeCinema = 1;
    private final int typeDailyTopic = 2;
    private final int typeMovie = 3;

    private Context context;
    private List<Visitable> items;
    private RecommendItemTypeFactory holderFactory;

    private AutoScrollListener visibilityListener;

    private ItemActionListener bannerListener;
    private FeedItemMarker cardListener;

    /**
     * Filled by holders through onGifStateChange; new states go to the end, so the oldest are at
     * the front.
     */
    private List<GifStartStopState> gifStates;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((BaseRecommendHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HomeAdapter(Context context, List<Visitable> items) {
        this.context = context;
        this.items = items;
        this.holderFactory = new RecommendItemTypeFactoryImpl();
        gifStates = new ArrayList<>();
    }

    public void setVisibilityListener(AutoScrollListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * Does nothing when no states are registered; otherwise every registered state gets onStop.
     */
    public void pauseGifs() {
        if (null == gifStates || gifStates.size() <= 0) {
            return;
        }
        for (GifStartStopState gifState : gifStates) {
            gifState.onStop();
        }
    }

    public void resumeGifs() {
        if (null == gifStates || gifStates.size() <= 0) {
            return;
        }
        for (GifStartStopState gifState : gifStates) {
            gifState.onStart();
        }
    }

    /**
     * With more than one current item, each of the first four slots is kept only if its layout
     * type equals the value checked for it, and the new data is appended after the kept slots.
     * Positions past the end return the default view type and are never kept, so with two items
     * only slots 0 and 1 can stay. With zero or one item, the new list replaces everything.
     */
    public void setItems(List<Visitable> data) {
        if (null != items && items.size() > 1) {
            int type0 = getItemViewType(0);
            int type1 = getItemViewType(1);
            int type2 = getItemViewType(2);
            int type3 = getItemViewType(3);
            List<Visitable> items = new ArrayList<>();
            if (type0 == 100) {
                items.add(this.items.get(0));
            }
            if (type1 == 104) {
                items.add(this.items.get(1));
            }
            if (type2 == 105) {
                items.add(this.items.get(2));
            }
            if (type3 == 102) {
                items.add(this.items.get(3));
            }
            items.addAll(data);
            this.items = items;
        } else {
            this.items = data;
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the item at slot 0 only when the list has one; the refresh is sent even when
     * nothing changed.
     */
    public void updateBannerGroup(MovieRecommendBannerInfoGroup group) {
        if (null != items && items.size() > 0) {
            items.set(0, group);
        }
        notifyDataSetChanged();
    }

    /**
     * Needs at least two items before slot 1 is replaced.
     */
    public void updateCinemaGroup(MovieRecommendCinemaFilmInfoGroup group) {
        if (null != items && items.size() > 1) {
            items.set(1, group);
        }
        notifyDataSetChanged();
    }

    /**
     * Needs at least three items before slot 2 is replaced.
     */
    public void updateDailyTopicGroup(MovieRecommendDailyTopicInfoGroup group) {
        if (null != items && items.size() > 2) {
            items.set(2, group);
        }
        notifyDataSetChanged();
    }

    public void setBannerListener(ItemActionListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public BaseRecommendHolder createHolder(ViewGroup parent, int viewType) {
        BaseRecommendHolder holder = holderFactory.createViewHolder(parent, viewType);
        return holder;
    }

    public void bindHolder(BaseRecommendHolder holder, final int position) {
        // Every entry except the newest gifLimit (4) is asked to stop, and only those whose onStop
        // returns true are removed. For example, with 6 states, indices 0 and 1 are checked and
        // the last four are untouched.
        int size = gifStates.size();
        int gifLimit = 4;
        if (size > 0) {
            List<GifStartStopState> clear = new ArrayList<>();
            for (int index = 0; index < size - gifLimit; index ++) {
                GifStartStopState state = gifStates.get(index);
                if (state.onStop()) {
                    clear.add(state);
                }
            }
            gifStates.removeAll(clear);
        }
        holder.bindAdapterListener(visibilityListener);
        holder.bindClickListener(cardListener);
        // Passing this adapter as the last argument lets the holder register GIF states through
        // onGifStateChange.
        holder.bind(items.get(position), position, this, bannerListener, this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the end fall back to the parent's view type instead of throwing.
        if (null != items && items.size() > position) {
            Visitable visitable = items.get(position);
            return visitable.layoutType(holderFactory);
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onGifStateChange(GifStartStopState gifState) {
        // Appends without checking for duplicates; bindHolder is what trims the list.
        gifStates.add(gifState);
    }

    /**
     * Returns null when the position is past the end or the item is not a UnifiedResourceInfo.
     */
    public NewMovieInfo getMovieInfo2(int position) {
        if (items.size() > position) {
            Visitable visitable = items.get(position);
            if (visitable instanceof UnifiedResourceInfo) {
                UnifiedResourceInfo unifiedResourceInfo = (UnifiedResourceInfo) visitable;
                return unifiedResourceInfo.getMovieInfo();
            }
        }
        return null;
    }

    /**
     * Returns null on the same conditions as getMovieInfo2; otherwise it returns the item itself.
     */
    public UnifiedResourceInfo getUnifiedResource(int position) {
        if (items.size() > position) {
            Visitable visitable = items.get(position);
            if (visitable instanceof UnifiedResourceInfo) {
                return (UnifiedResourceInfo) visitable;
            }
        }
        return null;
    }

}
