package com.ixvalix.movie.ui.listener;

import com.ixvalix.movie.data.bean.OpusData;

/**
 * Clicks in a topic entry (opus) row, passed up to the screen that shows the list.
 */
public interface OpusCallback {
    void onOpusLoaded(OpusData opus);

    void onOpusSelected(OpusData opus);

    void onOpusUpdated(OpusData opus, boolean praised);

    void onOpusRemoved(OpusData opus);
}
