/*
 * Builds and shows a popup with one row per rating item of a movie, each row holding a source
 * icon, a score and a name. The popup is centered horizontally on the anchor view and shifted
 * upward when it would run past the bottom of the screen.
 */
package com.ixvalix.movie.ui.rating;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.DropDownPopup;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieRateInfo;

public class RatePopup {
    public static void showRatings(Context context, View parentView, MovieInfo info) {
        //显示评分类型列表
        if (info.getMovieIntroInfo().getRatingItemList() == null || info.getMovieIntroInfo().getRatingItemList().size() <= 0) {
            return;
        }
        int yoff = 0;
        MovieRateInfo rate;
        int ratingSize = info.getMovieIntroInfo().getRatingItemList().size();
        View view = View.inflate(context, R.layout.pop_movie_rate, null);
        LinearLayout rateContainer = (LinearLayout)view.findViewById(R.id.movie_rate_container);
        for (int i = 0; i < ratingSize; i ++) {
            rate = info.getMovieIntroInfo().getRatingItemList().get(i);
            View viewItem = View.inflate(context, R.layout.pop_movie_rate_item, null);
            rateContainer.addView(viewItem);
            View star = viewItem.findViewById(R.id.movie_rate_icon2);
            star.setVisibility(View.GONE);
            ImageView icon = (ImageView)viewItem.findViewById(R.id.movie_rate_icon);
            // The icon drawable is looked up by name, so icon "ABC" gives icon_rate_abc;
            // getIdentifier returns 0 when no such drawable exists, which selects the default
            // icon.
            int rateDrawable = context.getResources().getIdentifier("icon_rate_" + rate.getIcon().toLowerCase(), "drawable", context.getPackageName());
            if (rateDrawable > 0) {
                icon.setImageResource(rateDrawable);
            }
            else {
                icon.setImageResource(R.drawable.icon_rate_ixvalix);
            }
            TextView rateView = (TextView)viewItem.findViewById(R.id.movie_rate);
            rateView.setText(rate.getPoint());
            TextView rateName = (TextView)viewItem.findViewById(R.id.movie_rate_name);
            rateName.setText(rate.getName());
        }
        DropDownPopup popup = new DropDownPopup(view);
        int ratePadding = context.getResources().getDimensionPixelSize(R.dimen.dimen_21dp);
        // Width grows with the item count: 3 ratings give 3 × 56dp + 2 × 21dp = 210dp, so xoff,
        // half the anchor width minus 105dp, centers the popup.
        int rateWidth = (ratingSize * context.getResources().getDimensionPixelSize(R.dimen.dimen_56dp)) + (2 * ratePadding);
        int rateHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen_125dp);
        int xoff = parentView.getWidth() / 2 - rateWidth / 2;

        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        // At yoff 0, an anchor at screen y 1700 that is 100 px tall, with a 375 px popup, reaches
        // 2175, past a 1920 screen height, so yoff becomes -475 and moves the popup up by the
        // anchor and popup heights.
        if (location[1] + parentView.getHeight() + yoff + rateHeight > DeviceInfo.screenSize[1]) {
            yoff = -(yoff+ parentView.getHeight() + rateHeight);
            popup.showPopup(parentView, xoff, yoff);
        }
        else {
            popup.showPopup(parentView, xoff, yoff);
        }
    }
}
