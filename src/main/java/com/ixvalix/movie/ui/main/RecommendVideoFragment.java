/*
 * Shows a refreshable list of recommended videos and plays them in one shared SuperPlayer view,
 * which is moved into the card of whichever item is playing. onToggle and loadMore request pages
 * with request codes 0, 1 and 2. onSuccess and onFailure branch on the same codes to fill
 * videoList, advance the paging index and refresh the adapter. Scroll callbacks pick the item that
 * straddles the list's vertical centre and release the player once it scrolls out of view.
 * currentPosition indexes videoList and ties together the player, the network tip and the comment
 * tip. In landscape the player moves to the window's decor view and moves back in portrait, while
 * setPlayState adds up watch time and reports it on stop.
 */
package com.ixvalix.movie.ui.main;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.component.refresh.scrollablelayout.ScrollHelper;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieRecommendDailyVideoInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyVideoInfoGroup;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.RecommendVideoAdapter;
import com.ixvalix.movie.ui.listener.ArticleExViewCallback;
import com.ixvalix.movie.ui.listener.ToggleCallback;
import com.superplayer.library.SuperPlayer;

import java.util.ArrayList;

public class RecommendVideoFragment extends NetStateFragment implements AbsListView.OnScrollListener,ResponseListener,ScrollHelper.ScrollableViewProvider, ToggleCallback ,ArticleExViewCallback,SuperPlayer.a_2,SuperPlayer.d_2{
  private long videoId;
  protected RefreshListView refreshListView;
  private RecommendVideoAdapter adapter;
  private ResponseListener callback;
  /**
   * currentPosition is -1 while no item holds the player and is otherwise an index into videoList.
   * nextStartIndex is the start offset sent with the next load-more request.
   */
  private int currentPosition = -1,nextStartIndex=0,pageSize=20;
  /**
   * playingBeforePause is set by onPageLeave and consumed by onPageEnter. dataLoaded stops a page
   * re-entry from reloading. hasMore mirrors the server's flag from the latest response.
   */
  private boolean playingBeforePause=false,autoPlay = false,hasMore=false,dataLoaded=false;
  /**
   * Non-null only while the player sits in the decor view in landscape; it holds the card
   * container the player must go back to.
   */
  private ViewGroup fullScreenContainer = null;
  /**
   * The comment-count tip added next to the player by r(); null when none is shown.
   */
  private View tipView;
  protected SuperPlayer player;
  private ArrayList<MovieRecommendDailyVideoInfo> videoList = new ArrayList<>();
  /**
   * Set on each page entry.
   */
  private long pauseTime;

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.layout_list_nodiv, null);
    view.setBackgroundColor(getResources().getColor(R.color.color_white_activity_bg2));

    refreshListView = (RefreshListView) view.findViewById(R.id.list);
    // This refresh listener reloads with request code 1. Refresh is switched off again at the end
    // of this method.
    refreshListView.setCanRefresh(true);
    refreshListView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
      @Override
      public void onRefresh() {
        onToggle(true);
      }
    });

    View bottomView = inflater.inflate(R.layout.item_list_bottom, null);
    refreshListView.setCustomNoDataView(bottomView);

    // Enables load-more only once the list has more items than fit on screen. The fragment itself
    // is registered as scroll listener further down and applies the same check in its own
    // onScroll.
    refreshListView.setScrollListener(new AbsListView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem,
                           int visibleItemCount, int totalItemCount) {
        if (totalItemCount > visibleItemCount) {
          refreshListView.setCanLoadMore(true);
          refreshListView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener(){

            @Override
            public void onLoadMore() {
              loadMore();
            }

          });

          refreshListView.setNoMoreData(!hasMore);
        }
      }
    });

    adapter = new RecommendVideoAdapter(getActivity());
    adapter.setListener(this);
    refreshListView.setAdapter(adapter);
    refreshListView.setScrollListener(this);

    refreshListView.setCanRefresh(false);

    // The fragment creates a single player and reuses it for every item; attachPlayerTo and the
    // configuration handler move it between parents rather than creating new ones.
    player = new SuperPlayer(getActivity());
    player.a(false,true);
    setupPlayer();
    return view;
  }

  private void setupPlayer() {
    player.d(true)
        .a(this)
        .a(new SuperPlayer.e_2() {
          @Override
          public void a() {
          }
        })
        .a(new Runnable() {
          // If the player is in fullscreen, only the intercept check runs and the player stays
          // attached; otherwise the card is restored through releasePlayer.
          @Override
          public void run() {
            //播放结束
            if (fullScreenContainer != null) {
              isPageInterceptEnabled();
            } else {
              releasePlayer();
            }
          }
        })
        .a(new SuperPlayer.c_2() {
          @Override
          public void a(int curr, int bufferPercent) {
          }
        })
        .a(new SuperPlayer.b_2() {
          @Override
          public void a(int what, int extra) {
          }
        });

    // The status listener feeds setPlayState, so reported watch time follows the player's own
    // status changes as well as page enter and leave.
    player.setOnStatusChangedListener(new SuperPlayer.g() {
      @Override
      public void a(int status) {
        // Status 3 is logged as a pause event.
        if (3 == status) {
          EventLogger.logEvent(getActivity(), "video_pause");
        }
        // Status codes map straight onto the report states: 2 to STATE_PLAYING, 3 to STATE_PAUSED,
        // 4 to STATE_STOPPED; any other status leaves the report state unchanged.
        if (2 == status) {
          setPlayState(STATE_PLAYING);
        } else if (3 == status) {
          setPlayState(STATE_PAUSED);
        } else if (4 == status) {
          setPlayState(STATE_STOPPED);
        }
      }
    });

    player.setOnControlListener(this);

    player.setScaleType("fitParent");
    // Gives a 16:9 box at full screen width, for example a width of 1080 gives 1080 * 9 / 16 = 607
    // after integer division.
    int height = DeviceInfo.screenSize[0] * 9 / 16;
    player.a(DeviceInfo.screenSize[0], height);
    player.b(false);
    player.c(false);
    player.e(false);
  }

  /**显示热评提示*/
  @Override
  public void r() {
    // The tip is added once at most, and only while the player is attached, to whatever parent
    // the player has at that time.
    if(tipView == null&&player.getParent()!=null){
      // This relies on currentPosition being a valid index into videoList at the moment the tip is
      // requested. No tip is shown when there are no stats or the comment count is zero or below.
      final MovieArticleInfoEx articleEx = videoList.get(currentPosition).getArticleData();
      if(articleEx.getStatData()==null||articleEx.getStatData().getCommentNum()<=0)return;
      tipView = View.inflate(getActivity(),R.layout.item_recommend_video_tip_comment,null);
      TextView tip = (TextView)tipView.findViewById(R.id.tip);
      // The span runs from index 2 to length minus 3, so only the number is coloured. For a count
      // of 15 the text has 7 characters and the span covers indices 2 to 4, which hold "15".
      String text = "围观"+articleEx.getStatData().getCommentNum()+"条热评";
      SpannableStringBuilder spanStr = new SpannableStringBuilder(text);
      spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_yellow)),
          2,
          text.length() - 3,
          Spanned.SPAN_EXCLUSIVE_INCLUSIVE
      );
      tip.setText(spanStr);
      tip.setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View v) {
          onArticleExViewUpdated(articleEx);
        }
      });

      // Added to the player's current parent, so after a move between card and decor view the tip
      // has to be removed and re-added to follow the player.
      ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      ((ViewGroup)player.getParent()).addView(tipView,lp);
    }
  }

  /**移除热评提示*/
  @Override
  public void s() {
    if(tipView!=null){
      if(player.getParent()!=null) {
        ((ViewGroup)player.getParent()).removeView(tipView);
      }
      // Cleared even when the player is detached, so a later r() can add a fresh tip.
      tipView = null;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if(player!=null) {
      player.d();
    }
    // Unregisters this fragment as listener for any load requests still in flight.
    MovieDataManager.getInstance().getUserManager().removeCallbacksOf(this);
  }

  /**进入页面*/
  @Override
  public void onPageEnter(){
    if(!dataLoaded){
      // The first entry triggers the initial load with request code 0. Later entries reuse the
      // loaded list.
      this.onToggle(false);
    }
    // Playback is resumed only if onPageLeave had stopped it, and the flag is cleared so a second
    // entry does not resume twice.
    if(player!=null&&playingBeforePause){
      playingBeforePause = false;
      player.c();
      setPlayState(STATE_PLAYING);
    }
    pauseTime = System.currentTimeMillis();
  }

  /**离开页面*/
  @Override
  public void onPageLeave(){
    if(player!=null&&player.g()){
      player.e();
      playingBeforePause = true;
      setPlayState(STATE_PAUSED);
    }

    int time = (int)(System.currentTimeMillis() - pauseTime);
  }

  /**配置改变*/
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if(player!=null&&player.getParent()!=null) {
      player.onConfigurationChanged(newConfig);
      // In portrait the player leaves the decor view and goes back to slot 0 of the saved card
      // container. The tip is taken down first and re-added afterwards so it ends up beside the
      // player in its new parent.
      if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        player.b(false);
        boolean hasTip = tipView!=null;
        if(hasTip){s();}
        ViewGroup decorView = (ViewGroup)getActivity().getWindow().getDecorView();
        decorView.removeView(player);
        // Without a saved container the player is only removed from the decor view, and the tip is
        // not restored.
        if (fullScreenContainer != null) {
          fullScreenContainer.addView(player,0);
          if(hasTip)r();
          fullScreenContainer = null;
        }
      } else {
        player.b(true);
        // The card container is saved before the player is detached, because portrait mode needs
        // it to put the player back.
        fullScreenContainer = (ViewGroup) player.getParent();
        if (fullScreenContainer != null) {
          boolean hasTip = tipView!=null;
          if(hasTip){s();}
          fullScreenContainer.removeView(player);

          ViewGroup decorView = (ViewGroup)getActivity().getWindow().getDecorView();
          decorView.addView(player);
          if(hasTip)r();
          EventLogger.logEvent(getActivity(), "video_fullscreen");
        }
      }
      // When the page is entered and the player reports status 5 after the move, the card is
      // restored through releasePlayer.
      if (entered && player.getVideoStatus() == 5) {
        releasePlayer();
      }
    }
  }

  @Override
  public boolean isPageInterceptEnabled(){
    if (player != null&&player.f()) {
      return true;
    }
    return false;
  }

  @Override
  protected String getPageName(){
    return "RecommendVideoFragment";
  }

  /**可滚动的view*/
  @Override
  public View getScrollableView(){
    return refreshListView;
  }

  /**重试*/
  @Override
  public void onRetry(){
    super.onRetry();
    this.onToggle(false);
  }

  @Override
  public void onToggle(boolean refresh){
    // Request code 1 means a pull refresh and 0 the initial load; both ask for the first page. The
    // loading state is set only for the initial load, and only when the manager accepted the
    // request.
    if(MovieDataManager.getInstance().getUserManager().loadVideoArticle(refresh ? 1 : 0,this,0,pageSize)){
      if(!refresh){
        setNetState(0);
      }
    }
  }

  public void loadMore(){
    // Request code 2 asks for the page that starts at nextStartIndex.
    MovieDataManager.getInstance().getUserManager().loadVideoArticle(2,this,nextStartIndex,pageSize);
  }

  @Override
  public void onSuccess(Response response){
    int reqType = response.getType();
    if(0==reqType||1==reqType){
      // Codes 0 and 1 replace the whole list, so old positions and the adapter's tags no longer
      // match the previous items.
      videoList.clear();
      MovieRecommendDailyVideoInfoGroup videoInfoGroup = (MovieRecommendDailyVideoInfoGroup)response.getData();
      if(videoInfoGroup.getVideoArticleInfoList()!=null&&videoInfoGroup.getVideoArticleInfoList().size()>0){
        videoList.addAll(videoInfoGroup.getVideoArticleInfoList());
      }
      // The next page starts one page size after the start the server reports. For a reported
      // start of 0 and a pageSize of 20, the next request starts at 20.
      nextStartIndex = videoInfoGroup.getStartIndex()+pageSize;
      hasMore = videoInfoGroup.hasMore();

      if(0==reqType) {
        setNetState(3);
      }else{
        refreshListView.finishRefreshWithMoreFlag(true, hasMore);
      }

      // An empty result overrides the state set just above, so setNetState is called twice in this
      // case.
      if(videoList.size()<=0){
        setNetState(2);
      }

      adapter.setItems(videoList);

      dataLoaded = true;

      if(callback!=null){
        callback.onSuccess(response);
      }

      // The visible-item check waits 300 ms after the adapter gets its items, so the list has time
      // to lay out children that can be measured.
      ThreadUtil.postToMainDelayed(new Runnable() {
        @Override
        public void run() {
          checkVisibleVideo();
        }
      },300);
    }else if(2==reqType){
      MovieRecommendDailyVideoInfoGroup videoInfoGroup = (MovieRecommendDailyVideoInfoGroup)response.getData();
      if(videoInfoGroup.getVideoArticleInfoList()!=null&&videoInfoGroup.getVideoArticleInfoList().size()>0){
        // Load-more pages are merged by id, so an item the server returns again is skipped and not
        // listed twice.
        int size = videoInfoGroup.getVideoArticleInfoList().size();
        for(int i=0;i<size;i++){
          MovieRecommendDailyVideoInfo info = videoInfoGroup.getVideoArticleInfoList().get(i);
          if(!containsVideo(info)){
            videoList.add(info);
          }
        }
      }
      nextStartIndex = videoInfoGroup.getStartIndex()+pageSize;
      hasMore = videoInfoGroup.hasMore();
      refreshListView.finishLoadMoreWithMoreFlag(true, hasMore);

      adapter.setItems(videoList);
    }
  }

  /**
   * A linear scan by id over the whole list, run once per incoming item, so merging costs list
   * size times page size comparisons.
   */
  private boolean containsVideo(MovieRecommendDailyVideoInfo info) {
    int size = videoList.size();
    for(int i=0;i<size;i++){
      if(videoList.get(i).getId()==info.getId()){
        return true;
      }
    }
    return false;
  }

  @Override
  public void onFailure(Response response){
    int reqType = response.getType();
    if(0==reqType){
      // For the initial load, error code 18 gets the same state as an empty result, and any other
      // code gets state 1.
      if(18==response.getCode()){
        setNetState(2);
      } else {
        setNetState(1);
      }

      if(callback!=null){
        callback.onSuccess(response);
      }

    }else if(1==reqType){
      refreshListView.finishRefresh(false);
      if(callback!=null){
        callback.onSuccess(response);
      }
    }else if(2==reqType){
      // A failed load-more keeps the previous hasMore flag, so the user can try loading more
      // again.
      refreshListView.finishLoadMoreWithMoreFlag(false, hasMore);
    }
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

  //=====================list View Scroll==============================
  @Override
  public void onArticleExViewBound(int position, RelativeLayout container) {
    playAt(position, container);
    EventLogger.logEvent(getActivity(), "video_cover");
  }

  /**play at*/
  private void playAt(final int position, final RelativeLayout container) {
    startPlayAt(position, container,false);
  }

  private void startPlayAt(final int position, final RelativeLayout container, final boolean autoPlay) {
    // The restart is skipped only when the same position is requested again and player.g() returns
    // true; any other call restarts the attachment.
    if (!player.g()
        || currentPosition != position) {
      // The previous card is restored before the index moves, because releasePlayer works on the
      // player's current parent.
      if (currentPosition != -1) {
        releasePlayer();
      }
      // startMode is sent with the watch-time report: 1 for starts made from checkVisibleVideo, 0
      // for starts from a bound item view.
      startMode = autoPlay ? 1 : 0;
      // currentPosition is later used as an index into videoList, so the adapter's tag must be a
      // list position, not a server id.
      currentPosition = position;
      // The attachment runs 30 ms later. By then checkPlayerVisibility may have reset
      // currentPosition to -1, or the page may have been left, and in either case nothing is
      // attached.
      ThreadUtil.postToMainDelayed(new Runnable() {
        @Override
        public void run() {
          if (entered &&
              currentPosition != -1) {
            attachPlayerTo(container);
          }
        }
      }, 30);

    }
  }

  private void attachPlayerTo(final RelativeLayout container) {
    // Empties the target card container, then empties the player's old parent completely, which
    // also drops any tip views still attached there.
    container.removeAllViews();
    if(player.getParent()!=null) {
      ((ViewGroup)player.getParent()).removeAllViews();
    }
    player.setVisibility(View.VISIBLE);
    container.addView(player);
    boolean needTip = false;
    // Off WIFI, an overlay with the video length is shown before playing, and the player stays
    // invisible until the user picks an option.
    if(!DeviceInfo.networkType.equalsIgnoreCase("WIFI")){
      needTip = true;
      final View tip = View.inflate(getActivity(), R.layout.item_recommend_video_tip, null);
      TextView timeTxt = (TextView) tip.findViewById(R.id.time);
      // The overlay reads the item at currentPosition when it is built, not when it is clicked.
      String time = videoList.get(currentPosition).getArticleData().getArticleInfo().getLengthStr();
      if(!TextUtils.isEmpty(time)) {
        timeTxt.setVisibility(View.VISIBLE);
        timeTxt.setText("视频时长" + time);
      } else {
        timeTxt.setVisibility(View.GONE);
      }
      // enter1 drops the overlay, restores the card and opens the article page for the current
      // item, after checking it for nulls.
      tip.findViewById(R.id.enter1).setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View v) {
          container.removeView(tip);
          releasePlayer();
          MovieRecommendDailyVideoInfo videoInfo = videoList.get(currentPosition);
          if ( videoInfo != null
              && videoInfo.getArticleData() != null
              && videoInfo.getArticleData().getArticleInfo() != null) {
            AppNavigator.openMovieCritic(getActivity(), videoInfo.getArticleData().getArticleInfo().getId(),videoInfo.getArticleData().getArticleInfo().getContentUrl());
          }

        }
      });

      // enter2 hides the cover and starts the same item that the WIFI branch below starts, except
      // that player.d gets false instead of true.
      tip.findViewById(R.id.enter2).setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View v) {
          container.removeView(tip);
          ViewGroup containerParent = (ViewGroup)container.getParent();
          containerParent.findViewById(R.id.cover).setVisibility(View.INVISIBLE);
          player.setVisibility(View.VISIBLE);
          MovieRecommendDailyVideoInfo info = videoList.get(currentPosition);
          player.d(false);
          player.a(info.getArticleData().getArticleInfo().getTitle());
          player.b(info.getVideoUrl(), null);
          videoId = info.getArticleData().getArticleInfo().getVideoId();
        }
      });
      // The empty click listener makes the overlay take taps, so they do not fall through to the
      // card beneath it.
      tip.setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View v) {
        }
      });
      container.addView(tip);

      player.setVisibility(View.INVISIBLE);
    }else{
      MovieRecommendDailyVideoInfo info = videoList.get(currentPosition);
      player.d(true);
      player.a(info.getArticleData().getArticleInfo().getTitle());
      player.b(info.getVideoUrl(), null);
      videoId = info.getArticleData().getArticleInfo().getVideoId();
    }
    // Every other child of the card is hidden and the container is shown. While the overlay is up,
    // the cover's visibility is left as it is, so it stays visible behind the tip.
    ViewGroup cardView = (ViewGroup)container.getParent();
    int len = cardView.getChildCount();
    for (int i = 0; i < len; i++) {
      View child = cardView.getChildAt(i);
      if (needTip && child.getId() == R.id.cover) {

      } else {
        if (child != container) {
          cardView.getChildAt(i).setVisibility(View.INVISIBLE);
        } else {
          cardView.getChildAt(i).setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**退出play*/
  private void releasePlayer() {
    // The method does nothing when the player has no parent or the parent is empty. It leaves
    // currentPosition unchanged, so callers that need to reset it do so themselves.
    ViewGroup container = (ViewGroup)player.getParent();
    if (container != null && container.getChildCount() > 0) {
      player.e();
      setPlayState(STATE_STOPPED);
      player.setVisibility(View.INVISIBLE);
      // The index advances only past the player, because removing a child shifts the next child
      // into slot i. Afterwards the player is the only child left.
      for (int i = 0; i < container.getChildCount(); ) {
        if (container.getChildAt(i) != player) {
          container.removeView(container.getChildAt(i));
        } else {
          i++;
        }
      }
      //顶层
      ViewGroup cardView = (ViewGroup)container.getParent();
      // Makes every child of the card visible again, which brings back the cover and the other
      // views that attachPlayerTo hid.
      int len = cardView.getChildCount();
      for (int i = 0; i < len; i++) {
        cardView.getChildAt(i).setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
      //找到需要播放的视频
      checkVisibleVideo();
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // Runs on every scroll step, so the player is released as soon as its card moves out of the
    // list's bounds.
    checkPlayerVisibility();
    if (totalItemCount > visibleItemCount) {
      refreshListView.setCanLoadMore(true);
      refreshListView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener(){

        @Override
        public void onLoadMore() {
          loadMore();
        }

      });

      refreshListView.setNoMoreData(!hasMore);
    }
  }

  /**
   * Scans the laid-out children for the first one whose vertical span strictly contains the list's
   * centre line. That child's video container tag gives the adapter position.
   */
  private void checkVisibleVideo() {
    if (null != player) {
      int start = refreshListView.getFirstVisiblePosition();
      int end = refreshListView.getLastVisiblePosition();
      View targetChild = null;
      int[] listViewPos = new int[2];
      refreshListView.getLocationOnScreen(listViewPos);
      // For example, a list at screen y 200 with height 1000 has its centre at 700, and a child at
      // y 500 with height 400 spans 500 to 900 and is chosen.
      int centerY = listViewPos[1] + refreshListView.getHeight() / 2;
      for (int i = 0, len = refreshListView.getChildCount(); i < len; i++) {
        View c = refreshListView.getChildAt(i);
        int pos = refreshListView.getPositionForView(c);
        if (pos >= start && pos <= end) {
          c.getLocationOnScreen(listViewPos);
          if (listViewPos[1] < centerY && centerY < listViewPos[1] + c.getHeight()) {
            targetChild = c;
            break;//find video
          }
        }
      }
      if (targetChild != null) {
        RelativeLayout videoFrame = (RelativeLayout) targetChild.findViewById(R.id.video_container);
        // The tag must be an Integer list position, because it is later used as the index into
        // videoList.
        int position = (Integer) videoFrame.getTag();
        //播放新的
        if (currentPosition != position) {
          // An automatic start needs both a WIFI network and the autoPlay flag set.
          if (DeviceInfo.networkType.equalsIgnoreCase("WIFI") && autoPlay) {
            startPlayAt(position, videoFrame, true);
          }
          // The event is logged whenever the centred item differs from currentPosition, even if
          // playback does not start. So it can repeat on each idle scroll until the item becomes
          // current.
          EventLogger.logEvent(getActivity(), "video_count");
        }
      }
    }
  }

  private void checkPlayerVisibility() {
    if (null != player) {
      int[] listViewPos = new int[2];
      // The player counts as gone when its bottom is at or above the list top, or when its top
      // plus a tenth of its height reaches the list bottom. With a 600-pixel player and a list
      // from 200 to 1200, that means a top at or below -400, or at or beyond 1140.
      refreshListView.getLocationOnScreen(listViewPos);

      int[] playerPos = new int[2];
      player.getLocationOnScreen(playerPos);
      //不可视
      if ((playerPos[1] + player.getHeight()) <= listViewPos[1]
          || (playerPos[1] + player.getHeight() / 10) >= (listViewPos[1] + refreshListView.getHeight())) {
        releasePlayer();
        // The reset lets the same item be picked up again and cancels any attachment still waiting
        // in startPlayAt.
        currentPosition = -1;
      }
    }
  }

//=====================list View Scroll END==============================


  /*--------------------播放数据上报-------------------------*/
  private final int STATE_PLAYING = 2;
  private final int STATE_PAUSED = 3;
  private final int STATE_STOPPED = 4;
  /**
   * Starts at 0, which matches none of the three states, so the first transition to any of them is
   * always processed.
   */
  private int playState = 0;
  /**
   * Zero means no playing period is open, and stop and pause then add nothing.
   */
  private long stateStartTime = 0;
  /**
   * Milliseconds collected from earlier play-then-pause periods of the current video.
   */
  private int accumulatedPlayTime = 0;
  private int startMode;
  private void setPlayState(int state) {
    // Repeated states are ignored, so a second stop never reports twice and a second start never
    // resets the start time.
    if (playState == state) return;
    playState = state;
    if (STATE_PLAYING == playState) {
      // Each resume starts a new period. For example, play at 0 ms, pause at 5000, resume at 8000
      // and stop at 10000 reports 2000 + 5000 = 7000.
      stateStartTime = System.currentTimeMillis();
    }else if (STATE_PAUSED == playState) {
      if (stateStartTime > 0) {
        int currTime = (int) (System.currentTimeMillis() - stateStartTime);
        accumulatedPlayTime += currTime;
      }
    }else if (STATE_STOPPED == playState && stateStartTime > 0) {
      // The report pairs the summed time with videoId, as a string, and startMode.
      int currTime = (int) (System.currentTimeMillis() - stateStartTime) + accumulatedPlayTime;
      MovieDataManager.getInstance().getRecommendManager().addAutoLog(58, 30, videoId + "", 1, 0, currTime, startMode);
      // Zeroing both fields means a stop without a fresh start reports nothing, because the
      // stateStartTime > 0 guard fails.
      stateStartTime = 0;
      accumulatedPlayTime = 0;
    }
  }

//===============comment================================
  @Override
  public void onArticleExViewUpdated(MovieArticleInfoEx articleEx) {
    // Items with at least one comment open the comment screen. Others fall back to the article
    // page when article info is present.
    if(articleEx.getStatData()!=null&&articleEx.getStatData().getCommentNum()>0){
      AppNavigator.openComments(getActivity(), 2, articleEx);
      EventLogger.logEvent(getActivity(), "video_hotcomment");
    }else{
      if(articleEx!=null&&articleEx.getArticleInfo()!=null) {
          AppNavigator.openMovieCritic(getActivity(), articleEx.getArticleInfo().getId(), articleEx.getArticleInfo().getContentUrl());
      }
    }

  }
//===============comment================================END
}
