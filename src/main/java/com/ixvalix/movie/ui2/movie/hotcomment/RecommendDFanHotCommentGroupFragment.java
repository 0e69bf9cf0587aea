/*
 * Builds the hot comment page: a tab host with one HotCommentFragment per ordering, and above it a
 * three-column grid of recommendations served by a RecommendGroupPresenter. Each tab fragment gets
 * its own HotCommentListPresenter and its orderBy through arguments. The group presenter is
 * injected by the hosting activity and started on page entry. Recommendation clicks go to the
 * presenter, which calls back showRecommendClicked, and tab changes are logged per position.
 */
package com.ixvalix.movie.ui2.movie.hotcomment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.PageFragment;
import com.ixvalix.common.activity.TabHostFragment;
import com.ixvalix.common.component.recycler.GridSpacingItemDecoration;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.common.component.tab.TabsView;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.movie.MovieApplication;
import com.ixvalix.movie.data.bean.RecommendInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.ui.main.MainActivity;
import com.ixvalix.movie.ui2.adapter.RecommendGroupAdapter;
import com.ixvalix.utils.DensityUtil;

import java.util.ArrayList;

public class RecommendDFanHotCommentGroupFragment extends TabHostFragment implements RecommendGroupContract.RecommendGroupView {

    private RecommendGroupAdapter adapter;
    private LinearLayout tabContainer;

    private String[] tabNames = new String[]{"全部", "电影评论", "影评评论", "话题评论"};
    /**
     * Parallel to tabNames: the tab at index i lists orderBy tabOrderBy[i], so the second tab
     * requests orderBy 2.
     */
    private int[] tabOrderBy = new int[]{0, 2, 1, 3};

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates getLayoutResId and sets up the tabs; the recommendation views
        // are looked up in that layout.
        View view = super.createContentView(inflater, container, savedInstanceState);

        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.recycler);
        tabContainer = (LinearLayout) view.findViewById(R.id.recycler_layout);

        adapter = new RecommendGroupAdapter(getContext());
        // The spacing decoration is given the same column count as the layout manager, with a 14dp
        // gap.
        recycler.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(getContext(), (float) 14), false));
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));

        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The presenter indexes its recommendation list by this adapter position.
                presenter.onRecommendClick(view, position);
            }
        });

        return view;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recommend_dfan_hot_comment_group;
    }

    @Override
    protected int getTabStyleResId() {
        return R.layout.tab_ds_recommend_dfan_item;
    }

    @Override
    protected String[] getTabTitles() {
        return tabNames;
    }

    @Override
    protected ArrayList<PageFragment> createFragments() {
        ArrayList<PageFragment> fragments = new ArrayList<>();

        // One fragment per tab title, so tabNames and tabOrderBy must stay the same length.
        for (int i = 0; i < tabNames.length; i++) {
            HotCommentFragment commentFragment = new HotCommentFragment();

            Bundle bundle = new Bundle();
            bundle.putInt("orderBy", tabOrderBy[i]);
            commentFragment.setArguments(bundle);

            // The presenter attaches itself to the fragment in its constructor, so the fragment
            // has its presenter before it is shown.
            new HotCommentListPresenter(commentFragment, getActivity());
            fragments.add(commentFragment);
        }

        return fragments;
    }

    @Override
    protected void onTabsCreated(TabsView tabs) {
        super.onTabsCreated(tabs);

        tabs.setSelectedColor(getResources().getColor(R.color.color_black));
        tabs.setUnSelectedColor(getResources().getColor(R.color.color_black_50));
        tabs.setUnderLineDrawable(getResources().getDrawable(R.drawable.shape_yellow_gradient_right));
        tabs.setUnderLineHeight(getResources().getDimensionPixelSize(R.dimen.dimen_4dp));
        tabs.setAequilate(true);
        // Margin is half a tab's share of screen width minus 12dp. For example, a 1080px screen
        // with 4 tabs gives 1080 / 8 = 135px minus the 12dp dimension in pixels.
        tabs.setUnderLineMargin(DeviceInfo.screenSize[0] / (tabNames.length * 2) - getResources().getDimensionPixelSize(R.dimen.dimen_12dp));
        tabs.setUnderLinePadding(getResources().getDimensionPixelSize(R.dimen.dimen_6dp));
    }

    @Override
    public void onPageEnter() {
        super.onPageEnter();

        // Starts the recommendation presenter, which calls showLoading and then loadRecommends.
        if (presenter != null && !loaded) {
            presenter.onStart();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // presenter must have been set before the view is destroyed.
        presenter.onRelease();
    }

    private boolean loaded = false;
    private RecommendGroupContract.RecommendGroupPresenter presenter;

    @Override
    public void setPresenter(RecommendGroupContract.RecommendGroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        // The presenter's onStart calls this, so the recommendation request is issued here.
        presenter.loadRecommends(false);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showContent() {
    }

    @Override
    public void setLoading(boolean more) {
    }

    @Override
    public void setState(boolean refresh, boolean hasMore) {
    }

    @Override
    public void setFlags(boolean refresh, boolean hasMore) {
    }

    @Override
    public void showRecommends(ArrayList<RecommendInfo> recommends) {
        // The recommendation area is hidden when the list is null or empty, and also before the
        // adapter exists.
        if (adapter != null && recommends != null && recommends.size() > 0) {
            tabContainer.setVisibility(View.VISIBLE);
            adapter.setRecommends(recommends);
        } else {
            tabContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRecommendClicked(RecommendInfo recommendInfo, int index) {
        // Relies on the application's current activity being a MainActivity. The action is only
        // dispatched when it is non-null.
        MainActivity activity = (MainActivity) ((MovieApplication) getActivity().getApplication()).getCurrentActivity();
        if (activity != null) {
            // Copies the recommendation id into its action parameters before MainActivity handles
            // them.
            recommendInfo.getActParam().setWebviewId(recommendInfo.getId());
            activity.handleActParam(recommendInfo.getActParam());
        }

        // 日志记录
        EventLogger.logEventWithParam(getContext(), "hotcomment_top", "position", "" + (index + 1));
    }

    @Override
    protected void onPageSelected4(int position) {
        // Tab positions 0 to 3 log one event each, in the order of tabNames. Any other position
        // logs nothing.
        super.onPageSelected4(position);

        // 日志记录
        if (position == 0) {
            EventLogger.logEvent(getContext(), "hotcomment_allcomment");
        } else if (position == 1) {
            EventLogger.logEvent(getContext(), "hotcomment_moviecomment");
        } else if (position == 2) {
            EventLogger.logEvent(getContext(), "hotcomment_reviewcomment");
        } else if (position == 3) {
            EventLogger.logEvent(getContext(), "hotcomment_topiccomment");
        }
    }

}
