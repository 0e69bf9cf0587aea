/*
 * Reports whether the view currently returned by a provider is scrolled to its top, and forwards
 * flings to that view. The provider is asked again on every call, so the view can change between
 * calls. Both isAtTop and fling check the view's type to decide how to act.
 */
package com.ixvalix.component.refresh.scrollablelayout;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

public class ScrollHelper {

    /**
     * Supplies the view to inspect; it may return null, which isAtTop treats as being at the top.
     */
    public interface ScrollableViewProvider {
        View getScrollableView();
    }

    private ScrollableViewProvider scrollableView;

    public void setScrollableView(ScrollableViewProvider scrollableView) {
        this.scrollableView = scrollableView;
    }

    private View getScrollableView() {
        if (scrollableView == null) {
            return null;
        }
        return scrollableView.getScrollableView();
    }

    public boolean isAtTop() {
        View scrollableView = this.getScrollableView();
        boolean isAtTop = true;
        // No provider or no view counts as at the top; a view of a type not listed here throws.
        if (scrollableView == null) {
            isAtTop = true;
        }else if (scrollableView instanceof AdapterView) {
            isAtTop = isAdapterViewAtTop((AdapterView) scrollableView);
        } else if (scrollableView instanceof ScrollView) {
            isAtTop = isScrollViewAtTop((ScrollView) scrollableView);
        } else if (scrollableView instanceof RecyclerView) {
            isAtTop = isRecyclerViewAtTop((RecyclerView) scrollableView);
        } else if (scrollableView instanceof WebView) {
            isAtTop = isWebViewAtTop((WebView) scrollableView);
        } else {
            throw new IllegalStateException("scrollableView must be a instance of AdapterView|ScrollView|RecyclerView");
        }
        return isAtTop;
    }

    private static boolean isRecyclerViewAtTop(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager rvManager = recyclerView.getLayoutManager();
            // Only LinearLayoutManager and its subclasses can be checked; any other layout manager
            // reports not at the top.
            if (rvManager instanceof LinearLayoutManager) {
                int position = ((LinearLayoutManager) rvManager).findFirstVisibleItemPosition();
                View itemView = recyclerView.getChildAt(0);
                // An empty list counts as at the top; otherwise item 0 must be the first visible
                // item and its top edge must be at 0.
                return (itemView == null || (position == 0 && itemView.getTop() == 0));
            }
        }
        return false;
    }

    private static boolean isAdapterViewAtTop(AdapterView adapterView) {
        if (adapterView != null) {
            // It is at the top only when the first visible position is 0 and the first child's top
            // is 0; a list scrolled by 5 px has a child top of -5 and fails.
            int position = adapterView.getFirstVisiblePosition();
            View itemView = adapterView.getChildAt(0);
            return (itemView == null || (position == 0 && itemView.getTop() == 0));
        }
        return false;
    }

    private static boolean isScrollViewAtTop(ScrollView scrollView) {
        if (scrollView != null) {
            // A scroll offset of 0 or less counts as the top.
            return scrollView.getScrollY() <= 0;
        }
        return false;
    }

    private static boolean isWebViewAtTop(WebView webView) {
        if (webView != null) {
            return webView.getScrollY() <= 0;
        }
        return false;
    }

    @SuppressLint("NewApi")
    public void fling(int velocity, int distanceX, int distanceY) {
        View scrollableView = getScrollableView();
        if (scrollableView instanceof AbsListView) {
            AbsListView absListView = (AbsListView) scrollableView;
            // AbsListView.fling exists only from Lollipop, so older releases use smoothScrollBy
            // with the two remaining arguments; the SuppressLint covers this guarded call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                absListView.fling(velocity);
            } else {
                absListView.smoothScrollBy(distanceX, distanceY);
            }
        } else if (scrollableView instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) scrollableView;
            scrollView.fling(velocity);
        } else if (scrollableView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) scrollableView;
            // RecyclerView and WebView flings are vertical only, and views of any other type are
            // ignored.
            recyclerView.fling(0, velocity);
        } else if (scrollableView instanceof WebView) {
            WebView webView = (WebView) scrollableView;
            webView.flingScroll(0, velocity);
        }
    }
}
