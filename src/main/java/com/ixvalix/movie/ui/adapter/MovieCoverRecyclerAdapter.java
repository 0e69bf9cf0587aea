/*
 * Feeds a RecyclerView with up to three movie covers, using the context and click handling from
 * ItemClickAdapter. setMovies replaces the list and refreshes the view. onCreateViewHolder
 * inflates a big or small cover layout according to showBigCover. onBindItem loads the movie's
 * image into the holder's ImageView, with a placeholder and URL suffix chosen by that same flag.
 * The flag is read at both points, so holders created before setBigCover keep the layout they were
 * inflated with, while later binds use the new suffix.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieInfo;

import java.util.ArrayList;

public class MovieCoverRecyclerAdapter extends ItemClickAdapter {

    /**
     * Holds at most three entries and is cleared and refilled on each setMovies call.
     */
    private ArrayList<MovieInfo> movies = new ArrayList<>();
    // 大封面
    private boolean showBigCover = true;

    public MovieCoverRecyclerAdapter(Context context) {
        super(context);
    }

    /**
     * Copies only the first three entries: a list of 5 leaves movies at indexes 0 to 2. A null or
     * empty list leaves the adapter empty, and the RecyclerView is told to redraw either way.
     */
    public void setMovies(ArrayList<MovieInfo> entries) {
        movies.clear();
        if (null != entries && entries.size() > 0) {
            int size = entries.size();
            for (int i = 0 ; i < size && i < 3; i++) {
                movies.add(entries.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Changes no data and triggers no refresh, so it takes effect only at the next holder creation
     * or bind.
     */
    public void setBigCover(boolean b) {
        showBigCover = b;
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    public Object getMovie(int position) {
        return movies.get(position);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder viewholder, int position) {
        CoverViewHolder holder = (CoverViewHolder) viewholder;
        // The cast holds because setMovies stores only MovieInfo objects.
        MovieInfo movie = (MovieInfo) getMovie(position);
        if (null != movie) {
            // The big layout gets the 7:10 placeholder and the "-w350h500" suffix; the small one
            // gets the 47:108 placeholder and "-w175h250". Both pass 2 as the last argument.
            if (showBigCover) {
                ImageLoadHelper.loadRoundedImage(context, holder.image, R.drawable.default_cover_7_10,
                        movie.getMovieIntroInfo().getImg() + "-w350h500",
                        2);
            }
            else {
                ImageLoadHelper.loadRoundedImage(context, holder.image, R.drawable.default_cover_47_108,
                        movie.getMovieIntroInfo().getImg() + "-w175h250",
                        2);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        if (showBigCover) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_recommend2_article_item_bigmovie2, viewGroup ,false);
            return new CoverViewHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_recommend2_article_item_movie2, viewGroup ,false);
            return new CoverViewHolder(view);
        }
    }

    class CoverViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;

        public CoverViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);
        }
    }
}
