package com.ixvalix.movie.ui.listener;

import com.ixvalix.movie.data.bean.RecommendInfo;

/**
 * A recommendation banner item was clicked.
 */
public interface RecommendCallback {
    void onRecommendClicked(RecommendInfo recommend);
}
