package com.ixvalix.movie.ui2.movieranks;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.PageFragment;
import com.ixvalix.common.activity.TabHostFragment;
import com.ixvalix.common.component.tab.TabsView;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.movie.data.bean.ResourceChartsExtInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.ui2.movieranks.userlist.UserRanksFragment;
import com.ixvalix.movie.ui2.movieranks.userlist.UserRanksPresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one tab per chart entry of type 1 or 3; chartList must be set before the tab host asks for titles or
 * fragments.
 */
public class MovieRanksTabsFragment extends TabHostFragment {

    List<ResourceChartsExtInfo> chartList;
    private List<ResourceChartsExtInfo> allCharts;

    public void setChartList(List<ResourceChartsExtInfo> list) {
        allCharts = list;
        if (list == null) {
            chartList = null;
            return;
        }
        chartList = new ArrayList<>();
        for (ResourceChartsExtInfo info : list) {
            if (info.getType() == 1 || info.getType() == 3) {
                chartList.add(info);
            }
        }
    }

    /**
     * A caller's page counts every chart it passed to setChartList; until the tabs exist it is
     * moved to that chart among the kept ones, or to the first tab for a chart left out.
     */
    @Override
    public void selectPage(int page) {
        if (contentLayout == null && allCharts != null && page < allCharts.size()) {
            page = Math.max(chartList.indexOf(allCharts.get(page)), 0);
        }
        super.selectPage(page);
    }

    @Override
    protected String[] getTabTitles() {
        int size = chartList.size();
        String[] titles = new String[size];
        for (int i = 0; i < size; i++) {
            titles[i] = chartList.get(i).getResourceChartsVo().getName();
        }
        return titles;
    }

    @Override
    protected ArrayList<PageFragment> createFragments() {
        ArrayList<PageFragment> list = new ArrayList<>();
        int size = chartList.size();

        for (int i = 0; i < size; i++) {
            // Type 1 charts are movie rankings and type 3 are user rankings; other types are
            // left out by setChartList, so pages line up with the title array.
            if (chartList.get(i).getType() == 1){
                MovieRanksFragment fragment = new MovieRanksFragment();
                fragment.setFuncCode(chartList.get(i).getResourceChartsVo().getFuncCode());
                fragment.setUpdateTime(chartList.get(i).getResourceChartsVo().getUpdateTimeDesc());
                // The presenter attaches itself to the fragment in its constructor, so the
                // instance need not be kept.
                new MovieRanksPresenterImpl(fragment, getActivity());
                list.add(fragment);
            }else if (chartList.get(i).getType() == 3){
                UserRanksFragment fragment = new UserRanksFragment();
                // For user rankings the update-time text is passed as the rank type.
                fragment.setRankType(chartList.get(i).getResourceChartsVo().getUpdateTimeDesc());
                new UserRanksPresenterImpl(fragment, getContext()).setQueryParam(chartList.get(i).getResourceChartsVo().getFuncCode());
                list.add(fragment);
            }

        }


        return list;
    }

    @Override
    protected int getTabStyleResId() {
        return R.layout.tab_ds_found2_item;
    }

    @Override
    protected void onTabsCreated(TabsView tabsView) {
        super.onTabsCreated(tabsView);
        tabsView.setSelectedColor(getResources().getColor(R.color.color_black));
        tabsView.setUnSelectedColor(getResources().getColor(R.color.color_black_50));
        tabsView.setUnderLineDrawable(getResources().getDrawable(R.drawable.shape_yellow_gradient_right));
        tabsView.setUnderLineHeight(getResources().getDimensionPixelSize(R.dimen.dimen_4dp));
        // Centres the underline in each tab: half a tab's width minus 12dp. With a 1080px screen
        // and 3 tabs that is 180px minus 12dp, clamped at 0.
        int widthMargin = DeviceInfo.screenSize[0] / (chartList.size()*2) - getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
        tabsView.setUnderLineMargin(widthMargin >= 0?widthMargin:0);
        // Four tabs or fewer share the width equally; more tabs keep their own widths.
        if(chartList.size() <= 4){
            tabsView.setAequilate(true);
        }
        tabsView.setUnderLinePadding(getResources().getDimensionPixelSize(R.dimen.dimen_6dp));
    }

    @Override
    protected void onPageSelected4(int position) {
        super.onPageSelected4(position);
        EventLogger.logEventWithParam(getActivity(), "rank_tab", "rankTabName", chartList.get(position).getResourceChartsVo().getName());
    }
}
