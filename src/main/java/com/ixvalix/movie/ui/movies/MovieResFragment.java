/*
 * Shows a movie's videos in a player above a playlist. On the first entry it asks MovieDataManager
 * for up to 10 videos, and on success it fills the playlist, shows the player container and passes
 * the first video to the player. Tapping a row, or the looping Runnable given to the player, moves
 * currentIndex and passes that video to the player. Page enter, leave, destroy and configuration
 * changes are forwarded to the player, and the host activity's top controls are shown or hidden
 * with the orientation.
 */
package com.ixvalix.movie.ui.movies;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.MovieResInfo;
import com.ixvalix.movie.data.bean.MovieResInfoGroup;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.VideoListAdapter;
import com.superplayer.library.SuperPlayer;

import java.util.ArrayList;

public class MovieResFragment extends NetStateFragment implements ResponseListener,SuperPlayer.d_2 {
    /**
     * Root returned by createContentView. initViews looks up all other views through it.
     */
    private View rootView;
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(),R.layout.activity_movie_res,null);
        initViews();

        return rootView;
    }

    @Override
    protected String getPageName() {
        return "MovieResFragment";
    }

    /**
     * Must be set before the first onPageEnter, which sends it with the video request.
     */
    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    /**
     * Read only once in initViews, so it must be set before the view is created.
     */
    public void setShowBackButton(boolean show) {
        this.showBackButton = show;
    }

    @Override
    public void onPageEnter() {
        // Videos are requested only until a load succeeds. The request uses type 0, start 0 and
        // count 10.
        if (!loaded) {
            boolean ret = MovieDataManager.getInstance().getMovieManager().listMovieVideos(0, this, movieId, 0, 10);
            if (ret) {
                setNetState(0);
            }
        }

        // The player calls run on every entry, whether or not the videos were loaded again.
        if (null != player) {
            player.c();
        }
    }

    /**
     * onFailure clears loaded, so re-entering the page here issues the request again.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        onPageEnter();
    }

    @Override
    public void onPageLeave() {
        if (null != player) {
            player.e();
        }
    }

    /**
     * The player is called before the pending responses are dropped and before super.onDestroy
     * runs.
     */
    @Override
    public void onDestroy() {
        if (null != player) {
            player.d();
        }

        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
        super.onDestroy();
    }

    private LinearLayout playerContainer;
    private SuperPlayer player;
    private RefreshListView listView;
    private VideoListAdapter adapter;
    private TextView tipTitle;

    private void initViews() {
        playerContainer = (LinearLayout) rootView.findViewById(R.id.container);
        // Hidden until onSuccess finds at least one video.
        playerContainer.setVisibility(View.GONE);
        View root = View.inflate(getContext(), R.layout.card_video,null);
        // The top padding equals the status bar height, so the player card starts below the status
        // bar.
        root.findViewById(R.id.act_container).setPadding(0,ActivityHelper.getStatusBarHeight(getActivity()),0,0);

        if (showBackButton) {
            root.findViewById(R.id.act_back).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.act_back).setVisibility(View.GONE);
        }
        root.findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().onBackPressed();
            }
        });

        player = (SuperPlayer) root.findViewById(R.id.movie_videoview);
        initPlayer();

        playerContainer.addView(root,0);

        listView = (RefreshListView) rootView.findViewById(R.id.list);
        View blank = View.inflate(getContext(),R.layout.card_blank_10dp,null);
        // Two header views, a blank spacer and the title row, come before the videos. Click
        // positions are therefore shifted by the header count.
        listView.addHeaderView(blank);
        View title = View.inflate(getContext(),R.layout.card_title_style2,null);
        tipTitle = (TextView) title.findViewById(R.id.tip_title);
        listView.addHeaderView(title);
        adapter = new VideoListAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With two headers, a tap at position 2 becomes index 0. A tap on a header gives a
                // negative index and is ignored.
                position -= listView.getHeaderViewsCount();
                if (position >= 0) {
                    MovieResInfo mri = videos.get(position);
                    // Rows without a video URL do not change the player or the selection.
                    if (null != mri && !TextUtils.isEmpty(mri.getVideoUrl())) {
                        player.h();
                        player.a(mri.getVideoTitle());
                        player.b(mri.getVideoUrl(), mri.getImageUrl());

                        currentIndex = position;
                        adapter.setSelectedPosition(currentIndex);
                    }
                }
            }
        });
    }

    /**
     * Called only when videos is not empty, because it reads index 0. It also shows the count in
     * the title, for example "播放列表(3)".
     */
    private void showVideos() {
        MovieResInfo mri = videos.get(0);

        player.a(mri.getVideoTitle());
        player.b(mri.getVideoUrl(), mri.getImageUrl());
        currentIndex = 0;
        tipTitle.setText("播放列表("+videos.size()+")");
        adapter.setItems(videos);
    }


    private void initPlayer() {
        player.d(true)
                .a(this)
                .a(new SuperPlayer.e_2() {
                    @Override
                    public void a() {

                    }
                })
                // play the next video when one finishes, wrapping around to the first
                .a(new Runnable() {
                    @Override
                    public void run() {

                        // The index wraps around. With 3 videos, index 2 becomes 3, then goes back
                        // to 0.
                        currentIndex++;
                        if (currentIndex >= videos.size()) {
                            currentIndex = 0;
                        }
                        MovieResInfo mri = videos.get(currentIndex);

                        player.h();
                        player.a(mri.getVideoTitle());
                        player.b(mri.getVideoUrl(), mri.getImageUrl());
                        adapter.setSelectedPosition(currentIndex);
                    }
                })
                .a(new SuperPlayer.c_2() {
                    @Override
                    public void a(int what, int extra) {
                    }
                })
                .a(new SuperPlayer.b_2() {
                    @Override
                    public void a(int percent, int extra) {
                    }
                });

        player.setScaleType("fitParent");
        int width = DeviceInfo.screenSize[0];
        int height = width * 9 / 16;
        int statusBarHeight = DeviceInfo.debug?DeviceInfo.statusBarHeight*2:0;

        // The player gets 0 and the pixel size of dimen_250dp.
        player.a(0,getResources().getDimensionPixelSize(R.dimen.dimen_250dp));

        player.b(false);
        player.c(false);
        player.e(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != player) {
            player.onConfigurationChanged(newConfig);

            // In portrait the host's back button or top layout is shown. In any other orientation
            // the back button becomes INVISIBLE, so it keeps its space, while the top layout
            // becomes GONE. Other host activities are left as they are.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (getActivity() instanceof MovieResActivity) {
                    ((MovieResActivity) getActivity()).setBackVisibility(View.VISIBLE);
                } else if (getActivity() instanceof MovieImageActivity2) {
                    ((MovieImageActivity2) getActivity()).setTopLayoutVisibility(View.VISIBLE);
                }
            } else {
                if (getActivity() instanceof MovieResActivity) {
                    ((MovieResActivity) getActivity()).setBackVisibility(View.INVISIBLE);
                } else if (getActivity() instanceof MovieImageActivity2) {
                    ((MovieImageActivity2) getActivity()).setTopLayoutVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns true only when the player exists and its f() returns true.
     */
    @Override
    public boolean isPageInterceptEnabled() {
        return null != player && player.f();
    }

    // data
    private ArrayList<MovieResInfo>videos = new ArrayList<>();
    /**
     * Movie whose videos are requested.
     */
    private int movieId;
    /**
     * Defaults to true, so the back button shows unless setShowBackButton(false) is called first.
     */
    private boolean showBackButton=true;
    /**
     * Index into videos of the entry given to the player last. Taps and the looping Runnable
     * change it.
     */
    private int currentIndex = 0;
    /**
     * Set after any successful type 0 response, even an empty one, so an empty result is not
     * fetched again on re-entry.
     */
    private boolean loaded = false;
    ////////////////////以下为ResponseListener////////////////////
    /**
     * 一个接口请求成功处理返回的数据
     *
     * @param response 返回的所有数据
     */
    @Override
    public void onSuccess(Response response) {
        // Only type 0 is handled, which is the one type onPageEnter requests.
        if(response.getType() == 0) {
            videos.clear();
            MovieResInfoGroup group = (MovieResInfoGroup)(response.getData());
            if(group.getVideoList() != null  && group.getVideoList().size() > 0) {
                videos.addAll(group.getVideoList());
            }

            // With videos, the first one is shown along with the container. With none, a no-data
            // message replaces the list and the container is hidden.
            if(videos.size() > 0){
                showVideos();
                setNetState(3);
                if (null != playerContainer) {
                    playerContainer.setVisibility(View.VISIBLE);
                }
            }else{
                showNoData("暂无相关视频，小毒正在努力增加中");
                if (null != playerContainer) {
                    playerContainer.setVisibility(View.GONE);
                }
            }
            loaded = true;
        }
    }

    /**
     * 一个接口请求失败处理返回的数据
     *
     * @param response 返回的所有数据
     */
    @Override
    public void onFailure(Response response) {
        if(response.getType() == 0) {
            setNetState(1);
            // A failed load is not marked as loaded, so retry or entering the page again reloads.
            loaded = false;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // SuperPlayer.d_2
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void y_() {

    }
    /**
     * This callback and the other SuperPlayer.d_2 callbacks around it are empty, so none of them
     * change this fragment's state.
     */
    @Override
    public void i() {

    }
    @Override
    public void j() {

    }
    @Override
    public void q() {

    }
}
