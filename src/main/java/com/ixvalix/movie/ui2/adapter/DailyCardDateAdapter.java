/*
 * Shows a list of month or year choices for the daily cards, and each entry's check flag decides
 * whether it is highlighted. Tapping an entry tells the OnDateClickListener which month or year
 * was chosen. It then marks that entry as the only checked one and redraws the list. The adapter
 * works on the caller's list objects directly, so the caller also sees the check flags it sets.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.bean.DailyCardDateInfo;

import java.util.List;

public class DailyCardDateAdapter extends RecyclerView.Adapter {

    public interface OnDateClickListener {
        void onMonthSelected(int month);
        void onYearSelected(int year);
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;
        public DateViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.date_text);
        }
    }

    private Context context;
    /**
     * Shared with the caller; getItemCount reads its size, so it must be non-null before the
     * RecyclerView lays out.
     */
    private List<DailyCardDateInfo> dates;
    private OnDateClickListener clickListener;

    public DailyCardDateAdapter(Context context, List<DailyCardDateInfo> dates) {
        this.context = context;
        this.dates = dates;
    }

    public void setDates(List<DailyCardDateInfo> list) {
        dates = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row is a DateViewHolder, because createDateViewHolder is the only factory and item
        // view types are not used.
        bindDateViewHolder((DateViewHolder)holder, position);
    }

    public DateViewHolder createDateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_daily_card_date, parent, false);
        DateViewHolder dateViewHolder = new DateViewHolder(v);
        return dateViewHolder;
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    public void bindDateViewHolder(final DateViewHolder holder, final int position) {
        final DailyCardDateInfo dateInfo = dates.get(position);
        holder.dateText.setText(dateInfo.getDate());

        // Both branches set a background so a recycled view never keeps another entry's highlight.
        if (dateInfo.isCheck()) {
            holder.dateText.setBackgroundResource(R.drawable.mine_movie_already_see_shape);
        }else {
            holder.dateText.setBackgroundResource(R.drawable.mine_movie_no_see_shape);
        }
        holder.dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // Each entry is a month or a year: month entries report getMonth and all
                    // others report getYear.
                    if (dateInfo.isMonth()) {
                        clickListener.onMonthSelected(dateInfo.getMonth());
                    }else {
                        clickListener.onYearSelected(dateInfo.getYear());
                    }
                    // Makes the tapped entry the single checked one; tapping position 2 of 4
                    // clears positions 0, 1 and 3. This runs only when a listener is registered,
                    // so without one a tap changes nothing.
                    for (int i = 0 ; i < getItemCount();i++) {
                        if(i == position) {
                            dates.get(i).setCheck(true);
                        } else {
                            dates.get(i).setCheck(false);
                        }
                    }
                    // A full redraw is needed because the previously checked entry, wherever it
                    // sits, must lose its highlight.
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        clickListener = listener;
    }
}
