/*
 * Holder for rows that show nothing: it keeps the inflated view and binds no data.
 */
package com.ixvalix.movie.ui2.recommend2;

import android.view.View;

import com.ixvalix.movie.ui2.banner.HomeAdapter;
import com.ixvalix.movie.ui2.home.listener.GifStateListener;
import com.ixvalix.movie.ui2.home.listener.ItemActionListener;

public class EmptyViewHolder extends BaseRecommendHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Ignores every argument, so the row keeps whatever its layout draws.
     */
    @Override
    public void bind(Object pData, int position, HomeAdapter adapter, ItemActionListener listener
            , GifStateListener gifListener) {

    }
}
