package com.solrodor.news.ui.topic.detail;

/**
 * injectOnce in TopicDetailActivityBase casts the generated component to this type.
 */
public interface TopicDetailInjector {
    void injectActivity(TopicDetailActivity activity);
}
