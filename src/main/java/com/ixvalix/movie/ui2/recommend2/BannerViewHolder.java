/*
 * Shows a group of recommend banners as an auto-scrolling pager with a page indicator, and routes
 * taps on a banner. The constructor attaches a BannerAdapter to the pager once. Each bind refills
 * the shared bannerInfos list with the valid banners, gives that list to the adapter, centres the
 * pager and re-registers the page and click listeners, which read the same list. A tap either
 * launches a mini-program directly, asks first through a dialog, or opens the banner's target
 * screen chosen by resource type. The adapter reports computed banner sizes through
 * onSizeComputed, which sets the pager's page interval that findSlot later reads.
 */
package com.ixvalix.movie.ui2.recommend2;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.IndicatorView;
import com.ixvalix.common.component.viewpager.AutoScrollViewPager;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.banner.MovieBannerCallback;
import com.ixvalix.movie.data.bean.GifStartStopState;
import com.ixvalix.movie.data.bean.MovieRecommendBannerInfo;
import com.ixvalix.movie.data.bean.MovieRecommendBannerInfoGroup;
import com.ixvalix.movie.data.bean.WxappParam;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui2.banner.BannerAdapter;
import com.ixvalix.movie.ui2.banner.HomeAdapter;
import com.ixvalix.movie.ui2.dialog.WakeupWxappDialog;
import com.ixvalix.movie.ui2.home.listener.AutoScrollListener;
import com.ixvalix.movie.ui2.home.listener.GifStateListener;
import com.ixvalix.movie.ui2.home.listener.ItemActionListener;
import com.ixvalix.movie.util.FeedStatReporter;
import com.ixvalix.movie.util.WakeupWxappHelper;
import com.ixvalix.movie.util.WxappLauncher;

import java.util.ArrayList;
import java.util.List;

public class BannerViewHolder extends BaseRecommendHolder<MovieRecommendBannerInfoGroup> implements BannerAdapter.BannerSizeCallback {

    private Context context;

    private IndicatorView indicator;
    private BannerAdapter bannerAdapter;
    private AutoScrollViewPager bannerPager;
    /**
     * Valid banners from the latest bind. The page-change listener indexes into this list, so bind
     * clears and refills it in place instead of replacing it.
     */
    private List<MovieRecommendBannerInfo> bannerInfos;

    public BannerViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        bannerInfos = new ArrayList<>();

        // The adapter is attached only here. bind swaps only its data, so a recycled holder reuses
        // the same pager and adapter.
        bannerPager = (AutoScrollViewPager) itemView.findViewById(R.id.movie_banner);
        bannerAdapter = new BannerAdapter(context);
        bannerPager.setAdapter(bannerAdapter);
        indicator = (IndicatorView) itemView.findViewById(R.id.movie_indicator);
    }

    @Override
    public void bind(MovieRecommendBannerInfoGroup t, int position, HomeAdapter adapter, ItemActionListener listener, GifStateListener gifStateListener) {

        // With no group, an empty banner list or no adapter, bind returns early and the pager
        // keeps whatever it showed before.
        if (t == null || t.getDiscoveryBannerList() == null || t.getDiscoveryBannerList().size() <= 0 || bannerAdapter == null) {
            return;
        }

        // A new, empty target list is published to the GIF listener and then handed to the
        // adapter, so both refer to the same list object for this bind.
        GifStartStopState gifState = new GifStartStopState();
        ArrayList<GlideDrawableImageViewTarget> targetList = new ArrayList<>();
        gifState.setChildGlideDrawableImageViewTargets(targetList);
        if (gifStateListener != null) {
            gifStateListener.onGifStateChange(gifState);
        }

        if (bannerInfos != null) {
            // Cleared because a recycled holder may be bound to a different group.
            bannerInfos.clear();
        }

        int count = t.getDiscoveryBannerList().size();
        for (int index = 0; index < count; index++) {
            // Only banners whose isValid returns true are shown. The cast requires every element
            // to be a MovieRecommendBannerInfo.
            MovieRecommendBannerInfo bannerInfo = (MovieRecommendBannerInfo) t.getDiscoveryBannerList().get(index);
            if (bannerInfo.isValid()) {
                bannerInfos.add(bannerInfo);
            }
        }

        bannerAdapter.replaceTargets(targetList);
        bannerAdapter.setBanners(bannerInfos);
        // Registers this holder so the adapter can later call onSizeComputed.
        bannerAdapter.setSizeCallback(this);
        // Starts at the middle of the adapter's count without animation. For example, a count of
        // 300 starts at item 150.
        bannerPager.setCurrentItem(bannerAdapter.getCount() / 2, false);
        bannerPager.startAutoScroll();
        bannerPager.setOffscreenPageLimit(1);
        int pageMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
        bannerPager.setPageMargin(pageMargin);

        indicator.setDrawables(context.getResources().getDrawable(
                R.drawable.shape_indicator_banner_normal),
                context.getResources().getDrawable(
                        R.drawable.shape_indicator_banner_selected));
        indicator.setOffsets(context.getResources().getDimensionPixelSize(
                R.dimen.dimen_4dp));
        // The indicator shows one dot per real banner, and the current dot is the pager item
        // modulo that count: a real count of 3 and item 7 give dot 1. The greater-than-zero check
        // avoids dividing by zero.
        indicator.setCount(bannerAdapter.getRealCount());
        if (bannerAdapter.getRealCount() > 0)
            indicator.setCurrent(bannerPager.getCurrentItem() % bannerAdapter.getRealCount());

        // Replaces any listener from an earlier bind. It reads bannerInfos and the adapter when a
        // page is selected, so it works on the data of the latest bind.
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the looping pager position to a banner index the same way as the initial
                // indicator. The same index is used on bannerInfos, so the adapter's real count
                // must match that list's size.
                int index = bannerPager.getCurrentItem() % bannerAdapter.getRealCount();
                indicator.setCurrent(index);

                MovieRecommendBannerInfo bannerInfo = bannerInfos.get(index);
                int bannerId = bannerInfo.getId();
                // Records a display log and an analytics event with the id of the banner now
                // shown.
                MovieDataManager.getInstance().getRecommendManager().addLog(70, 19, String.valueOf(bannerId), 1, 0);

                // 推荐页面横幅展示
                EventLogger.logEventWithParam(context, "recommend_banner_show115", "bannerId", bannerId + "");
                if (null != bannerPager) {
                    // Auto scroll is started again on every page selection.
                    bannerPager.startAutoScroll();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Forwards the banner, position and source reported by the adapter to onBannerClick.
        bannerAdapter.setClickListener(new MovieBannerCallback() {
            @Override
            public void onBannerClicked(MovieRecommendBannerInfo bannerInfo, int position, int source) {
                onBannerClick(bannerInfo, position, source);
            }
        });
    }

    private void onBannerClick(final MovieRecommendBannerInfo bannerInfo, int position, int source) {
        if (null != bannerInfo) {

            // tryWakeup returns either null or an array holding the notice type at index 0 and a
            // WxappParam at index 1. A null result counts as type 0 and opens the banner target.
            Object[] result = WakeupWxappHelper.tryWakeup(context, bannerInfo.getWakeupWxappType(),
                    bannerInfo.getWakeupWxappParams());
            int noticeType = result == null ? 0 : (int) result[0];
            final WxappParam wxappParam = (WxappParam) (result == null ? null : result[1]);

            // Type 1 asks first: confirming launches the mini-program, declining opens the banner
            // target. Both buttons dismiss the dialog and record its checkbox state before acting.
            if (noticeType == 1 && wxappParam != null) {
                final WakeupWxappDialog.Builder builder = new WakeupWxappDialog.Builder(context);
                builder.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WakeupWxappHelper.recordWakeup(context, builder.isChecked());
                        WxappLauncher.launchMiniProgram(context, wxappParam.getOriid(),
                                wxappParam.getPagepath());
                        EventLogger.logEvent(context, "popup_mp_click_confirm");
                    }
                });
                builder.setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WakeupWxappHelper.recordWakeup(context, builder.isChecked());

                        // open target
                        openBannerTarget(bannerInfo);
                        if (builder.isChecked()) {
                            EventLogger.logEvent(context, "popup_mp_click_close_1");
                        } else {
                            EventLogger.logEvent(context, "popup_mp_click_close_0");
                        }
                    }
                });
                builder.create().show();
                // Logged as soon as the dialog is shown, before the user chooses.
                EventLogger.logEvent(context, "popup_mp_display");

            } else if (noticeType == 2 && wxappParam != null) {
                // wake up directly
                WxappLauncher.launchMiniProgram(context, wxappParam.getOriid(),
                        wxappParam.getPagepath());
            } else {
                // open target
                this.openBannerTarget(bannerInfo);
            }

            // These reports run after every branch, including while the type 1 dialog is still
            // open.
            FeedStatReporter.reportBannerShow(context);
            FeedStatReporter.reportFeedsShow(context);

            if (null != bannerInfo && bannerInfo.getStyle() == 1) {
                EventLogger.logEvent(context, "newfeeds_banner_new_click");
            }
        }
    }

    private void openBannerTarget(MovieRecommendBannerInfo bannerInfo) {
        // Chooses the screen by resource type: 1 critic, 2 review, 3 movie detail, 4 web page from
        // getWebUrl, 5 topic and 8 movie set. Any other type opens nothing.
        if (1 == bannerInfo.getResourceType()) {
            AppNavigator.openMovieCriticFrom(context, bannerInfo.getResourceId(), 52, null);
        } else if (2 == bannerInfo.getResourceType()) {
            AppNavigator.openMovieReview(context, bannerInfo.getResourceId(), null);
        } else if (3 == bannerInfo.getResourceType()) {
            AppNavigator.openMovieDetail(context, bannerInfo.getResourceId());
        } else if (4 == bannerInfo.getResourceType()) {
            AppNavigator.openWebPage(context, bannerInfo.getWebUrl());
        } else if (5 == bannerInfo.getResourceType()) {
            AppNavigator.openTopicDetail(context, bannerInfo.getResourceId());
        }else if (8 == bannerInfo.getResourceType()){
            AppNavigator.openMovieSetMovies(context,bannerInfo.getResourceId());
        }
    }

    @Override
    public void bindAdapterListener(AutoScrollListener autoScrollListener) {
        super.bindAdapterListener(autoScrollListener);
        if (autoScrollListener != null) {
            autoScrollListener.onAutoScroll(bannerPager);
        }
    }

    @Override
    public int findSlot(int position) {
        // Reads the pager's interval for the given position, or returns 0 if the pager view was
        // not found.
        return bannerPager != null ? bannerPager.getPageInterval(position) : 0;
    }

    @Override
    public void onSizeComputed(int minWidth, int minHeight) {
        // Called by the adapter once bind has registered this holder. It stores the computed
        // minimum size as the pager's page interval.
        if (bannerPager != null) {
            bannerPager.setPageInterval(minWidth, minHeight);
        }
    }
}
