/*
 * Static setters that assign a scheduler provider, login controller and analytics object to the
 * matching fields of a RegisterActivity; each call simply overwrites its field, so they can run in
 * any order.
 */
package com.jaltevio.sso.data.email;

import analytics.SsoAnalytics;

import common.SchedulerProvider;

import injection.InstanceInjector;

import app.login.LoginController;

public final class RegisterActivityMembersInjector implements InstanceInjector<RegisterActivity> {

    public static void injectTracker(RegisterActivity instance, SchedulerProvider schedulerProvider) {
        instance.schedulerProvider = schedulerProvider;
    }

    public static void injectNavigator(RegisterActivity instance, LoginController account) {
        instance.account = account;
    }

    public static void injectViewModelFactory(RegisterActivity instance, SsoAnalytics analytics) {
        instance.analytics = analytics;
    }
}
