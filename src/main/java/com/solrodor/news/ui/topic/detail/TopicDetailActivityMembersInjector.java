/*
 * The constructor keeps one value for each of four fields. injectMembers first writes tracker and
 * dispatcher through BaseActivityInjector, then updateManager and tacoHelper through this class's
 * static setters.
 */
package com.solrodor.news.ui.topic.detail;

import app.analytics.AnalyticsModule;

import app.data.TopicCache;

import articles.ArticleStore;

import base.BaseActivityInjector;

import com.solrodor.news.utils.TacoNotificationSync;

import common.SchedulerProvider;

import dagger.MembersInjector;

import featurediscovery.FeatureDiscoveryManager;

/**
 * Writes TopicDetailActivity's injected fields, its own and those of BaseActivity.
 */
public final class TopicDetailActivityMembersInjector implements MembersInjector<TopicDetailActivity> {
    private final AnalyticsModule tracker;
    private final SchedulerProvider dispatcher;
    private final ArticleStore updateManager;
    private final TopicCache tacoHelper;

    public TopicDetailActivityMembersInjector(AnalyticsModule tracker, SchedulerProvider dispatcher, ArticleStore updateManager, TopicCache tacoHelper) {
        this.tracker = tracker;
        this.dispatcher = dispatcher;
        this.updateManager = updateManager;
        this.tacoHelper = tacoHelper;
    }

    @Override
    public void injectMembers(TopicDetailActivity instance) {
        // The base class's fields are written before the activity's own fields.
        BaseActivityInjector.injectTracker(instance, tracker);
        BaseActivityInjector.injectDispatcher(instance, dispatcher);
        injectUpdateManager(instance, updateManager);
        injectTacoHelper(instance, tacoHelper);
    }

    /**
     * Static setters assign the activity's public JvmField fields directly, so they can be called
     * without an injector instance.
     */
    public static void injectUpdateManager(TopicDetailActivity instance, ArticleStore updateManager) {
        instance.updateManager = updateManager;
    }

    public static void injectTacoHelper(TopicDetailActivity instance, TopicCache tacoHelper) {
        instance.tacoHelper = tacoHelper;
    }

    /**
     * Sets notificationsSubscriber the same way, taking the value as an argument instead of from a
     * field set by the constructor.
     */
    public static void injectNotificationsSubscriber(TopicDetailActivity instance, TacoNotificationSync notificationsSubscriber) {
        instance.notificationsSubscriber = notificationsSubscriber;
    }

    public static void injectFeatureDiscoveryManager(TopicDetailActivity instance, FeatureDiscoveryManager featureDiscoveryManager) {
        instance.featureDiscoveryManager = featureDiscoveryManager;
    }
}
