/*
 * Recycler adapter for recommended entries, each wrapping a MovieInfo that is shown as a card with
 * a cover, rating, title, play-source badge and genre line. When showFavorite is on, the card also
 * shows a favorite button whose label reflects the movie's mark state and whose click reports the
 * movie to the OnMovieClickListener. Binding happens in onBindItem, the override from
 * ItemClickAdapter, which also supplies the context field used here.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieIntroInfo;
import com.ixvalix.movie.data.bean.ThinInformationResourcesInfo;

import java.util.ArrayList;
import java.util.List;

public class RecommendNewsAdapter2 extends ItemClickAdapter {

    /**
     * Receives the movie of the row whose favorite button was pressed.
     */
    public interface OnMovieClickListener {
        public void onMovieClick(MovieInfo movie);
    }

    /**
     * Filled only by copying in setItems; getItemCount and onBindItem read it by position.
     */
    private List<ThinInformationResourcesInfo> items = new ArrayList<ThinInformationResourcesInfo>();

    /**
     * May stay null, in which case a favorite click does nothing.
     */
    private OnMovieClickListener listener3;
    /**
     * Changing this does not refresh the list; it takes effect the next time each row is bound.
     */
    private boolean showFavorite = false;

    public RecommendNewsAdapter2(Context context) {
        super(context);
    }

    public void setItems(List<ThinInformationResourcesInfo> items) {
        // A null list is ignored and the current rows stay; otherwise the contents are copied, not
        // the reference.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setShowFavorite(boolean showFavorite) {
        this.showFavorite = showFavorite;
    }

    public void setOnMovieClickListener(OnMovieClickListener l) {
        listener3 = l;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int h) {
        RecommendNewsViewHolder mViewHolder = (RecommendNewsViewHolder) holder;
        // Rows whose item or movie is null are not bound at all, so a recycled holder keeps the
        // content it already had.
        if (null != items.get(h) && null != items.get(h).getMovieDataVo()) {
            final MovieInfo movie = items.get(h).getMovieDataVo();
            if (movie != null && movie.getMovieIntroInfo() != null) {
                MovieIntroInfo intro = movie.getMovieIntroInfo();
                ImageLoadHelper.loadRoundedImage(context, mViewHolder.cover, R.drawable.default_cover_1_1, intro.getImg()+"-wh100", 2);
                // An empty rating string hides the view rather than showing a blank label.
                if (!TextUtils.isEmpty(intro.getHeatRatingStr())) {
                    mViewHolder.rate.setVisibility(View.VISIBLE);
                    mViewHolder.rate.setText(intro.getHeatRatingStr());
                } else {
                    mViewHolder.rate.setVisibility(View.GONE);
                }
                mViewHolder.title.setText(intro.getTitle());
                if (movie.getStatData() != null && movie.getStatData().hasPlaySource()) {
                    mViewHolder.source.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.source.setVisibility(View.GONE);
                }
                String types = intro.getTypesStr2(3);
                if (!TextUtils.isEmpty(types)) {
                    mViewHolder.type.setVisibility(View.VISIBLE);
                    mViewHolder.type.setText(types);
                } else {
                    mViewHolder.type.setVisibility(View.GONE);
                }
            }
            if (showFavorite) {
                // A mark state of zero or below shows the black "favorite" label; anything else
                // shows the dimmed "favorited" label. With no personalized data, neither branch
                // runs and the button keeps its current state.
                if(movie != null && movie.getPersonalizedData() != null && movie.getPersonalizedData().getMarkState() <= 0) {
                    // 可以收藏
                    mViewHolder.favoriteButton.setVisibility(View.VISIBLE);
                    mViewHolder.favoriteButton.setText("收藏");
                    mViewHolder.favoriteButton.setTextColor(context.getResources().getColor(R.color.color_black));
                } else if (movie != null && movie.getPersonalizedData() != null){
                    mViewHolder.favoriteButton.setVisibility(View.VISIBLE);
                    mViewHolder.favoriteButton.setText("已收藏");
                    mViewHolder.favoriteButton.setTextColor(context.getResources().getColor(R.color.color_black_40));
                }
                // The click listener is set again on every bind so that it captures this row's
                // movie. It reads listener3 at click time, so a listener set later still applies.
                mViewHolder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    	if(listener3 != null) {
                    		listener3.onMovieClick(movie);
                        }
                    }
                });
            } else {
                mViewHolder.favoriteButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for layout params but is not attached, because
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_recommend_news_item_recycler_item, parent, false);
        return new RecommendNewsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up every child view once when the holder is created.
     */
    class RecommendNewsViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView cover;
        public TextView rate;
        public TextView title;
        public TextView source;
        public TextView type;
        public TextView favoriteButton;

        public RecommendNewsViewHolder(View convertView) {
            super(convertView);
            container = (LinearLayout) convertView.findViewById(R.id.movie_contaienr);
            cover = (ImageView) convertView.findViewById(R.id.movie_cover);
            rate = (TextView) convertView.findViewById(R.id.movie_rate);
            title = (TextView) convertView.findViewById(R.id.movie_title);
            source = (TextView) convertView.findViewById(R.id.movie_src);
            type = (TextView) convertView.findViewById(R.id.movie_type);
            favoriteButton = (TextView) convertView.findViewById(R.id.movie_func);
        }
    }
}
