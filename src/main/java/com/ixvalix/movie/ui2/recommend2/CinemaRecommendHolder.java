/*
 * Shows a horizontal row of recommended films under a fixed heading. The constructor finds the
 * heading and the list once, then gives the list a horizontal LinearLayoutManager and a
 * CinemaAdapter. Each bind either hides everything for an empty group or copies the group's films
 * into the adapter. The adapter draws one card per film. A tap on a card comes back through the
 * listener set in bind, which finds the film in the bound group at the same position and reports
 * its intro id to the ItemActionListener.
 */
package com.ixvalix.movie.ui2.recommend2;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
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
import com.ixvalix.movie.data.bean.MovieIntroInfo;
import com.ixvalix.movie.data.bean.MovieRecommendCinemaFilmInfo;
import com.ixvalix.movie.data.bean.MovieRecommendCinemaFilmInfoGroup;
import com.ixvalix.movie.ui2.banner.HomeAdapter;
import com.ixvalix.movie.ui2.home.listener.GifStateListener;
import com.ixvalix.movie.ui2.home.listener.ItemActionListener;

import java.util.ArrayList;
import java.util.List;

public class CinemaRecommendHolder extends BaseRecommendHolder<MovieRecommendCinemaFilmInfoGroup> {

    private RecyclerView recyclerView;
    private View bigTitleLayout;
    private TextView bigTitle;
    private CinemaAdapter adapter;
    /**
     * Context of this holder's item view. CinemaAdapter gets it through its constructor for image
     * loading and inflation.
     */
    private Context context;

    public CinemaRecommendHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();

        bigTitleLayout = itemView.findViewById(R.id.big_title_layout);
        bigTitle = (TextView) itemView.findViewById(R.id.big_title);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.list);
        adapter = new CinemaAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayout.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(final MovieRecommendCinemaFilmInfoGroup filmGroup, int position, HomeAdapter homeAdapter, final ItemActionListener listener, GifStateListener gifListener) {
        // A null group or a null or empty list hides the row and all its parts. The else branch
        // sets each view back to VISIBLE because holders are recycled: a holder hidden for an
        // empty group would otherwise stay hidden when later bound to a full one.
        if (filmGroup == null || filmGroup.getRecmdMovieDataList() == null || filmGroup.getRecmdMovieDataList().size() == 0) {
            itemView.setVisibility(View.GONE);
            bigTitleLayout.setVisibility(View.GONE);
            bigTitle.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            bigTitleLayout.setVisibility(View.VISIBLE);
            bigTitle.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);

            bigTitle.setText("最近大家都在看");

            if (filmGroup.getRecmdMovieDataList() != null && filmGroup.getRecmdMovieDataList().size() > 0) {
                // setFilms copies the entries, so positions in the adapter match indexes in the
                // group's list until the next bind.
                adapter.setFilms(filmGroup.getRecmdMovieDataList());
            }
            // The listener is set anew on each bind so the closure holds the group now bound, not
            // one from an earlier bind of this recycled holder.
            adapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // Every link from entry to intro info is checked, and the fixed code 104 is
                    // sent with the intro id only when all are present. A tap on the third card,
                    // for example, reads index 2 of the group's list.
                    if (filmGroup != null && filmGroup.getRecmdMovieDataList() != null && filmGroup.getRecmdMovieDataList().get(position) != null
                            && filmGroup.getRecmdMovieDataList().get(position).getMovieData() != null
                            && filmGroup.getRecmdMovieDataList().get(position).getMovieData().getMovieIntroInfo() != null) {
                        listener.onCountChange(104, filmGroup.getRecmdMovieDataList().get(position).getMovieData().getMovieIntroInfo().getId());
                    }
                }
            });
        }
    }

    /**
     * Its list starts empty and is only cleared and refilled, never replaced, so getItemCount
     * never meets a null list.
     */
    private static class CinemaAdapter extends ItemClickAdapter {
        private List<MovieRecommendCinemaFilmInfo> films = new ArrayList<>();

        public CinemaAdapter(Context context) {
            super(context);
        }

        /**
         * A null argument is ignored and the earlier cards stay. Otherwise a copy replaces the old
         * entries, so later changes to the caller's list are not seen until the next call.
         */
        public void setFilms(List<MovieRecommendCinemaFilmInfo> films) {
            if (films != null) {
                this.films.clear();
                this.films.addAll(films);
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBindItem(RecyclerView.ViewHolder holder, int position) {
            CinemaViewHolder cinemaViewHolder = (CinemaViewHolder) holder;

            MovieRecommendCinemaFilmInfo info = films.get(position);
            if (info != null) {
                // The play-source mark shows only when movie data and stat data exist and
                // hasPlaySource() is true; any missing link hides it.
                if (info.getMovieData() != null && info.getMovieData().getStatData() != null) {
                    if (info.getMovieData().getStatData().hasPlaySource()) {
                        cinemaViewHolder.movieResource.setVisibility(View.VISIBLE);
                    } else {
                        cinemaViewHolder.movieResource.setVisibility(View.GONE);
                    }
                } else {
                    cinemaViewHolder.movieResource.setVisibility(View.GONE);
                }

                // Type 2 gets the TV tag and type 1 the film tag, each over its background image;
                // any other type hides both the tag and the background.
                if (info != null && info.getType() == 2) {
                    cinemaViewHolder.flag.setVisibility(View.VISIBLE);
                    cinemaViewHolder.bg.setVisibility(View.VISIBLE);
                    cinemaViewHolder.flag.setText("电视");
                } else if (info != null && info.getType() == 1) {
                    cinemaViewHolder.flag.setVisibility(View.VISIBLE);
                    cinemaViewHolder.bg.setVisibility(View.VISIBLE);
                    cinemaViewHolder.flag.setText("电影");
                } else {
                    cinemaViewHolder.flag.setVisibility(View.GONE);
                    cinemaViewHolder.bg.setVisibility(View.GONE);
                }

                // TextUtils.isEmpty also counts null as empty, so the label shows only for
                // non-empty words.
                if (info != null && info.getWords() != null && !TextUtils.isEmpty(info.getWords())) {
                    cinemaViewHolder.label.setVisibility(View.VISIBLE);
                    cinemaViewHolder.label.setText(info.getWords());
                } else {
                    cinemaViewHolder.label.setVisibility(View.GONE);
                }

                // Without intro info, or for a null entry, the cover, title and rating keep what
                // the recycled card showed before.
                if (info != null && info.getMovieData() != null && info.getMovieData().getMovieIntroInfo() != null) {
                    MovieIntroInfo movieInfo = info.getMovieData().getMovieIntroInfo();
                    ImageLoadHelper.loadRoundedImage(context, cinemaViewHolder.cover, R.drawable.default_cover_47_108, movieInfo.getImg() + "-w350h500", 2);

                    if (movieInfo.getTitle() != null) {
                        cinemaViewHolder.title.setText(movieInfo.getTitle());
                    }

                    // Visibility follows the heat value being above zero, while the text comes
                    // from the separate heat rating string.
                    if (movieInfo.getHeatValue() > 0) {
                        cinemaViewHolder.rate.setVisibility(View.VISIBLE);
                        cinemaViewHolder.rate.setText("" + movieInfo.getHeatRatingStr());
                    } else {
                        cinemaViewHolder.rate.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching gives the card the parent's layout
            // params and lets RecyclerView attach it itself.
            return new CinemaViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_recommend4_movie_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return films.size();
        }


        /**
         * Finds the card's views once at inflation, so onBindItem only sets content.
         */
        class CinemaViewHolder extends RecyclerView.ViewHolder {
            ImageView cover;
            ImageView bg;
            ImageView movieResource;
            TextView rate;
            TextView flag;
            TextView title;
            TextView label;

            public CinemaViewHolder(View itemView) {
                super(itemView);
                cover = (ImageView) itemView.findViewById(R.id.cover);
                bg = (ImageView) itemView.findViewById(R.id.bg);
                movieResource = (ImageView) itemView.findViewById(R.id.movie_resource);
                rate = (TextView) itemView.findViewById(R.id.rate);
                flag = (TextView) itemView.findViewById(R.id.flag);
                title = (TextView) itemView.findViewById(R.id.title);
                label = (TextView) itemView.findViewById(R.id.label);
            }
        }
    }
}
