/*
 * Static setters that assign an adapter provider, field factory, login controller and analytics
 * object to fields of a RegisterEmailActivity; the fields are written directly, so they must stay
 * visible within this package.
 */
package com.jaltevio.sso.data.email;

import analytics.SsoAnalytics;

import injection.InstanceInjector;

import app.login.LoginController;

public final class RegisterEmailActivityMembersInjector implements InstanceInjector<RegisterEmailActivity> {

    public static void injectHelper(RegisterEmailActivity instance, RegisterAdapterProvider adapter) {
        instance.adapter = adapter;
    }

    public static void injectConfig(RegisterEmailActivity instance, RegisterFieldFactory factory) {
        instance.fieldFactory = factory;
    }

    public static void injectNavigator(RegisterEmailActivity instance, LoginController account) {
        instance.account = account;
    }

    public static void injectViewModelFactory(RegisterEmailActivity instance, SsoAnalytics analytics) {
        instance.analytics = analytics;
    }

}
