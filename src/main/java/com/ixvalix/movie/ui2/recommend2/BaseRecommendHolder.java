/*
 * Base type for every holder the recommend factory builds. Subclasses render one item of type T in
 * bind. They may also override the two hooks, which do nothing by default, to handle inner clicks
 * and to expose views to an adapter-level listener.
 */
package com.ixvalix.movie.ui2.recommend2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvalix.movie.ui2.banner.HomeAdapter;
import com.ixvalix.movie.ui2.home.listener.AutoScrollListener;
import com.ixvalix.movie.ui2.home.listener.FeedItemMarker;
import com.ixvalix.movie.ui2.home.listener.GifStateListener;
import com.ixvalix.movie.ui2.home.listener.ItemActionListener;

public abstract class BaseRecommendHolder<T> extends RecyclerView.ViewHolder{

    /**
     * Not assigned here. Subclasses store the listener passed to bind so that their click handlers
     * can reach it.
     */
    protected ItemActionListener listener;

    public BaseRecommendHolder(View itemView) {
        super(itemView);
    }

    /**
     * 绑定数据到视图
     */
    public abstract void bind(T t, int position, HomeAdapter adapter, ItemActionListener listener, GifStateListener gifStateListener);

    /**
     * 绑定内部点击事件
     */
    public void bindClickListener(FeedItemMarker marker) {
    }

    /**
     * 给holder中的view 绑定 AdapterListener
     */
    public void bindAdapterListener(AutoScrollListener autoScrollListener) {

    }
}
