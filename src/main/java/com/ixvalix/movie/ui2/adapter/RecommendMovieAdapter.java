/*
 * Adapter showing at most the first three recommended movies as image-only rows. setData builds
 * the trimmed list on the calling thread, then posts the swap and refresh to the main thread.
 * getView treats the inflated row itself as the ImageView.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieIntroInfo;

import java.util.ArrayList;

public class RecommendMovieAdapter extends BaseAdapter {
    private ArrayList<MovieIntroInfo> movies = new ArrayList<>();
    private Context context;

    public RecommendMovieAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<MovieIntroInfo> list) {
        // A null or empty list empties the adapter.
        final ArrayList<MovieIntroInfo> newMovies = new ArrayList<>();

        if (list != null && list.size() > 0) {
            int size = list.size();
            // Only indices 0 to 2 are copied. A list of 5 yields 3 items, and a list of 2 yields
            // 2.
            for (int i = 0; i < size; i++) {
                if (i < 3) {
                    newMovies.add(list.get(i));
                }
            }
        }

        // The swap and the refresh are posted to the main thread so setData may be called from
        // any thread.
        ThreadUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                movies.clear();
                movies.addAll(newMovies);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return movies.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fragment_recommend2_article_item_movie, null);
        }

        MovieIntroInfo movieIntroInfo = movies.get(position);
        // The root view of the inflated layout is cast directly to ImageView, so that layout's
        // root must be one.
        ImageView imageView = (ImageView) convertView;
        // With a null entry or an empty image URL, no load is started and the row keeps its
        // previous image.
        if (movieIntroInfo != null && !TextUtils.isEmpty(movieIntroInfo.getImg())) {
            ImageLoadHelper.loadImageWithPlaceholder(context, imageView, R.drawable.default_cover_47_108, movieIntroInfo.getImg());
        }
        return convertView;
    }
}
