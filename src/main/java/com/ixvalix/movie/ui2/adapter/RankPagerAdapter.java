/*
 * Supplies a ViewPager with up to three rank-chart pages followed by a final "more" page. Each
 * chart page builds its own RankAdapter and vertical list from one ResourceChartsExtInfo. A click
 * on a page's more text, or on the final page, goes to the callback's showChartList with the whole
 * chart list, the chosen index and a flag telling which of the two was clicked.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.bean.ResourceChartsExtInfo;
import com.ixvalix.movie.data.bean.ResourceChartsInfo;
import com.ixvalix.movie.ui2.callback.MovieListCallback;

import java.util.List;

public class RankPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * The caller's list is kept by reference. When it is null, only the more page exists.
     */
    private List<ResourceChartsExtInfo> rankList;
    /**
     * Copied into each RankAdapter when its page is created, so it should be set before pages are
     * instantiated. Click handlers read it at click time.
     */
    private MovieListCallback listener;

    public RankPagerAdapter(Context context, List<ResourceChartsExtInfo> rankList) {
        this.context = context;
        this.rankList = rankList;
    }

    @Override
    public int getCount() {
        int rankCount = 0;
        if (rankList != null) {
            // Caps chart pages at three and adds the more page, e.g. 5 charts give 4 pages, 2 give
            // 3, and null gives 1.
            rankCount = rankList.size() > 3 ? 3 : rankList.size();
        }
        //最后一项是显示更多
        return rankCount + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // createPage returns the view it adds, so a page is matched by identity with that view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container,position);
    }
    public View createPage(ViewGroup container, int position) {
        View pageView;
        // Every page but the last binds the chart at the same index in rankList.
        if (position != getCount() - 1) {
            final ResourceChartsExtInfo rankInfo = rankList.get(position);
            ResourceChartsInfo chartsInfo = rankInfo.getResourceChartsVo();
            pageView = View.inflate(context, R.layout.item_main_found_ranks_viewpager, null);
            TextView rankName = (TextView) pageView.findViewById(R.id.ranks_name);
            TextView more = (TextView) pageView.findViewById(R.id.more);
            RecyclerView recyclerView = (RecyclerView) pageView.findViewById(R.id.recyclerview);
            RankAdapter adapter = new RankAdapter(context);
            adapter.setListener(listener);
            adapter.setType(rankInfo.getType());
            adapter.setMovies(rankInfo.getMovieDataVoList());
            adapter.setUsers(rankInfo.getUserInfoVoList());
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            // Nested scrolling is turned off so the inner list does not take part in nested
            // scrolling with its parents.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            rankName.setText(chartsInfo.getName());
            more.setText(chartsInfo.getDesc());
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page index comes from the tag set below and opens that chart, with false
                    // for the flag.
                    int position = (Integer)v.getTag();
                    if (listener != null) {
                        listener.showChartList(rankList, position, false);
                    }
                }
            });
            more.setTag(position);
        } else {
            pageView = LayoutInflater.from(context).inflate(R.layout.item_main_found_ranks_viewpager_more,
                    null);
            pageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int size = rankList.size();
                        // Points at the first chart beyond the three shown, e.g. 5 charts give 2,
                        // and 3 or fewer give 0; it is passed with true for the flag.
                        int selectIndex = size > 3 ? size - 3 : 0;
                        listener.showChartList(rankList, selectIndex, true);
                    }
                }
            });
        }
        // The page is attached here and detached in destroyItem.
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setActionListener(MovieListCallback listener) {
        this.listener = listener;
    }
}
