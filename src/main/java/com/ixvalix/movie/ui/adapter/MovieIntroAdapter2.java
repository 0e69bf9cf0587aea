/*
 * Backs a list of movie intro cards that can switch into a selection mode with a checkbox on each
 * card. setItems and setEditMode hand the list swap and notifyDataSetChanged to
 * ThreadUtil.postToMain, so the items list is changed only inside the posted runnables.
 * selectedItems is the caller's own list and is not copied. getView reads it for every card bound
 * in edit mode, so it has to be set by then and reflects the caller's later changes at the next
 * refresh.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieIntroInfo;

import java.util.ArrayList;

public class MovieIntroAdapter2 extends BaseAdapter {

    private Context context;
    private ArrayList<MovieIntroInfo> items = new ArrayList<>();

    /**
     * Membership is tested with indexOf, so it depends on equals of MovieIntroInfo.
     */
    private ArrayList<MovieIntroInfo> selectedItems;
    private boolean editMode;

    public MovieIntroAdapter2(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<MovieIntroInfo> entries) {
        // Copies on the calling thread so that later changes the caller makes to entries do not
        // reach the posted update.
        final ArrayList<MovieIntroInfo> copy = new ArrayList<>(entries);
        ThreadUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                items.clear();
                items.addAll(copy);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The flag changes at once, but the refresh runs in the posted runnable, so a getView running
     * before it already sees the new mode.
     */
    public void setEditMode(boolean mode) {
        editMode = mode;
        ThreadUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public void setSelectedItems(ArrayList<MovieIntroInfo> entries) {
        selectedItems = entries;
    }

    private boolean isSelected(MovieIntroInfo item) {
        return selectedItems.indexOf(item) >= 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MovieIntroViewHolder holder;
        if (view == null) {
            // Inflated without a parent. The holder is attached as the tag and its views are
            // looked up once; recycled views skip this block.
            view = View.inflate(context, R.layout.card_movies_item3, null);
            holder = new MovieIntroViewHolder();
            view.setTag(holder);

            holder.cover = (ImageView) view.findViewById(R.id.movie_cover);
            holder.title = (TextView) view.findViewById(R.id.movie_title);

            holder.checkBackground = view.findViewById(R.id.movie_edit_bg);
            holder.checkBox = (CheckBox) view.findViewById(R.id.movie_edit_checkbox);
        }

        // Read back from the tag for both new and recycled views.
        holder = (MovieIntroViewHolder) view.getTag();

        MovieIntroInfo item = (MovieIntroInfo) getItem(i);

        ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover, R.drawable.default_movie_cover,
                item.getImg() + "-w350h500");
        holder.title.setText(item.getTitle());

        if (editMode) {
            holder.checkBackground.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            // The checked state is set on every bind because a recycled view may still show the
            // checkbox state of a different item.
            holder.checkBox.setChecked(isSelected(items.get(i)));
            // Puts the holder on the background view, so whatever handles a tap on it can reach
            // the row's checkbox and position.
            holder.checkBackground.setTag(holder);

        } else {
            // INVISIBLE rather than GONE keeps the card's layout size the same in both modes.
            holder.checkBackground.setVisibility(View.INVISIBLE);
            holder.checkBox.setVisibility(View.INVISIBLE);
        }

        // Set on every bind because a recycled view may now show a different item.
        holder.position = i;

        return view;
    }

    class MovieIntroViewHolder {
        public ImageView cover;
        public TextView title;
        public View checkBackground;
        public CheckBox checkBox;
        public int position;
    }
}
