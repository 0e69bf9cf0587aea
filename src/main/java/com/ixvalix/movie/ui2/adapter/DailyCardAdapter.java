/*
 * Feeds a RecyclerView with daily recommendation cards mixed with month title rows, and each
 * item's getDataType decides its row type. onCreateViewHolder inflates a title layout for type 2
 * and a card grid layout for any other type. onBindViewHolder then chooses the binding by the
 * holder's class. Card taps report the whole list and the tapped position to the registered
 * OnCardItemClickListener.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieRecommendDailyCardInfo;

import java.util.ArrayList;
import java.util.List;

public class DailyCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnCardItemClickListener {
        void onCardItemClick(List<MovieRecommendDailyCardInfo> cards, int i);
    }

    /**
     * Holds the month caption of a title row.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleDateText;
        public TitleViewHolder(View itemView) {
            super(itemView);
            titleDateText = (TextView) itemView.findViewById(R.id.title_date);
        }
    }

    /**
     * Holds the card image, its month-day label and the signed marker of a grid cell.
     */
    public static class GridViewHolder extends RecyclerView.ViewHolder {
        public ImageView cardImage;
        public TextView dateText;
        public TextView signIcon;
        public GridViewHolder(View itemView) {
            super(itemView);
            cardImage = (ImageView) itemView.findViewById(R.id.daily_card_image);
            dateText = (TextView) itemView.findViewById(R.id.daily_card_date);
            signIcon = (TextView) itemView.findViewById(R.id.daily_card_issign);
        }
    }

    private Context context;
    /**
     * Starts as an empty list so getItemCount returns 0 before any data arrives.
     */
    private List<MovieRecommendDailyCardInfo> cards;
    private OnCardItemClickListener clickListener;

    public DailyCardAdapter(Context context) {
        this.context = context;
        cards = new ArrayList<>();
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so the caller's later changes to
     * it appear on the next bind.
     */
    public void setCards(List<MovieRecommendDailyCardInfo> list) {
        if (cards != null) {
            cards = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder cardViewHolder;
        // view type 2 is a month title row
        if (viewType == 2) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_daily_card_title, parent, false);
            cardViewHolder = new TitleViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.item_daily_card_grid, parent, false);
            cardViewHolder = new GridViewHolder(v);
        }
        return cardViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder class follows onCreateViewHolder: type 2 items get a TitleViewHolder and all
        // other types get a GridViewHolder.
        if (holder instanceof GridViewHolder) {
            final GridViewHolder gridViewHolder = (GridViewHolder) holder;
            final MovieRecommendDailyCardInfo info = cards.get(position);
            gridViewHolder.dateText.setText(info.getParseMonthDay());
            // Visibility is set in both branches because holders are recycled between signed and
            // unsigned cards.
            if (info.isSign()) {
                gridViewHolder.signIcon.setVisibility(View.VISIBLE);
            }else {
                gridViewHolder.signIcon.setVisibility(View.GONE);
            }
            ImageLoadHelper.loadImageWithPlaceholder(context, gridViewHolder.cardImage, R.drawable.default_movie_cover, info.getWithWordsImageUrl());
            gridViewHolder.cardImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        // Passes the full list with the position, leaving the receiver to look up
                        // the tapped card.
                        clickListener.onCardItemClick(cards, position);
                    }
                }
            });
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            // A title row shows the year-month of the item at its own position, so the list needs
            // a type 2 item wherever a month caption should appear.
            titleViewHolder.titleDateText.setText(cards.get(position).getParseYearMonth());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any data type other than 2 becomes a grid cell.
        return cards.get(position).getDataType();
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public void setOnCardItemClickListener(OnCardItemClickListener listener) {
        clickListener = listener;
    }
}
