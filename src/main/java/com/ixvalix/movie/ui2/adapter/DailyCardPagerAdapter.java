/*
 * Supplies ViewPager pages with one image per daily card, loaded from the card's worded image URL
 * with a default cover placeholder. Each page is a freshly inflated view that is added to the
 * container and returned as its own key object. isViewFromObject and destroyItem rely on that key.
 * Tapping a page's image hands its card to the OnCardClickListener.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieRecommendDailyCardInfo;

import java.util.ArrayList;
import java.util.List;

public class DailyCardPagerAdapter extends PagerAdapter {

    public interface OnCardClickListener {
        void onCardClick(MovieRecommendDailyCardInfo card);
    }

    private Context context;
    private List<MovieRecommendDailyCardInfo> cards;
    private OnCardClickListener clickListener;

    /**
     * Keeps the given list itself, and addCards later appends to it, so the caller's list grows
     * too.
     */
    public DailyCardPagerAdapter(Context context, List<MovieRecommendDailyCardInfo> cards) {
        this.context = context;
        this.cards = cards;
    }

    /**
     * Appends rather than replaces, and creates a list first if none was given; a null argument
     * throws from addAll.
     */
    public void addCards(List<MovieRecommendDailyCardInfo> list) {
        if (cards == null) {
            cards = new ArrayList<>();
        }
        cards.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    public MovieRecommendDailyCardInfo getCard(int position) {
        return cards.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The returned view also serves as the page's key object.
        return createCardView(container, position);
    }

    public View createCardView(ViewGroup container, int position) {
        final MovieRecommendDailyCardInfo  card = cards.get(position);
        View v = View.inflate(context, R.layout.item_history_daily_card, null);
        ImageView imageView = (ImageView) v.findViewById(R.id.daily_card_image);

        ImageLoadHelper.loadImageWithPlaceholder(context, imageView, R.drawable.default_movie_cover, card.getWithWordsImageUrl());

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onCardClick(card);
                }
            }
        });

        // The pager expects instantiateItem to attach the page to the container itself.
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This works because the key object is the page view itself.
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        clickListener = listener;
    }
}
