package com.ixvalix.movie.ui.topic;

/**
 * 话题详情页: the theme topic screen without the web header, which only a "themeUrl" extra adds.
 * It takes the same extras: "topicId", "opusId", "fr" and "isShowShareDialog".
 */
public class TopicDetailActivity extends ThemeTopicActivity {
}
