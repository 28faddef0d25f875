/*
 * Static setters, one per field, that write an error mapper, SSO service, scheduler provider,
 * login controller and analytics object directly into a LoginOrRegisterActivity; each is a plain
 * assignment, so call order does not matter and a later call overwrites an earlier value.
 */
package com.jaltevio.sso.data.email;

import analytics.SsoAnalytics;

import auth.register.LoginRadiusErrorMapper;

import common.SchedulerProvider;

import injection.InstanceInjector;

import app.login.LoginController;
import app.login.SsoService;

public final class LoginOrRegisterActivityMembersInjector implements InstanceInjector<LoginOrRegisterActivity> {

	/**
	 * Sets errorMapper; a null argument is stored as given.
	 */
	public static void injectHelper(LoginOrRegisterActivity instance, LoginRadiusErrorMapper errorMapper) {
		instance.errorMapper = errorMapper;
	}

	public static void injectConfig(LoginOrRegisterActivity instance, SsoService ssoService) {
		instance.ssoService = ssoService;
	}

	public static void injectTracker(LoginOrRegisterActivity instance, SchedulerProvider schedulerProvider) {
		instance.schedulerProvider = schedulerProvider;
	}

	public static void injectNavigator(LoginOrRegisterActivity instance, LoginController account) {
		instance.account = account;
	}

	public static void injectViewModelFactory(LoginOrRegisterActivity instance, SsoAnalytics analytics) {
		instance.analytics = analytics;
	}
}
