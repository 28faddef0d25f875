package com.solrodor.news.ui.topic.detail;

import app.analytics.AnalyticsModule;

import articles.ArticleStore;

import base.BaseActivityInjector;

import common.SchedulerProvider;

import dagger.MembersInjector;

/**
 * Writes TopicDetailActivity's injected fields, its own and those of BaseActivity.
 */
public final class TopicDetailActivityMembersInjector implements MembersInjector<TopicDetailActivity> {
    private final AnalyticsModule tracker;
    private final SchedulerProvider dispatcher;
    private final ArticleStore updateManager;

    public TopicDetailActivityMembersInjector(AnalyticsModule tracker, SchedulerProvider dispatcher, ArticleStore updateManager) {
        this.tracker = tracker;
        this.dispatcher = dispatcher;
        this.updateManager = updateManager;
    }

    @Override
    public void injectMembers(TopicDetailActivity instance) {
        BaseActivityInjector.injectTracker(instance, tracker);
        BaseActivityInjector.injectDispatcher(instance, dispatcher);
        injectUpdateManager(instance, updateManager);
    }

    public static void injectUpdateManager(TopicDetailActivity instance, ArticleStore updateManager) {
        instance.updateManager = updateManager;
    }
}
