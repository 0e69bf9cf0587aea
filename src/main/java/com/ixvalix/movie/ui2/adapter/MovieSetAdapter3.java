/*
 * Feeds a list view with movie-set entries in one of two modes. Preview mode keeps at most two
 * entries and shows a single "add" row when there are none, while full mode shows every entry
 * given. getCount decides whether that placeholder row exists and records it in showEmptyItem,
 * which getView reads to choose between the add layout and the data layout. Each data row shows up
 * to three covers, the author, counts and, when enabled and the viewer is not the author, a
 * collect toggle that updates the entry locally and refreshes the list. Row clicks and collect
 * actions go out through MovieSetListener.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfo;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieSetAdapter3 extends BaseAdapter {

    /**
     * Owned by the adapter. The setters clear it and copy entries in rather than keeping the
     * caller's list, so later edits to the caller's list only show after a setter runs again.
     */
    private List<MovieSetCollectionInfo> movieSets = new ArrayList<>();

    /**
     * When true, rows may show the collect checkbox. setShowCollect refreshes the list so the
     * change takes effect on visible rows.
     */
    private boolean showCollect = false;

    private Context context;

    private MovieSetListener listener;

    /**
     * Written by getCount on each call and read by getView to decide whether the last row is the
     * add placeholder.
     */
    private boolean showEmptyItem;

    /**
     * Set only by setPreviewMovieSets and cleared by setMovieSets. It gates the placeholder: an
     * empty preview gives one add row, while an empty full list gives no rows.
     */
    private boolean loaded;

    public MovieSetAdapter3(Context context) {
        this.context = context;
    }

    /**
     * 设置预览显示的片单(最多2个)，为空时显示添加项
     */
    public void setPreviewMovieSets(List<MovieSetCollectionInfo> movieSetCollectionInfos) {
        movieSets.clear();
        // Marks preview mode, so a null or empty argument leaves movieSets empty and makes
        // getCount report one placeholder row.
        loaded = true;
        if (movieSetCollectionInfos != null && movieSetCollectionInfos.size() > 0) {
            int size = movieSetCollectionInfos.size();
            // Keeps at most the first two entries. For example, a list of 5 keeps indices 0 and 1,
            // and a list of 1 keeps only that entry.
            for (int i = 0; i < size && i < 2; i++) {
                MovieSetCollectionInfo item = movieSetCollectionInfos.get(i);
                movieSets.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void setMovieSets(List<MovieSetCollectionInfo> movieSetCollectionInfos) {
        this.movieSets.clear();
        // Full mode has no cap and no placeholder, so a null or empty argument yields zero rows.
        loaded = false;
        if (movieSetCollectionInfos != null && movieSetCollectionInfos.size() > 0) {
            this.movieSets.addAll(movieSetCollectionInfos);
        }
        notifyDataSetChanged();
    }

    public void setShowCollect(boolean showCollect) {
        this.showCollect = showCollect;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // In preview mode with no entries this returns 1 and sets the flag, for example 0 loaded
        // entries gives 1 row. Otherwise it returns the entry count and clears the flag, for
        // example 2 previews gives 2 rows.
        int count = movieSets.size();
        if (loaded && count == 0) {
            count++;
            showEmptyItem = true;
        } else {
            showEmptyItem = false;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Indexes movieSets directly, so it must not be called for the placeholder row, whose
        // position 0 has no entry.
        return movieSets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MovieSetViewHolder holder = null;
        // Inflates the row and caches its child views in a holder on first use; recycled rows take
        // the holder back from the tag. Both the data layout and the add layout live in every row,
        // so each bind sets both visibilities, because a recycled row may last have shown the
        // other state.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mine_movieset_list, null);
            holder = new MovieSetViewHolder();

            convertView.setTag(holder);
            holder.dataLayout = (LinearLayout) convertView.findViewById(R.id.data_layout);
            holder.cover1 = (ImageView) convertView.findViewById(R.id.movie_cover1);
            holder.cover2 = (ImageView) convertView.findViewById(R.id.movie_cover2);
            holder.cover3 = (ImageView) convertView.findViewById(R.id.movie_cover3);
            holder.countText = (TextView) convertView.findViewById(R.id.movie_count);
            holder.titleText = (TextView) convertView.findViewById(R.id.title);
            holder.introText = (TextView) convertView.findViewById(R.id.intro);
            holder.authorAvatar = (ImageView) convertView.findViewById(R.id.author_img);

            holder.authorLevelIcon = (ImageView) convertView.findViewById(R.id.level);
            holder.authorNameText = (TextView) convertView.findViewById(R.id.author);

            holder.collectionCountText = (TextView) convertView.findViewById(R.id.count);
            holder.collectCheckBox = (CheckBox) convertView.findViewById(R.id.mark);

            holder.addImageLayout = (RelativeLayout) convertView.findViewById(R.id.add_image_layout);
        } else {
            holder = (MovieSetViewHolder) convertView.getTag();
        }

        // With the flag set, the count is 1, so position 0 is the placeholder. Its click reports a
        // null entry and position -1.
        if (showEmptyItem && position + 1 == getCount()) {
            holder.dataLayout.setVisibility(View.GONE);
            holder.addImageLayout.setVisibility(View.VISIBLE);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMovieSetClick(null, -1);
                    }
                }
            });
        } else {
            final MovieSetCollectionInfo collectionInfo = (MovieSetCollectionInfo) getItem(position);

            final MovieSetInfo movieSet = collectionInfo.getMovieSet();
            ArrayList<MovieInfo> movieList = movieSet.getMovieDataList();

            // The listener captures the entry and position bound here, so a click reports the data
            // the row showed at bind time.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMovieSetClick(collectionInfo, position);
                    }
                }
            });

            // Each cover falls back to the default image when the movie list is null or too short.
            // For example, a set of 2 movies loads covers 1 and 2 and resets cover 3, so a
            // recycled row never keeps an earlier image. A fixed suffix is appended to each image
            // URL.
            if (movieList != null && movieList.size() > 0) {
                ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover1, R.drawable.default_movie_cover, movieList.get(0).getMovieIntroInfo().getImg() + "-w175h250");
            } else holder.cover1.setImageResource(R.drawable.default_movie_cover);

            if (movieList != null && movieList.size() > 1) {
                ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover2, R.drawable.default_movie_cover, movieList.get(1).getMovieIntroInfo().getImg() + "-w175h250");
            } else holder.cover2.setImageResource(R.drawable.default_movie_cover);

            if (movieList != null && movieList.size() > 2) {
                ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover3, R.drawable.default_movie_cover, movieList.get(2).getMovieIntroInfo().getImg() + "-w175h250");
            } else holder.cover3.setImageResource(R.drawable.default_movie_cover);

            //加载作者的头像和其他数据
            UserInfo userInfo = null;
            if (collectionInfo.getMovieSet() != null) {
                userInfo = collectionInfo.getMovieSet().getUserInfo();
                if (userInfo != null) {
                    ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.authorAvatar, R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);

                    holder.authorNameText.setVisibility(View.VISIBLE);
                    holder.authorNameText.setText(userInfo.getNickName());
                    UserBadgeUtils.setUserBadge(userInfo, holder.authorLevelIcon);
                }
            }
            // Without author info, the avatar is reset and the name and badge are hidden, so a
            // recycled row does not keep the previous author.
            if (userInfo == null) {
                holder.authorAvatar.setImageResource(R.drawable.avatar);
                holder.authorNameText.setVisibility(View.GONE);
                holder.authorLevelIcon.setVisibility(View.GONE);
            }

            holder.dataLayout.setVisibility(View.VISIBLE);
            holder.addImageLayout.setVisibility(View.GONE);

            // The counts are concatenated with fixed labels.
            holder.countText.setText(collectionInfo.getMovieSet().getMovieCount() + "部影片");
            holder.titleText.setText(collectionInfo.getMovieSet().getName());
            holder.introText.setText(collectionInfo.getMovieSet().getIntro());
            holder.collectionCountText.setText(collectionInfo.getCollectionCount() + "人收藏");

            // The toggle shows only when showCollect is on, the entry has personalized data, an
            // account manager exists, the set has an author, and the current user id differs from
            // the author's. Authors therefore never get a toggle on their own sets. In every other
            // case it is hidden.
            if (showCollect && collectionInfo.getPersonalizedData() != null && MovieDataManager.getInstance().getAccountManager() != null
                    && collectionInfo.getMovieSet() != null && collectionInfo.getMovieSet().getUserInfo() != null && MovieDataManager.getInstance().getAccountManager().currentUserId() != collectionInfo.getMovieSet().getUserInfo().getUserId()) {

                holder.collectCheckBox.setVisibility(View.VISIBLE);
                // The checked state and label mirror isCollecte on each bind, overwriting whatever
                // a recycled row showed.
                if (!collectionInfo.getPersonalizedData().isCollecte()) {
                    holder.collectCheckBox.setChecked(false);
                    holder.collectCheckBox.setText("收藏");
                } else {
                    holder.collectCheckBox.setChecked(true);
                    holder.collectCheckBox.setText("已收藏");
                }

                holder.collectCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // A logged-out user is routed to login with no local change. Otherwise
                            // the listener is called first and receives the requested state, the
                            // inverse of the current flag.
                            if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                                listener.onLoginRequired();
                            } else {
                                listener.onCollectClick(movieSet, movieSet.getId(), !collectionInfo.getPersonalizedData().isCollecte());

                                // Updates the entry locally by flipping the flag and moving the
                                // count by one, for example 10 becomes 11 on collect and 9 on
                                // uncollect. It then posts notifyDataSetChanged to the main thread
                                // so the row rebinds with the new label and count.
                                if (!collectionInfo.getPersonalizedData().isCollecte()) {
                                    collectionInfo.getPersonalizedData().setCollecte(true);
                                    collectionInfo.setCollectionCount(collectionInfo.getCollectionCount() + 1);

                                    ThreadUtil.postToMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    collectionInfo.getPersonalizedData().setCollecte(false);
                                    collectionInfo.setCollectionCount(collectionInfo.getCollectionCount() - 1);

                                    ThreadUtil.postToMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        }

                    }
                });
            } else holder.collectCheckBox.setVisibility(View.GONE);

            holder.collectCheckBox.setTag(R.id.tag_first, position);
        }


        return convertView;
    }

    public void setListener(MovieSetListener listener) {
        this.listener = listener;
    }

    /**
     * Holds one row's child views so a recycled row skips the findViewById lookups.
     */
    public static class MovieSetViewHolder {
        public LinearLayout dataLayout;
        public ImageView cover1;
        public ImageView cover2;
        public ImageView cover3;
        public TextView countText;
        public TextView titleText;
        public TextView introText;
        public TextView collectionCountText;
        public CheckBox collectCheckBox;
        public RelativeLayout addImageLayout;

        public ImageView authorAvatar;
        public TextView authorNameText;
        public ImageView authorLevelIcon;

    }

    /**
     * onMovieSetClick receives null and -1 for the add row. onCollectClick receives the requested
     * new state, and onLoginRequired fires instead when logged out.
     */
    public interface MovieSetListener {
        void onLoginRequired();
        void onMovieSetClick(MovieSetCollectionInfo collectionInfo, int position);
        void onCollectClick(MovieSetInfo movieSet, int msetId, boolean collect);
    }
}
