/*
 * Shows a column heading: the holder finds the title text view once, and each bind writes the
 * column's title into it.
 */
package com.ixvalix.movie.ui2.recommend2;

import android.view.View;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.bean.main.ColumnInfo;
import com.ixvalix.movie.ui2.banner.HomeAdapter;
import com.ixvalix.movie.ui2.home.listener.GifStateListener;
import com.ixvalix.movie.ui2.home.listener.ItemActionListener;

/**
 * 栏目标题
 */

public class ColumnTitleHolder extends BaseRecommendHolder<ColumnInfo> {

    public TextView titleView;

    public ColumnTitleHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.big_title);
    }

    @Override
    public void bind(ColumnInfo resource, int position, HomeAdapter homeAdapter, ItemActionListener listener, GifStateListener gifListener) {
        // A null column leaves the text from the earlier bind on this recycled holder; the other
        // bind arguments are not used.
        if (resource != null) {
            String title = resource.getTitle();
            titleView.setText(title);
        }
    }
}
