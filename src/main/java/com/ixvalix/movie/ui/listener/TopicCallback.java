package com.ixvalix.movie.ui.listener;

import com.ixvalix.movie.data.bean.TopicData;

/**
 * The author avatar of a topic row, or a topic, was clicked.
 */
public interface TopicCallback {
    void onTopicAuthorClicked(TopicData topic);

    void onTopicClicked(TopicData topic);
}
