/*
 * Static setters that write a LoginController into account and an SsoAnalytics into analytics
 * directly on a LoginEmailActivity.
 */
package com.jaltevio.sso.data.email;

import analytics.SsoAnalytics;

import injection.InstanceInjector;

import app.login.LoginController;

public final class LoginEmailActivityMembersInjector implements InstanceInjector<LoginEmailActivity> {
    /**
     * Stores the controller as given, with no null check.
     */
    public static void injectNavigator(LoginEmailActivity instance, LoginController account) {
        instance.account = account;
    }

    public static void injectViewModelFactory(LoginEmailActivity instance, SsoAnalytics analytics) {
        instance.analytics = analytics;
    }
}
