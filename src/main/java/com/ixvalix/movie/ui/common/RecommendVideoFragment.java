/*
 * Moves one shared video player between the video slots of a scrolling article list, into the
 * window's decor view in landscape, and back again. Subclasses supply each position's title, id,
 * URL and duration text, and they mark articles read. onArticleExViewBound, or scroll autoplay on
 * WiFi, calls playWithAutoFlag, which detaches the player from the previous slot and hands the new
 * slot to showInLayout. Player status callbacks drive setPlayState, which sums watched
 * milliseconds and reports them through StatisticsHandler on stop. setupPlayer must run first,
 * because playWithAutoFlag and showInLayout use the player without a null check.
 */
package com.ixvalix.movie.ui.common;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.movie.AppStorage;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.StatisticsHandler;
import com.ixvalix.movie.ui.listener.ArticleExViewCallback;
import com.superplayer.library.SuperPlayer;

public abstract class RecommendVideoFragment extends NetStateFragment implements
        ArticleExViewCallback, SuperPlayer.d_2 {

    private SuperPlayer player;

    protected abstract String getArticleTitle(int position);

    private boolean paused = false;
    /**
     * List position the player is bound to, or -1 when it is in no slot; playWithAutoFlag compares
     * against it to avoid rebinding the same item.
     */
    private int currentPosition = -1;
    /**
     * When true, onListScrolled starts playback for the centred item on WiFi; otherwise scrolling
     * only logs show events.
     */
    private boolean autoPlayOnWifi = false;
    protected int categoryId = -1;

    /**
     * Slot the player was lifted out of for landscape. Portrait puts the player back into it and
     * then clears it, and the player's Runnable callback checks it.
     */
    private RelativeLayout playerContainer = null;


    /**
     * 1 when the current playback came from scroll autoplay and 0 when it came from an explicit
     * bind; it is sent with each stop report.
     */
    private int autoPlayFlag = 0;

    /**
     * Id of the video last requested for playback, reported on stop.
     */
    private long videoId = 0;

    private int currentState = 0;
    private int statePlaying = 2;
    private int statePaused = 3;
    private int stateStopped = 4;
    private long stateStartTime = 0; //本次播放的开始时间
    /**
     * Milliseconds, truncated to int per segment and summed across play segments until a stop
     * reports and clears them.
     */
    private int accumulatedTime = 0; //累加时间

    /**
     * Builds the player, registers this fragment and the listeners, and sizes the player to the
     * screen width minus two 16dp margins at 16:9. Example: a 1080 px screen with 16dp as 48 px
     * gives 984 x 553, since 984 * 9 / 16 truncates 553.5.
     */
    public void setupPlayer(boolean addFullScreenButton, boolean showTopBar) {
        player = new SuperPlayer(getActivity());
        player.a(addFullScreenButton, showTopBar);
        player.d(true)
                .a(this).a(new SuperPlayer.e_2() {
                    @Override
                    public void a() {
                    }
                }).a(new Runnable() {
                    @Override
                    public void run() {
                        // A non-null playerContainer means the player sits in the decor view, so
                        // it is not detached; otherwise the player is released from its list slot.
                        if (playerContainer != null) {
                            isPageInterceptEnabled();

                        } else {
                            releasePlayer(true);
                        }

                    }
                }).a(new SuperPlayer.c_2() {
                    @Override
                    public void a(int what, int extra) {
                    }
                }).a(new SuperPlayer.b_2() {
                    @Override
                    public void a(int arg0, int arg1) {
                    }
                });
        player.setOnSoundChangedListener(new SuperPlayer.f() {
            @Override
            public void a(boolean isSoundOn) {
                EventLogger.logEvent(getActivity(), "recommend_videowifivoice");
            }
        });
        player.setOnStatusChangedListener(new SuperPlayer.g() {
            @Override
            public void a(int newStatus) {
                // Status 3 is counted as a pause event. Statuses 2, 3 and 4 map to playing, paused
                // and stopped, and any other status leaves the tracked state unchanged.
                if (3 == newStatus) {
                    EventLogger.logEvent(getActivity(), "recommend_videopause"); //暂停次数
                }
                if (2 == newStatus) {
                    setPlayState(statePlaying);
                } else if (3 == newStatus) {
                    setPlayState(statePaused);
                } else if (4 == newStatus) {
                    setPlayState(stateStopped);
                }
            }
        });
        player.setScaleType("fitParent");
        int w = DeviceInfo.screenSize[0] - getResources().getDimensionPixelSize(R.dimen.dimen_16dp) * 2;
        int h = w * 9 / 16;
        player.a(w, h);

        player.b(false);
        player.c(false);
        player.e(false);

        player.a(true, AppStorage.StoragePaths.videoDir);
    }

    @Override
    public void y_() {

    }

    @Override
    public void i() {

    }

    @Override
    public void j() {

    }

    @Override
    public void q() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.d();
        }
    }

    @Override
    public void onPageEnter() {

    }

    @Override
    public void onPageLeave() {
        // Only when player.g() is true: player.e() is called and a pause is recorded, so the
        // running segment is added before the page is left.
        if (player != null && player.g()) {
            player.e();
            paused = true;
            setPlayState(statePaused);
        }
    }

    /**
     * Swaps the player between its list slot and the decor view as the orientation changes. The
     * landscape branch takes the player's current parent as the slot it will return to.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (player == null) {
            return;
        }
        if (player.getParent() == null) {
            //播放器没有被添加到界面上，直接返回
            return;
        }
        player.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            player.b(false);
            ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
            decor.removeView(player);
            if (playerContainer != null) {
                // Index 0 puts the player back beneath any later children of the slot, as in
                // showInLayout, where the player is added before the tip overlay.
                playerContainer.addView(player, 0);
                playerContainer = null;
            }
        } else {

            // Only a RelativeLayout parent is treated as a list slot; any other parent leaves the
            // player where it is and logs nothing.
            if (player.getParent() instanceof RelativeLayout) {
                player.b(true);
                playerContainer = (RelativeLayout) player.getParent();
                if (playerContainer != null) {
                    playerContainer.removeView(player);
                    ViewGroup decorView = (ViewGroup) getActivity().getWindow()
                            .getDecorView();
                    decorView.addView(player);

                    EventLogger.logEvent(getActivity(), "recommend_videofullscreen"); //视频全屏播放次数
                }
            }
        }

        if (entered) {
            if (player.getVideoStatus() == 5) {
                releasePlayer(true);
            }
        }
    }

    @Override
    public boolean isPageInterceptEnabled() {
        if (player != null) {
            return player.f();
        } else {
            return false;
        }
    }

    /**
     * Empties the slot and gives it the player. Off WiFi, a full-size tip overlay covers the slot
     * with the player hidden, and nothing loads until an option is tapped; on WiFi the title and
     * URL load at once. Afterwards every sibling of the slot is hidden, except video_cover while
     * the tip is shown, so the cover stays visible behind the overlay.
     */
    private void showInLayout(final RelativeLayout layout) {
        boolean show4G = true;
        layout.removeAllViews();
        layout.addView(player);

        if (!DeviceInfo.networkType.equalsIgnoreCase("WIFI")) {
            final View tipView = View.inflate(getActivity(), R.layout.item_recommend_video_tip, null);
            TextView time = (TextView) tipView.findViewById(R.id.time);
            if (!TextUtils.isEmpty(getDurationText(currentPosition))) {
                time.setVisibility(View.VISIBLE);
                time.setText("视频时长" + getDurationText(currentPosition));
            } else {
                time.setVisibility(View.GONE);
            }
            tipView.findViewById(R.id.enter1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // First option: removes the tip, detaches the player and marks the article
                    // read, without loading any video.
                    layout.removeView(tipView);
                    removePlayerFromList();
                    markArticleRead(currentPosition);
                    EventLogger.logEventWithParam(getActivity(), "recommend_videonowifiarticle", "articleTitle", getArticleTitle(currentPosition));
                }
            });
            tipView.findViewById(R.id.enter2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Second option: hides the cover with INVISIBLE, so it keeps its space, then
                    // shows the player and loads the current position's URL.
                    layout.removeView(tipView);
                    ViewGroup parentView = (ViewGroup) (layout.getParent());

                    View videoCoverImageView= parentView.findViewById(R.id.video_cover);
                    videoCoverImageView.setVisibility(View.INVISIBLE);

                    player.setVisibility(View.VISIBLE);
                    player.d(false);
                    player.a(getArticleTitle(currentPosition));
                    // A null URL loads nothing, but videoId is still taken for the stop report.
                    if (getVideoUrl(currentPosition) != null) {
                        player.b(getVideoUrl(currentPosition), null);
                    }
                    videoId = getVideoId(currentPosition);
                    EventLogger.logEventWithParam(getActivity(), "recommend_videonowifistillplay", "articleTitle", getArticleTitle(currentPosition));
                }
            });
            // The empty listener consumes taps on the overlay so they don't reach the player
            // beneath.
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            layout.addView(tipView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            player.setVisibility(View.INVISIBLE);
        } else {
            player.d(true);
            show4G = false;
            player.a(getArticleTitle(currentPosition));

            if (getVideoUrl(currentPosition) != null) {
                player.b(getVideoUrl(currentPosition), null);
            }

            videoId = getVideoId(currentPosition);
        }


        ViewGroup parent = (ViewGroup) (layout.getParent());
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            if (show4G && childAt.getId() == R.id.video_cover) {
                continue;
            }

            if (childAt != layout) {
                parent.getChildAt(i).setVisibility(View.INVISIBLE);
            } else {
                parent.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
    }

    private void removePlayerFromList() {
        releasePlayer(false);
    }

    /**
     * Works only when the player's parent has children. It calls player.e(), records a stop, which
     * sends the stats report if any time was tracked, and empties the slot, which also removes a
     * tip overlay. It then makes every child of the item container visible again, undoing
     * showInLayout's hiding. Exceptions are printed and swallowed.
     */
    private void releasePlayer(boolean b) {
        try {
            ViewGroup parent = (ViewGroup) player.getParent();
            if (parent != null && parent.getChildCount() > 0) {
                player.e();
                setPlayState(stateStopped);
                player.setVisibility(View.VISIBLE);
                parent.removeAllViews();
                //*重新将有视频的listitem可见
                ViewGroup itemContainer = (ViewGroup) parent.getParent();
                int childCount = itemContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    itemContainer.getChildAt(i).setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the child whose on-screen span strictly contains the list's vertical centre, then
     * reads its video_container tag as the list position. Example: a list at y 200 that is 1000 px
     * high has its centre at 700; a child at 650 that is 300 px high spans 650 to 950 and is
     * picked.
     */
    public void onListScrolled(ListView listView) {
        if (player == null) {
            return;
        }

        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        int[] location = new int[2];
        listView.getLocationOnScreen(location);
        int centerY = location[1] + listView.getHeight() / 2;

        int childCount = listView.getChildCount();

        View currentItemView = null;
        for (int i = 0; i < childCount; i++) {
            View childAt = listView.getChildAt(i);
            int itemPosition = listView.getPositionForView(childAt);
            if (itemPosition >= firstVisiblePosition && itemPosition <= lastVisiblePosition) {
                childAt.getLocationOnScreen(location);
                if (location[1] < centerY && centerY < location[1] + childAt.getHeight()) {
                    currentItemView = childAt;
                    break;
                }
            }
        }

        if (currentItemView != null) {
            View videoContainer = currentItemView.findViewById(R.id.video_container);
            if (videoContainer != null && videoContainer instanceof FrameLayout) {
                int position = (int) videoContainer.getTag();

                // currentPosition changes only when playback is bound, so these show events are
                // logged on every scroll call while the centred item is not the bound one.
                if(currentPosition != position){

                    if (DeviceInfo.networkType.equalsIgnoreCase("WIFI")) {
                        if (autoPlayOnWifi) {
                            playWithAutoFlag(position, (RelativeLayout) videoContainer, true);
                        }
                        EventLogger.logEventWithParam(getActivity(), "recommend_videowifishow", "articleTitle", getArticleTitle(position));
                    } else {
                        EventLogger.logEventWithParam(getActivity(), "recommend_videonowifishow", "articleTitle", getArticleTitle(position));
                    }
                    EventLogger.logEvent(getActivity(), "recommend_videoallshow");

                }
            }
        }
    }


    /**
     * Detaches the player once it no longer overlaps view vertically; this is skipped in
     * landscape, where the player sits in the decor view. Example: a view from 100 to 600 and a
     * player from 700 to 1000 give 700 > 600, so the player is removed; touching edges still count
     * as overlap.
     */
    public void checkVisibility(View view) {
        if (player == null) {
            return;
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        //播放器与该视图不再重叠时，移除播放器
        int[] locationPlayer = new int[2];
        player.getLocationOnScreen(locationPlayer);

        if (locationPlayer[1] + player.getHeight() < location[1] || locationPlayer[1] > location[1] + view.getHeight()) {
            removePlayerFromList();
            currentPosition = -1;
        }
    }

    /**
     * Starts playback at position with autoPlayFlag 0 and logs play events; the visitor value is
     * "1" when the account manager reports logged out, otherwise "0".
     */
    @Override
    public void onArticleExViewBound(int position, RelativeLayout layout) {
        playAt(position, layout);

        EventLogger.logEventWithParam(getActivity(), "recommend_videonowifiplay", "articleTitle", getArticleTitle(position));

        String[] keyArr = new String[]{"articleTitle", "visitor"};
        String[] valArr = new String[2];
        valArr[0] = getArticleTitle(position);
        valArr[1] = "" + (MovieDataManager.getInstance().getAccountManager().isLoggedOut() ? 1 : 0);
        EventLogger.logEventWithParams(getActivity(), "recommend_videoplay", keyArr, valArr);
    }

    protected abstract void markArticleRead(int position);

    private void playAt(int position, RelativeLayout layout) {
        playWithAutoFlag(position, layout, false);
    }

    /**
     * Returns early when player.g() is true for the same position. Otherwise the previous slot is
     * released first, so its stop report still carries the old videoId and autoPlayFlag before
     * either is overwritten.
     */
    private void playWithAutoFlag(int position, RelativeLayout layout, boolean autoFlag){
        if (player.g() && currentPosition == position) {
            return;
        }
        if (currentPosition != -1) {
            removePlayerFromList();
        }

        autoPlayFlag = 0;
        if(autoFlag){
            autoPlayFlag = 1;
        }

        currentPosition = position;
        showInLayout(layout);
    }

    /**
     * Repeats of the current state are ignored, so a repeated playing status does not restart the
     * segment stamp. Example for stop: 1500 ms accumulated plus a 300 ms running segment reports
     * 1800, then both counters reset.
     */
    private void setPlayState(int state){
        if (currentState == state) {
            return;
        }
        currentState = state;

        if (statePlaying == currentState) {
            stateStartTime = System.currentTimeMillis();
        } else if (statePaused == currentState) {
            if (stateStartTime > 0) {
                // Adds the elapsed segment. For example, a total of 1000 with a 500 ms segment
                // becomes 1500. The start stamp is cleared so paused time is not counted.
                accumulatedTime += (int) (System.currentTimeMillis() - stateStartTime);
                stateStartTime = 0;
            }
        } else if (stateStopped == currentState) {
            // A stop with no running segment and no accumulated time logs nothing.
            if (stateStartTime > 0 || accumulatedTime > 0) {
                accumulatedTime += stateStartTime > 0 ? (int) (System.currentTimeMillis() - stateStartTime) : 0;

                StatisticsHandler statisticsHander =  MovieDataManager.getInstance().getRecommendManager();
                statisticsHander.addAutoLog(58, 29, videoId + "", 1, 0, accumulatedTime, autoPlayFlag);
                if (categoryId != -1) {
                    statisticsHander.addAutoLog(58, categoryId, videoId + "", 1, 0, accumulatedTime, autoPlayFlag);
                }

                stateStartTime = 0;
                accumulatedTime = 0;
            }
        }

    }

    protected abstract long getVideoId(int position);

    /**
     * May return null, in which case no video is loaded.
     */
    protected abstract String getVideoUrl(int position);

    /**
     * A null or empty result hides the duration label on the tip.
     */
    protected abstract String getDurationText(int position);
}
