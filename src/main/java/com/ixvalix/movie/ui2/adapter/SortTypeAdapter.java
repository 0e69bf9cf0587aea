/*
 * Shows the sort options of a category dialog as a list of labels and highlights the one whose
 * value equals selectedValue. A tap stores that option's value, reports the option to the dialog's
 * SelectionListener and redraws every item, so the old highlight is cleared and the new one drawn.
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
import com.ixvalix.movie.data.bean.SortTypeInfo;
import com.ixvalix.movie.ui2.dialog.MarkMovieCategoryDialog;

import java.util.ArrayList;
import java.util.List;

public class SortTypeAdapter extends RecyclerView.Adapter<SortTypeAdapter.SortTypeHolder> {

    private Context context;
    private List<SortTypeInfo> sortTypes;
    /**
     * Starts at 0, so an option whose value is 0 is highlighted until setSelectedValue is called.
     */
    private int selectedValue;
    private MarkMovieCategoryDialog.SelectionListener listener;

    public SortTypeAdapter(Context context) {
        this.context = context;
        sortTypes = new ArrayList<>();
    }

    public void setSortTypes(List<SortTypeInfo> sortTypes) {
        // Keeps the caller's list itself and redraws everything.
        this.sortTypes = sortTypes;
        notifyDataSetChanged();
    }

    public void setListener(MarkMovieCategoryDialog.SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public SortTypeHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mark_category, viewGroup, false);
        SortTypeHolder holder = new SortTypeHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SortTypeHolder holder, int i) {
        SortTypeInfo item = sortTypes.get(i);
        holder.dateView.setText(item.getName());
        // Matching is by value, not by position, so the highlight follows the option if the list
        // order changes.
        if (item.getValue() == selectedValue) {
            holder.dateView.setBackgroundResource(R.drawable.movie_mark_category_press);
            holder.dateView.setTextColor(Color.parseColor("#FFB400"));
        } else {
            holder.dateView.setBackgroundResource(R.drawable.movie_mark_category_no_press);
            holder.dateView.setTextColor(context.getResources().getColor(R.color.color_black_40));
        }

        // Set before the listener, so a tap reads the position of this bind even on a recycled
        // view.
        holder.itemView.setTag(i);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap neither changes the selection nor redraws.
                if (listener != null) {
                    int position = (int) v.getTag();
                    SortTypeInfo info = sortTypes.get(position);
                    selectedValue = info.getValue();
                    listener.onSortSelected(info);
                    // A full redraw is needed because the item that loses the highlight may be
                    // anywhere in the list.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return sortTypes.size();
    }

    /**
     * Does not redraw; call it before setSortTypes, or notify afterwards, for the highlight to
     * appear.
     */
    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
    }

    public static class SortTypeHolder extends RecyclerView.ViewHolder {
        public TextView dateView;

        public SortTypeHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.date_text);
        }
    }
}
