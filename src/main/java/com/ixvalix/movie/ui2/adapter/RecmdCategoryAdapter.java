/*
 * Shows RecmdCategoryInfo entries as toggleable text chips in a RecyclerView with a single view
 * type, built by createDateViewHolder and filled by bindDateViewHolder. A tap flips that entry's
 * interest flag and refreshes every row. Each bind styles the chip from the flag and reports the
 * flag to an OnInterestChangedListener, so the listener learns of a change when rows are rebound
 * after the refresh, not from the click itself.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.bean.RecmdCategoryInfo;

import java.util.ArrayList;
import java.util.List;

public class RecmdCategoryAdapter extends RecyclerView.Adapter {

    private List<RecmdCategoryInfo> categories;
    private Context context;

    public RecmdCategoryAdapter(Context context) {
        this.context = context;
        this.categories = new ArrayList<>();
    }

    /**
     * Copies entries into the adapter's own list; a null list makes addAll throw a
     * NullPointerException after the old entries are already cleared.
     */
    public void setCategories(List<RecmdCategoryInfo> list) {
        if (this.categories == null) {
            this.categories = new ArrayList<>();
        }
        this.categories.clear();
        this.categories.addAll(list);
        notifyDataSetChanged();
    }

    public RecmdCategoryInfo getCategory(int index) {
        return this.categories.get(index);
    }

    /**
     * 取出item的数量
     */
    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * 初始化视图
     *
     * @param parent
     * @param viewType
     */
    public DateViewHolder createDateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_recmd_category_date, parent, false);
        DateViewHolder holder = new DateViewHolder(itemView);
        return holder;
    }

    /**
     * 绑定数据和View
     *
     * @param holder
     * @param position
     */
    public void bindDateViewHolder(DateViewHolder holder, int position) {
        RecmdCategoryInfo recmdCategoryInfo = categories.get(position);
        holder.dateText.setText(recmdCategoryInfo.getCategoryName());

        // Both branches set the background and the text color, so a recycled holder never keeps
        // the previous entry's style.
        if (recmdCategoryInfo.isInterest()) {
            holder.dateText.setBackgroundResource(R.drawable.yellow_stroke_shape);
            holder.dateText.setTextColor(context.getResources().getColor(R.color.color_ffc904));
        } else {
            holder.dateText.setBackgroundResource(R.drawable.white_stroke_shape);
            holder.dateText.setTextColor(context.getResources().getColor(R.color.color_white_50));
        }

        holder.dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the tag set at bind time; notifyDataSetChanged then
                // rebinds every visible row, restyling this chip and reporting each visible entry
                // again.
                int position = (int) v.getTag();
                RecmdCategoryInfo recmdCategoryInfo = categories.get(position);
                boolean isInterest = !recmdCategoryInfo.isInterest();
                recmdCategoryInfo.setInterest(isInterest);
                notifyDataSetChanged();
            }
        });
        holder.dateText.setTag(position);
        // Called on every bind, so the listener hears each bound entry's current state whenever
        // rows are bound or rebound, not only when a flag changes.
        notifyInterestChanged(recmdCategoryInfo);
    }

    /**
     * ViewHolder将所有的字段进行搜集，搜集为一个个的字段
     */
    public static class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;

        public DateViewHolder(View itemView) {
            super(itemView);
            // Forces full width and wrapped height, replacing the layout params the inflater
            // attached.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            dateText = (TextView) itemView.findViewById(R.id.date_text);
        }
    }

    /**
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDateViewHolder((DateViewHolder) holder, position);
    }

    /**
     * 提供onCreateViewHolder的调用口
     *
     * @param parent
     * @param viewType
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDateViewHolder(parent, viewType);
    }

    /**
     * Maps the entry's current flag to one of the two callbacks; nothing happens without a
     * listener.
     */
    private void notifyInterestChanged(RecmdCategoryInfo recmdCategoryInfo) {
        if (listener != null) {
            if (recmdCategoryInfo.isInterest()) {
                listener.onInterestSelected(recmdCategoryInfo);
            } else {
                listener.onInterestDeselected(recmdCategoryInfo);
            }
        }
    }

    public void setListener(OnInterestChangedListener listener) {
        this.listener = listener;
    }

    private OnInterestChangedListener listener;

    public interface OnInterestChangedListener {
        void onInterestSelected(RecmdCategoryInfo recmdCategoryInfo);

        void onInterestDeselected(RecmdCategoryInfo recmdCategoryInfo);
    }
}
