package com.ixvalix.movie.ui2.home.listener;

import com.ixvalix.movie.data.bean.GifStartStopState;

/**
 * Collects the start/stop handle of each GIF a feed holder loads.
 */
public interface GifStateListener {

    void onGifStateChange(GifStartStopState gifState);
}
