/*
 * Static setters that let an injector fill the tracker and dispatcher fields of a BaseActivity;
 * the tracker setter must run before onCreate.
 */
package base;

import app.analytics.AnalyticsModule;

import common.SchedulerProvider;

import injection.InstanceInjector;

public final class BaseActivityInjector implements InstanceInjector<BaseActivity> {

    public static void injectTracker(BaseActivity instance, AnalyticsModule tracker) {
        instance.tracker = tracker;
    }

    public static void injectDispatcher(BaseActivity instance, SchedulerProvider dispatcher) {
        instance.dispatcher = dispatcher;
    }
}
