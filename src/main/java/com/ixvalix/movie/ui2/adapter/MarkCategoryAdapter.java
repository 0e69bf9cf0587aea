/*
 * Shows movie categories as a list of labels the user can toggle, and keeps the caller's list of
 * selected category ids in step with each tap. The adapter holds both the category list and the
 * selected-id list by reference. Each tap adds or removes an id in that shared list, passes the
 * same list to the dialog's selection listener, and redraws only the tapped row. setSelectedIds
 * must be called before the first bind, because binding reads the selected ids to choose between
 * the pressed and plain styles.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.bean.MovieCategoryInfo;
import com.ixvalix.movie.ui2.dialog.MarkMovieCategoryDialog;

import java.util.ArrayList;
import java.util.List;

public class MarkCategoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MovieCategoryInfo> categories;
    private MarkMovieCategoryDialog.SelectionListener selectionListener;
    /**
     * Held by reference and changed in place by taps, so the caller sees every toggle in its own
     * list; it stays null until setSelectedIds runs.
     */
    private List<Integer> selectedIds;

    public MarkCategoryAdapter(Context context) {
        this.context = context;
        this.categories = new ArrayList<MovieCategoryInfo>();
    }

    /**
     * Stores the given list reference instead of copying it, then redraws every row.
     */
    public void setCategories(List<MovieCategoryInfo> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setCategoryListener(MarkMovieCategoryDialog.SelectionListener listener) {
        this.selectionListener = listener;
    }

    public static class CategoryHolder extends RecyclerView.ViewHolder {
        public TextView dateText;

        public CategoryHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.date_text);
        }
    }

    public CategoryHolder createCategoryHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mark_category, parent, false);
        return new CategoryHolder(view);
    }

    /**
     * Picks the pressed or plain style by checking whether the category id is in selectedIds, then
     * stores the adapter position in the view tag so the click handler can find the right category
     * after the holder is reused for another row.
     */
    public void bindCategory(CategoryHolder holder, int position) {
        MovieCategoryInfo category = categories.get(position);
        holder.dateText.setText(category.getName());
        if (selectedIds.contains(category.getId())) {
            holder.dateText.setBackgroundResource(R.drawable.movie_mark_category_press);
            holder.dateText.setTextColor(Color.parseColor("#FFB400"));
        } else {
            holder.dateText.setBackgroundResource(R.drawable.movie_mark_category_no_press);
            holder.dateText.setTextColor(context.getResources().getColor(R.color.color_black_40));
        }
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap changes nothing, not even the selection.
                if (selectionListener != null) {
                    int position = (int) v.getTag();
                    MovieCategoryInfo category = categories.get(position);
                    int id = category.getId();
                    // Toggles the id: one already present is removed by its index, otherwise it is
                    // appended, so ids stay unique. For example, with [3, 7] selected, tapping id
                    // 7 gives [3] and tapping id 5 gives [3, 5]. remove(int) is the positional
                    // overload here, which is why indexOf runs first.
                    int index = selectedIds.indexOf(id);
                    if (index != -1) {
                        selectedIds.remove(index);
                    } else {
                        selectedIds.add(id);
                    }
                    selectionListener.onCategorySelected(selectedIds);
                    // Only the tapped row is redrawn, because no other row's membership changed.
                    notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((CategoryHolder) holder, position);
    }

    public void setSelectedIds(List<Integer> selectedIds) {
        this.selectedIds = selectedIds;
    }
}
