package com.solrodor.news.utils;

import com.coventry.telegraph.BuildConfig;

/**
 * The version the app is built as.
 */
public final class AppInfo {

    private AppInfo() {
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    public static String getAppVersionName() {
        return BuildConfig.VERSION_NAME;
    }
}
