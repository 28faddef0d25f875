package com.solrodor.news.ui.topic.main.fragment;

/**
 * The fragment component's entry for the topics pager. TopicsPagerFragment injects no fields: its
 * view model comes from the component's view model factory.
 */
public interface TopicsFragmentInjector {
}
