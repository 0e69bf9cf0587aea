/*
 * Lists a person's festival awards. Each row shows the awarded movie's cover, the festival name,
 * the award name with a win or nomination marker, and the festival year. setItems replaces the
 * list and refreshes the view. getView reuses rows through a holder kept in each view's tag.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieRewardInfo;

import java.util.ArrayList;

public class MovieRewardAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MovieRewardInfo> items = new ArrayList<>();

    public MovieRewardAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is cleared before entries are copied in, so repeated calls do not accumulate rows.
     */
    public void setItems(ArrayList<MovieRewardInfo> entries) {
        items.clear();
        items.addAll(entries);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RewardViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_person_award, null);
            holder = new RewardViewHolder();
            view.setTag(holder);

            holder.cover = (ImageView) view.findViewById(R.id.award_movie_cover);
            holder.title = (TextView) view.findViewById(R.id.award_title);
            holder.role = (TextView) view.findViewById(R.id.award_role);
            holder.year = (TextView) view.findViewById(R.id.award_year);
        }

        holder = (RewardViewHolder) view.getTag();

        MovieRewardInfo item = (MovieRewardInfo) getItem(i);
        // The cover comes from the awarded movie's image with the "-w175h250" suffix.
        ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover, R.drawable.default_movie_cover,
                item.getMovieInfo().getImg() + "-w175h250");

        holder.title.setText(item.getFestival().getName());

        String role = item.getAwardName();
        // Award type 1 appends the win marker 获奖, and type 2 appends the nomination marker 提名. Any
        // other value leaves the award name unchanged; for example "Best Actor" with type 2
        // becomes "Best Actor(提名)".
        if (1 == item.getAwardType()) {
            role += "(获奖)";
        }else if (2 == item.getAwardType()) {
            role += "(提名)";
        }
        holder.role.setText(role);
        // The year is shown with the 年 suffix, so 2010 becomes "2010年".
        holder.year.setText(item.getFestivalYear() + "年");

        return view;
    }

    class RewardViewHolder {
        public ImageView cover;
        public TextView title;
        public TextView role;
        public TextView year;
    }
}
