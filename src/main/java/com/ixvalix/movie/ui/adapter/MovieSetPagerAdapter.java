/*
 * Pages through a movie set in a ViewPager, with each page a three-column grid of movies. setPages
 * swaps in the list of pages, and because getItemPosition reports every page as gone, the pager
 * rebuilds all pages through instantiateItem. Each page gets its own RecyclerView and
 * MovieSetRecyclerAdapter, which receive whichever click listeners are set when the page is built.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.recycler.GridSpacingItemDecoration;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.ui.listener.MovieCallback;
import com.ixvalix.movie.ui.listener.MovieInfoActionCallback;
import com.ixvalix.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MovieSetPagerAdapter extends PagerAdapter {
    private Context context;
    private List<List<MovieInfo>> pages = new ArrayList<>();
    private MovieCallback posterClickListener;
    private MovieInfoActionCallback collectClickListener;

    public MovieSetPagerAdapter(Context context) {
        this.context = context;
    }

    // Forces all pages to be rebuilt on notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }


    public void setPages(List<List<MovieInfo>> pages) {
        // Keeps the caller's list itself, not a copy, so changes made to it later show up at the
        // next rebuild.
        this.pages = pages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_moviedetail_movieset_viewpager_movie, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.grid);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        // The spacing is 16 dp, converted to pixels for the current display density.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(context, 16.0F), false, false, true));
        MovieSetRecyclerAdapter adapter = new MovieSetRecyclerAdapter(context);
        // A listener set after a page exists reaches that page only when pages are rebuilt, for
        // example after the next setPages.
        if (posterClickListener != null) {
            adapter.setPosterClickListener(posterClickListener);
        }
        if (collectClickListener != null) {
            adapter.setCollectClickListener(collectClickListener);
        }
        recyclerView.setAdapter(adapter);
        // Every page adapter is created here, so each page holds only the movies of its own inner
        // list.
        adapter.setMovies(pages.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself.
        return view == object;
    }

    public void setPosterClickListener(MovieCallback posterClickListener) {
        this.posterClickListener = posterClickListener;
    }

    public void setCollectClickListener(MovieInfoActionCallback collectClickListener) {
        this.collectClickListener = collectClickListener;
    }
}
