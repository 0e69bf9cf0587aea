/*
 * Drives a ListView whose first row is a fixed header and whose other rows each show one movie set
 * with its name, a count and up to three covers. Position 0 maps to the header and position n to
 * sets.get(n - 1), which is why getCount adds one and getItem returns null for the header. Taps
 * are forwarded to a CollectionCallback: the header calls onHeaderClicked, and a set row calls
 * onSetClicked with that row's set.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieDataCollectionInfo;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfo;
import com.ixvalix.movie.data.bean.MovieSetInfo;

import java.util.ArrayList;
import java.util.List;

public class MovieCollectionAdapter extends BaseAdapter {

    /**
     * Holds the set rows; it is replaced only when setData receives a non-null list.
     */
    private List<MovieSetCollectionInfo> sets = new ArrayList<MovieSetCollectionInfo>();
    private Context context;
    private MovieDataCollectionInfo collectionInfo;
    private CollectionCallback callback;

    public MovieCollectionAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list keeps the previous sets while info is still replaced; the list refreshes in both
     * cases.
     */
    public void setData(MovieDataCollectionInfo info, List<MovieSetCollectionInfo> sets) {
        collectionInfo = info;
        if (sets != null) {
            this.sets.clear();
            this.sets.addAll(sets);
        }
        notifyDataSetChanged();
    }

    public void setCallback(CollectionCallback callback) {
        this.callback = callback;
    }

    // Position 0 is the header row, every other row is a movie set
    @Override
    public int getItemViewType(int position) {
        // Example: with two sets, positions 0, 1 and 2 give types 0, 2 and 2.
        return position == 0 ? 0 : 2;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getCount() {
        // Example: with no sets there is still one row, the header.
        return sets.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 1 maps to sets.get(0).
        return getItemViewType(position) == 0 ? null : sets.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemViewType(position) == 0 ? getHeaderView(position, convertView, parent) : getSetView(position, convertView, parent);
    }

    private View getSetView(int position, View convertView, ViewGroup parent) {
        CollectionViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent. The holder is stored in the tag so recycled rows skip the
            // lookups.
            convertView = View.inflate(context, R.layout.item_movie_detail_collection_movie_set2, null);
            holder = new CollectionViewHolder();
            convertView.setTag(holder);
            holder.countText = (TextView) convertView.findViewById(R.id.count);
            holder.nameText = (TextView) convertView.findViewById(R.id.movieset_name);
            holder.cover1 = (ImageView) convertView.findViewById(R.id.movie_cover1);
            holder.cover2 = (ImageView) convertView.findViewById(R.id.movie_cover2);
            holder.cover3 = (ImageView) convertView.findViewById(R.id.movie_cover3);
            holder.coverLayout = convertView.findViewById(R.id.movie_cover_layout);
            holder.backgroundImage = (ImageView) convertView.findViewById(R.id.bg);
        } else {
            holder = (CollectionViewHolder) convertView.getTag();
        }

        // The instanceof test turns the header's null item into a null info, which the code below
        // and the click handler check for.
        final MovieSetCollectionInfo info = getItem(position) instanceof MovieSetCollectionInfo ? (MovieSetCollectionInfo) getItem(position) : null;

        // All three covers are reset to the default drawable first, so a recycled row for a set
        // with fewer movies doesn't keep earlier covers.
        holder.cover1.setImageResource(R.drawable.default_movie_cover);
        holder.cover2.setImageResource(R.drawable.default_movie_cover);
        holder.cover3.setImageResource(R.drawable.default_movie_cover);

        if (info != null && info.getMovieSet() != null) {
            if (!TextUtils.isEmpty(info.getMovieSet().getName())) {
                holder.nameText.setText(info.getMovieSet().getName());
            }
            // Sets with movies show the cover strip and hide the background image; sets without
            // movies do the reverse. Example: two movies fill cover1 and cover2, while cover3
            // stays on the default.
            if (info.getMovieSet().getMovieDataList() != null && info.getMovieSet().getMovieDataList().size() > 0) {
                holder.coverLayout.setVisibility(View.VISIBLE);
                holder.backgroundImage.setVisibility(View.GONE);
                if (info != null && info.getMovieSet() != null && info.getMovieSet().getMovieDataList() != null && info.getMovieSet().getMovieDataList().size() > 0) {
                    // Each cover URL gets a fixed size suffix and is loaded rounded, with 2 passed
                    // as the last argument.
                    ImageLoadHelper.loadRoundedImage(context, holder.cover1, R.drawable.default_movie_cover, info.getMovieSet().getMovieDataList().get(0).getMovieIntroInfo().getImg() + "-w175h250", 2);
                }
                if (info != null && info.getMovieSet() != null && info.getMovieSet().getMovieDataList() != null && info.getMovieSet().getMovieDataList().size() > 1) {
                    ImageLoadHelper.loadRoundedImage(context, holder.cover2, R.drawable.default_movie_cover, info.getMovieSet().getMovieDataList().get(1).getMovieIntroInfo().getImg() + "-w175h250", 2);
                }
                if (info != null && info.getMovieSet() != null && info.getMovieSet().getMovieDataList() != null && info.getMovieSet().getMovieDataList().size() > 2) {
                    ImageLoadHelper.loadRoundedImage(context, holder.cover3, R.drawable.default_movie_cover, info.getMovieSet().getMovieDataList().get(2).getMovieIntroInfo().getImg() + "-w175h250", 2);
                }
            } else {
                holder.coverLayout.setVisibility(View.GONE);
                holder.backgroundImage.setVisibility(View.VISIBLE);
            }
            // Shows the count with a fixed suffix. The value comes from getMovieCount, not from
            // the size of the movie list.
            holder.countText.setText(info.getMovieSet().getMovieCount() + "部");
        }
        // Set again at every bind so the listener holds the set this row currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null && info != null && info.getMovieSet() != null) {
                    callback.onSetClicked(info.getMovieSet());
                }
            }
        });

        return convertView;
    }

    private View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_movie_detail_collection_movie_set0, null);
        }
        // The header has no data, so only the callback's presence is checked.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onHeaderClicked();
                }
            }
        });

        return convertView;
    }

    class CollectionViewHolder {
        View coverLayout;
        ImageView backgroundImage;
        ImageView cover3;
        ImageView cover2;
        ImageView cover1;
        TextView nameText;
        TextView countText;
    }

    /**
     * Receives taps from this adapter. It is set through setCallback, and while it is unset, taps
     * are ignored.
     */
    public interface CollectionCallback {
        void onHeaderClicked();

        void onSetClicked(MovieSetInfo setInfo);
    }

}
