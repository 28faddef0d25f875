package com.solrodor.news.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's page in the Play Store, or on the Play Store web site when no store app is
 * installed.
 */
public final class LayoutHelper {

    private LayoutHelper() {
    }

    public static void initialize(Context context) {
        final String packageName = context.getPackageName();
        try {
            context.startActivity(storeIntent("market://details?id=" + packageName));
        } catch (ActivityNotFoundException e) {
            context.startActivity(storeIntent("https://play.google.com/store/apps/details?id=" + packageName));
        }
    }

    private static Intent storeIntent(String uri) {
        // NEW_TASK, as the context may be the application.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
