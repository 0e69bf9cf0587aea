package com.ixvalix.movie.ui.listener;

import com.ixvalix.movie.data.bean.TopicData;

/**
 * A topic row was opened or removed.
 */
public interface TopicCallback {
    void onTopicSelected(TopicData topic);

    void onTopicRemoved(TopicData topic);
}
