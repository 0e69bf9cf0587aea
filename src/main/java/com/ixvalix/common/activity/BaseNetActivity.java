/*
 * Adds loading, failure and empty-data overlays to BaseActivity. Each setContentView inflates a
 * NetViewFrame holding the loading and failure views, plus a separate empty-data view, and adds
 * both centered over the layout using four overridable margin getters. It then registers for night
 * mode, so the night overlay is added after them. showState and showNoData switch visibility among
 * these views, the refresh button in the failure view calls onRetry, and both overlays consume
 * every touch that reaches them.
 */
package com.ixvalix.common.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvalix.common.AppResources;

/**
 * 封装网络请求出错，重试，以及获取数据中等待UI的显示于重试操作
 */
public class BaseNetActivity extends BaseActivity {

  /**
   * Container from activity_net_layout that holds failView and loadingView; visible for states 0
   * and 1.
   */
  private NetViewFrame netView;
  private View failView;
  private View loadingView;
  /**
   * Sibling overlay of netView, shown for state 2 and by showNoData.
   */
  private View noDataView;

  @Override
  public void setContentView(int layoutResID) {
    // The overlays are built after the layout so they sit above it; calling setContentView again
    // adds another set, and the fields then point to the newest one.
    super.setContentView(layoutResID);
    initNetViews();
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    initNetViews();
  }

  private void initNetViews() {
    LayoutInflater layoutInfalter = LayoutInflater.from(this);
    // Both overlays share these WRAP_CONTENT, centered params; the margin getters return 0 unless
    // a subclass overrides them.
    FrameLayout.LayoutParams layoutParams =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.topMargin = getTopMargin();
    layoutParams.bottomMargin = getBottomMargin();
    layoutParams.leftMargin = getLeftMargin();
    layoutParams.rightMargin = getRightMargin();
    layoutParams.gravity = Gravity.CENTER;
    this.netView =
            (NetViewFrame) layoutInfalter.inflate(AppResources.Layout2.activity_net_layout, null);
    // Starts hidden until showState or showNoData is called.
    this.netView.setVisibility(View.GONE);
    this.failView = this.netView.findViewById(AppResources.Id.net_fail);
    this.failView.findViewById(AppResources.Id.net_refresh).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        BaseNetActivity.this.onRetry();
      }
    });
    this.loadingView = this.netView.findViewById(AppResources.Id.net_loading);
    // The parent is chosen as in BaseActivity's mask: the content container with swipe-back,
    // otherwise the decor view.
    if (isSwipeBackEnabled()) {
      ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).addView(netView, layoutParams);
    } else {
      ((ViewGroup) getWindow().getDecorView()).addView(netView, layoutParams);
    }
    // Returning true consumes touches on the overlay, so they never reach the layout underneath.
    this.netView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View arg0, MotionEvent arg1) {
        return true;
      }
    });

    this.noDataView =
            layoutInfalter.inflate(AppResources.Layout2.activity_net_nodata_layout, null);
    this.noDataView.setVisibility(View.GONE);
    if (isSwipeBackEnabled()) {
      ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).addView(noDataView, layoutParams);
    } else {
      ((ViewGroup) getWindow().getDecorView()).addView(noDataView, layoutParams);
    }
    this.noDataView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View arg0, MotionEvent arg1) {
        return true;
      }
    });
    
    // Runs last, so a stored night flag places the night overlay above both net overlays.
    registerNightDayListener();
  }

  /**
   * Called by the refresh button in the failure view; empty here.
   */
  public void onRetry() {}

  protected int getTopMargin() {
    return 0;
  }

  protected int getBottomMargin() {
    return 0;
  }

  protected int getLeftMargin() {
    return 0;
  }

  protected int getRightMargin() {
    return 0;
  }

  /**
   * 控制显示或隐藏网络加载中、网络错误、空数据状态视图 state == 0 加载数据中 state == 1网络出错显示失败返回视图 state ==
   * 2 网络空数据显示数据为空视图 其它状态隐藏视图
   */
  public void showState(int state) {
    // Each view is changed only when its visibility differs, and interception is switched only
    // when loadingView's visibility actually changes.
    if (state == 0) {
      if (this.netView.getVisibility() != View.VISIBLE) {
        this.netView.setVisibility(View.VISIBLE);
      }
      if (this.failView.getVisibility() != View.GONE) {
        this.failView.setVisibility(View.GONE);
      }
      if (this.loadingView.getVisibility() != View.VISIBLE) {
        this.loadingView.setVisibility(View.VISIBLE);
        this.netView.setInterceptTouchEvent(true);
      }
      if (this.noDataView.getVisibility() != View.GONE) {
        this.noDataView.setVisibility(View.GONE);
      }
    } else if (1 == state) {
      if (this.netView.getVisibility() != View.VISIBLE) {
        this.netView.setVisibility(View.VISIBLE);
      }
      if (this.failView.getVisibility() != View.VISIBLE) {
        this.failView.setVisibility(View.VISIBLE);
      }
      if (this.loadingView.getVisibility() != View.GONE) {
        this.loadingView.setVisibility(View.GONE);
        this.netView.setInterceptTouchEvent(false);
      }
      if (this.noDataView.getVisibility() != View.GONE) {
        this.noDataView.setVisibility(View.GONE);
      }
    } else if (2 == state) {
      // State 2 hides netView entirely and shows the empty-data overlay on its own.
      if (this.netView.getVisibility() != View.GONE) {
        this.netView.setVisibility(View.GONE);
      }
      if (this.failView.getVisibility() != View.GONE) {
        this.failView.setVisibility(View.GONE);
      }
      if (this.loadingView.getVisibility() != View.GONE) {
        this.loadingView.setVisibility(View.GONE);
        this.netView.setInterceptTouchEvent(false);
      }
      if (this.noDataView.getVisibility() != View.VISIBLE) {
        this.noDataView.setVisibility(View.VISIBLE);
      }
    } else {
      // Any other value, for example -1 or 3, hides every overlay.
      if (this.netView.getVisibility() != View.GONE) {
        this.netView.setVisibility(View.GONE);
      }
      if (this.failView.getVisibility() != View.GONE) {
        this.failView.setVisibility(View.GONE);
      }
      if (this.loadingView.getVisibility() != View.GONE) {
        this.loadingView.setVisibility(View.GONE);
        this.netView.setInterceptTouchEvent(false);
      }
      if (this.noDataView.getVisibility() != View.GONE) {
        this.noDataView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Same visibility result as showState(2), plus optional text.
   */
  public void showNoData(String noDataString){
    if (this.netView.getVisibility() != View.GONE) {
      this.netView.setVisibility(View.GONE);
    }
    if (this.failView.getVisibility() != View.GONE) {
      this.failView.setVisibility(View.GONE);
    }
    if (this.loadingView.getVisibility() != View.GONE) {
      this.loadingView.setVisibility(View.GONE);
      this.netView.setInterceptTouchEvent(false);
    }
    if (this.noDataView.getVisibility() != View.VISIBLE) {
      this.noDataView.setVisibility(View.VISIBLE);
      // The text is set only when noDataView was not already visible and the string is non-empty,
      // so a second call while it is shown keeps the first text.
      if (!TextUtils.isEmpty(noDataString)) {
        ((TextView)this.noDataView.findViewById(AppResources.Id.net_nodata_text)).setText(noDataString);
      }
    }
  }
}
