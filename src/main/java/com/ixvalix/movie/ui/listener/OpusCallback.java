package com.ixvalix.movie.ui.listener;

import com.ixvalix.movie.data.bean.OpusData;

/**
 * Clicks in a topic entry (opus) row, passed up to the screen that shows the list.
 */
public interface OpusCallback {
    void onOpusClicked(OpusData opus);

    void onOpusAuthorClicked(OpusData opus);

    /**
     * praised comes along with the click, as in ArticleActionCallback.onArticleToggled.
     */
    void onOpusPraiseClicked(OpusData opus, boolean praised);

    void onOpusCommentsClicked(OpusData opus);
}
