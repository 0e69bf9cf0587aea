/*
 * Lifecycle hooks a page receives: start, stop and final release.
 */
package com.ixvalix.movie;

/**
 * 页面生命周期处理回调
 */
public interface PageCallback {
    void onStart();

    void onStop();

    void onRelease();
}
