/*
 * Binds movie-set search results: each row shows a title, author avatar, nickname and badge, movie
 * count, modified date and a nested horizontal list of the set's movies. Each holder owns its own
 * MovieSetMovieAdapter and horizontal layout manager. On every bind the outer listener is passed
 * down before the inner data is set, so movie, mark and login events from inner cells reach the
 * same OnMovieSetActionListener as row and author clicks. Views carry their set or user as tags,
 * and the click handlers read them back.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.data.bean.SearchMovieSheetInfo;
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieSetSheetAdapter extends RecyclerView.Adapter<MovieSetSheetAdapter.MovieSetSheetViewHolder> {

    private Context context;
    /**
     * Replaced by reference in setData; starts empty so getItemCount works before the first
     * setData.
     */
    private List<SearchMovieSheetInfo> sheets;
    private OnMovieSetActionListener listener;

    public MovieSetSheetAdapter(Context context) {
        this.context = context;
        sheets = new ArrayList<>();
    }

    /**
     * The list is not copied, and a null list would make getItemCount throw.
     */
    public void setData(List<SearchMovieSheetInfo> data) {
        sheets = data;
        notifyDataSetChanged();
    }

    @Override
    public MovieSetSheetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_search_movie_sheet, parent, false);
        return new MovieSetSheetViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MovieSetSheetViewHolder holder, int position) {
        SearchMovieSheetInfo sheet = sheets.get(position);
        MovieSetInfo movieSet = sheet.getMovieSheetData();
        // The highlighted name is HTML and is rendered through Html.fromHtml; a null or empty
        // highlight falls back to the set's plain name.
        String title = sheet.getHighlights().getName();
        if (!TextUtils.isEmpty(title)) {
            holder.title.setText(Html.fromHtml(title));
        } else {
            holder.title.setText(movieSet.getName());
        }

        UserInfo user = movieSet.getUserInfo();
        // With no user, the avatar, nickname and badge are reset so a recycled row shows nothing stale.
        if (user != null) {
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.authorImage, R.drawable.avatar,
                    user.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            holder.nickName.setText(user.getNickName());
            UserBadgeUtils.setUserBadge(user, holder.levelIcon);
        } else {
            holder.authorImage.setImageResource(R.drawable.avatar);
            holder.nickName.setText("");
            holder.levelIcon.setImageDrawable(null);
        }

        // The count is wrapped in a font tag so only the number is coloured; a count of 12 renders
        // a coloured 12 followed by the unit text.
        holder.movieCount.setText(Html.fromHtml("<font color='#FFB000'>" + String.valueOf(movieSet.getMovieCount()) + "</font> 部"));

        // A formatted date of ten or more characters loses its first five characters; for example,
        // a 10-character string keeps its last 5, while shorter strings are shown whole.
        String date = TimeUtil.transTimeDay(movieSet.getModifyDatetime());
        if (date.length() >= 10) {
            date = date.substring(5);
        }

        holder.date.setText(String.valueOf(date));

        // The holder's own manager and adapter are reattached on each bind. The listener is set
        // before setData, so the inner cells created by the redraw already route clicks outward.
        holder.movieList.setLayoutManager(holder.layoutManager);
        holder.movieAdapter.setListener(listener);
        holder.movieList.setAdapter(holder.movieAdapter);
        // The set's hasMore flag decides whether the inner list ends with the extra cell that
        // opens the whole set.
        holder.movieAdapter.setData(movieSet, sheet.getMovieSheetData().getMovieDataList(),
                sheet.getMovieSheetData().hasMore());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the set from the row's tag, refreshed on each bind, rather than the
                    // one captured here.
                    MovieSetInfo movieSet = (MovieSetInfo) v.getTag();
                    listener.onMovieSetClick(movieSet);
                }
            }
        });

        holder.nickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    UserInfo user = (UserInfo) v.getTag(R.id.tag_first);
                    // If the row had no user the tag is null and the click is ignored.
                    if (user != null) {
                        listener.onUserClick(user, user.getUserId());
                    }
                }
            }
        });

        holder.authorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    UserInfo user = (UserInfo) v.getTag(R.id.tag_first);
                    if (user != null) {
                        listener.onUserClick(user, user.getUserId());
                    }
                }
            }
        });

        // Tags are set after the listeners; the user tags use the tag_first key and store null
        // when there is no user, which makes the author click handlers ignore the tap.
        holder.itemView.setTag(movieSet);
        holder.nickName.setTag(R.id.tag_first, user);
        holder.authorImage.setTag(R.id.tag_first, user);
    }

    @Override
    public int getItemCount() {
        return sheets.size();
    }

    public void setListener(OnMovieSetActionListener listener) {
        this.listener = listener;
    }

    /**
     * Built once per inflated row; its inner adapter and horizontal manager live as long as the
     * holder and are reused across binds.
     */
    public static class MovieSetSheetViewHolder extends RecyclerView.ViewHolder {


        public TextView title;
        public TextView nickName;
        public TextView date;
        public TextView movieCount;
        public ImageView authorImage;
        public ImageView levelIcon;
        public RecyclerView movieList;
        public MovieSetMovieAdapter movieAdapter;
        public LinearLayoutManager layoutManager;

        public MovieSetSheetViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.search_movie_sheet_title);
            nickName = (TextView) v.findViewById(R.id.nick_name);
            date = (TextView) v.findViewById(R.id.date);
            movieCount = (TextView) v.findViewById(R.id.movie_num);

            authorImage = (ImageView) v.findViewById(R.id.author_img);
            levelIcon = (ImageView) v.findViewById(R.id.level);

            movieList = (RecyclerView) v.findViewById(R.id.horizontal_movie_view);
            movieAdapter = new MovieSetMovieAdapter(v.getContext());
            layoutManager = new LinearLayoutManager(v.getContext(), LinearLayoutManager.HORIZONTAL, false);
        }
    }

    /**
     * Shared by both movie-set adapters. onMarkClick receives the movie id and a requested state
     * of 1 or -1, and onUserClick receives the user's id.
     */
    public interface OnMovieSetActionListener {
        void onMovieSetClick(MovieSetInfo movieSet);

        void onUserClick(UserInfo user, int uid);

        void onMovieClick(MovieInfo movie);

        void onLoginRequired();

        void onMarkClick(MovieInfo movie, int mid, int state);
    }

}
