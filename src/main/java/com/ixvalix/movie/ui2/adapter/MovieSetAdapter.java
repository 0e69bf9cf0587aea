/*
 * Binds at most two movie-set rows. Each row shows three cover slots from the set's movies, the
 * author's avatar, name and badge, the movie and collection counts, and an optional collect
 * toggle. updateMovieSets copies the first two sets into the adapter's own list and posts a
 * refresh through ThreadUtil.postToMain. Row taps, collect taps and logged-out collect attempts
 * are reported through OnMovieSetActionListener. A collect tap also flips the set's collected flag
 * and count locally, then rebinds.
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

public class MovieSetAdapter extends BaseAdapter {

    private Context context;
    private List<MovieSetCollectionInfo> movieSetList;
    private OnMovieSetActionListener listener;
    /**
     * Controls whether the collect checkbox can appear. It starts false, and while it is false the
     * checkbox is hidden on every row.
     */
    private boolean showCollect = false;

    public MovieSetAdapter(Context context) {
        this.context = context;
        movieSetList = new ArrayList<>();
    }

    public void updateMovieSets(final List<MovieSetCollectionInfo> movieSets) {
        this.movieSetList.clear();
        if (movieSets != null && movieSets.size() > 0) {
            int movieCnt = movieSets.size();
            // Example: three sets give two rows, one gives one, and null or empty give none.
            for (int i = 0; i < movieCnt && i < 2; i ++) {
                this.movieSetList.add(movieSets.get(i));
            }
        }
        ThreadUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }
    
    @Override
    public int getCount() {
        return movieSetList.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return movieSetList.get(i);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        MovieSetHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_mine_movieset_list, null);
            holder = new MovieSetHolder();
            view.setTag(holder);
            holder.layout = (LinearLayout) view.findViewById(R.id.data_layout);
            holder.cover1View = (ImageView) view.findViewById(R.id.movie_cover1);
            holder.cover2View = (ImageView) view.findViewById(R.id.movie_cover2);
            holder.cover3View = (ImageView) view.findViewById(R.id.movie_cover3);
            holder.movieCountView = (TextView) view.findViewById(R.id.movie_count);
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.introView = (TextView) view.findViewById(R.id.intro);
            holder.authorImage = (ImageView) view.findViewById(R.id.author_img);
            holder.levelImage = (ImageView) view.findViewById(R.id.level);
            holder.authorNameView = (TextView) view.findViewById(R.id.author);
            holder.collectionCountView = (TextView) view.findViewById(R.id.count);
            holder.collectCheckBox = (CheckBox) view.findViewById(R.id.mark);
            holder.addImageLayout = (RelativeLayout) view.findViewById(R.id.add_image_layout);
        } else {
            holder = (MovieSetHolder) view.getTag();
        }
        // The set is read here without a null check, so each collection must carry a set.
        final MovieSetCollectionInfo collection = (MovieSetCollectionInfo) getItem(i);
        final MovieSetInfo movieSet = collection.getMovieSet();
        final ArrayList<MovieInfo> movieDataList = movieSet.getMovieDataList();

        //点击行为
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the row position as the index. MineMovieAdapter ignores it.
                    listener.onMovieSetClick(collection, i);
                }
            }
        });
        // Each cover is loaded only when its index exists. Covers beyond the list's size are set
        // to the default cover.
        if (movieDataList != null && movieDataList.size() > 0) {
            ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover1View, R.drawable.default_movie_cover, movieDataList.get(0).getMovieIntroInfo().getImg() + "-w175h250");
        } else {
            holder.cover1View.setImageResource(R.drawable.default_movie_cover);
        }

        if (movieDataList != null && movieDataList.size() > 1) {
            ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover2View, R.drawable.default_movie_cover, movieDataList.get(1).getMovieIntroInfo().getImg() + "-w175h250");
        } else {
            holder.cover2View.setImageResource(R.drawable.default_movie_cover);
        }

        if (movieDataList != null && movieDataList.size() > 2) {
            ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover3View, R.drawable.default_movie_cover, movieDataList.get(2).getMovieIntroInfo().getImg() + "-w175h250");
        } else {
            holder.cover3View.setImageResource(R.drawable.default_movie_cover);
        }

        // Avatar, name and badge come from the set's user. If the user is missing, the default
        // avatar is set and the name and badge views are hidden.
        UserInfo userInfo = null;
        if (collection.getMovieSet() != null) {
            userInfo = collection.getMovieSet().getUserInfo();
            if (userInfo != null) {
                ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.authorImage, R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
                holder.authorNameView.setText(userInfo.getNickName());
                UserBadgeUtils.setUserBadge(userInfo, holder.levelImage);
            }
        }
        if (userInfo == null) {
            holder.authorImage.setImageResource(R.drawable.avatar);
            holder.authorNameView.setVisibility(View.GONE);
            holder.levelImage.setVisibility(View.GONE);
        }

        // Each bind shows the data layout and hides the add-image layout.
        holder.layout.setVisibility(View.VISIBLE);
        holder.addImageLayout.setVisibility(View.GONE);
        // The count is joined to a fixed label, so for example 8 movies gives "8" followed by that
        // label.
        holder.movieCountView.setText(collection.getMovieSet().getMovieCount() + "部影片");
        holder.titleView.setText(collection.getMovieSet().getName());
        holder.introView.setText(collection.getMovieSet().getIntro());
        holder.collectionCountView.setText(collection.getCollectionCount() + "人收藏");
        // The checkbox appears only when showCollect is on and per-user data exists. Otherwise it
        // is hidden.
        if (showCollect && collection.getPersonalizedData() != null) {
            holder.collectCheckBox.setVisibility(View.VISIBLE);
            // The checked state and the label both follow the stored collected flag.
            if (!collection.getPersonalizedData().isCollecte()) {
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
                        // A logged-out user only triggers onLoginRequired, and no flag or count
                        // changes.
                        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                            listener.onLoginRequired();
                        } else {
                            // The listener gets the set id and the opposite of the current flag,
                            // which is the requested new state. The local flag and count then
                            // change without waiting for any result. Example: not collected with
                            // count 10 sends like=true, and the row then shows checked with 11.
                            listener.onMovieSetCollectClick(collection, movieSet.getId(), !collection.getPersonalizedData().isCollecte());
                            if (!collection.getPersonalizedData().isCollecte()) {
                                collection.getPersonalizedData().setCollecte(true);
                                collection.setCollectionCount(collection.getCollectionCount() + 1);
                                // The rebind that shows the new flag and count is posted through
                                // ThreadUtil.postToMain.
                                ThreadUtil.postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();
                                    }
                                });
                            } else {
                                collection.getPersonalizedData().setCollecte(false);
                                collection.setCollectionCount(collection.getCollectionCount() - 1);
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
        } else {
            holder.collectCheckBox.setVisibility(View.GONE);
        }
        
        return view;
    }
    
    public static class MovieSetHolder {
        public LinearLayout layout;
        public ImageView cover1View;
        public ImageView cover2View;
        public ImageView cover3View;
        public TextView movieCountView;
        public TextView titleView;
        public TextView introView;
        public TextView collectionCountView;
        public CheckBox collectCheckBox;
        public RelativeLayout addImageLayout;
        public ImageView authorImage;
        public TextView authorNameView;
        public ImageView levelImage;
    }

    public void setListener(OnMovieSetActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks raised by each row. In onMovieSetCollectClick, like is the requested new collected
     * state, not the current one.
     */
    public interface OnMovieSetActionListener {
        void onMovieSetClick(MovieSetCollectionInfo movieSetCollectionInfo, int index);
        void onMovieSetCollectClick(MovieSetCollectionInfo movieSetCollectionInfo, int id, boolean like);
        void onLoginRequired();
    }
}
