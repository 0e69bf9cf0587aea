/*
 * Backs a search-results list: it holds a main-thread list of MovieInfo and turns each entry into
 * a row showing the cover, title, play-source badge, rating, up to five director and actor names,
 * genres, and publish time with location. setMovies snapshots the caller's list and posts the swap
 * and refresh to the main thread. getView reuses recycled rows through a ViewHolder kept in the
 * row's tag. Every optional field either sets or hides its view, so a recycled row never shows an
 * earlier movie's value.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MoviePersonSimpleInfo;
import com.ixvalix.movie.data.bean.MovieRoleInfo;

import java.util.ArrayList;

/**
 * 搜索影片适配器
 */
public class MovieSearchAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and as the image loader's context.
     */
    private Context context;

    /**
     * Read by getCount, getItem and getView; setMovies changes it only inside the runnable it
     * posts to the main thread.
     */
    private ArrayList<MovieInfo> movies = new ArrayList<MovieInfo>();

    public MovieSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the contents rather than keeping the caller's list, so later changes to the
     * argument do not reach the adapter. A null argument throws before the old rows are
     * touched.
     */
    public void setMovies(ArrayList<MovieInfo> movies){
        // The snapshot is taken on the calling thread, so the posted runnable sees the list as it
        // was at the call.
        final ArrayList<MovieInfo> copy = new ArrayList<MovieInfo>(movies);

        // The swap and the change notice are posted to the main thread together, so this may be
        // called from a worker thread.
        ThreadUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                MovieSearchAdapter.this.movies.clear();
                MovieSearchAdapter.this.movies.addAll(copy);
                MovieSearchAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return this.movies.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable once the list is replaced.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return this.movies.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are found only when a row is first inflated; the holder stored in the tag lets
        // recycled rows skip the lookups.
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.item_movie_search, null);
            ViewHolder viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);

            viewHolder.cover = (ImageView) convertView.findViewById(R.id.movie_cover);
            viewHolder.title = (TextView) convertView.findViewById(R.id.movie_title);
            viewHolder.resource = (ImageView) convertView.findViewById(R.id.movie_resource);

            viewHolder.author = (TextView) convertView.findViewById(R.id.movie_author);
            viewHolder.type = (TextView) convertView.findViewById(R.id.movie_type);
            viewHolder.time = (TextView) convertView.findViewById(R.id.movie_time);

            viewHolder.rate = (TextView) convertView.findViewById(R.id.movie_rate);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        MovieInfo movie = (MovieInfo) getItem(position);

        // The size suffix is appended to the image URL, and the placeholder shows until the load
        // finishes.
        ImageLoadHelper.loadImageWithPlaceholder(context, viewHolder.cover, R.drawable.default_movie_cover,
                movie.getMovieIntroInfo().getImg()+"-w175h250");

        // The title is parsed as HTML, so any markup in it is rendered as styling rather than
        // shown as literal text.
        viewHolder.title.setText(Html.fromHtml(movie.getMovieIntroInfo().getTitle()));

        // Both branches set visibility because the row may be recycled from a movie that had a
        // play source.
        if(movie.getStatData() != null && movie.getStatData().hasPlaySource()) {
            viewHolder.resource.setVisibility(View.VISIBLE);
        } else {
            viewHolder.resource.setVisibility(View.GONE);
        }

        viewHolder.rate.setText(movie.getMovieIntroInfo().getHeatRatingStr());

        // 导演、演员 最多5个
        //auther/auther/auther
        int maxCount = 5;
        // Directors come first, then actors, sharing one budget of five names joined by "/". For
        // example, 2 directors and 4 actors give D1/D2/A1/A2/A3.
        String authorList = "";
        if(movie.getDirectorInfoList()!=null) {
            for(int i=0; i<movie.getDirectorInfoList().size(); i++) {
                authorList+= movie.getDirectorInfoList().get(i).getName();
                authorList+="/";
                maxCount--;
                if(maxCount<=0) {
                    break;
                }
            }
        }
        if(movie.getActorInfoList()!=null) {
            for(int i=0; i<movie.getActorInfoList().size(); i++) {
                // This check covers the case where the directors have already used up the whole
                // budget.
                if(maxCount<=0) {
                    break;
                }
                authorList+= movie.getActorInfoList().get(i).getName();
                authorList+="/";
                maxCount--;
                if(maxCount<=0) {
                    break;
                }
            }
        }
        // Drops the trailing "/" that the loops leave after the last name.
        if(authorList.length() > 1){
            authorList = authorList.substring(0, authorList.length()-1);
        }
        if(!TextUtils.isEmpty(authorList)) {
            viewHolder.author.setText(authorList);
            viewHolder.author.setVisibility(View.VISIBLE);
        } else {
            viewHolder.author.setVisibility(View.GONE);
        }

        String typeList = movie.getMovieIntroInfo().getTypesStr2();
        if (!TextUtils.isEmpty(typeList)) {
            viewHolder.type.setText(typeList);
            viewHolder.type.setVisibility(View.VISIBLE);
        } else {
            viewHolder.type.setVisibility(View.GONE);
        }

        // Only the first 10 characters of the publish time are kept.
        String timeInfo = movie.getMovieIntroInfo().getPublishTime();
        if (!TextUtils.isEmpty(timeInfo) && timeInfo.length() > 10) {
            timeInfo = timeInfo.substring(0, 10);
        }
        // The location is appended in parentheses, giving "time (location)", or stands alone when
        // there is no time.
        if (!TextUtils.isEmpty(movie.getMovieIntroInfo().getLocation())) {
        		if (TextUtils.isEmpty(timeInfo)) {
        			timeInfo = movie.getMovieIntroInfo().getLocation();
        		} else {
        			timeInfo += " ("+movie.getMovieIntroInfo().getLocation()+")";
        		}
        }
        if (!TextUtils.isEmpty(timeInfo)) {
            viewHolder.time.setText(timeInfo);
            viewHolder.time.setVisibility(View.VISIBLE);
        } else {
            viewHolder.time.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so getView does not search the layout on every bind.
     */
    class ViewHolder {
        public ImageView cover;
        public TextView title;
        public ImageView resource;
        public TextView author;
        public TextView type;
        public TextView time;
        public TextView rate;
    }
}
