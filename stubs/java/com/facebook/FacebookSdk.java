// Stand-in for the Facebook SDK (com.facebook.FacebookSdk): holds the application context given to
// sdkInitialize, the auto-log-app-events flag (from the manifest meta-data
// "com.facebook.sdk.AutoLogAppEventsEnabled" or setAutoLogAppEventsEnabled, default true), the
// data processing options, and the executor the SDK runs background work on.
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class FacebookSdk {
    private static final String AUTO_LOG_APP_EVENTS_ENABLED_PROPERTY =
            "com.facebook.sdk.AutoLogAppEventsEnabled";

    private static volatile Context applicationContext;
    private static volatile Boolean autoLogAppEventsEnabled;
    private static volatile List<String> dataProcessingOptions = Collections.emptyList();
    private static volatile Executor executor;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        if (applicationContext != null) {
            return;
        }
        applicationContext = context.getApplicationContext();
        if (autoLogAppEventsEnabled == null) {
            autoLogAppEventsEnabled = readManifestFlag(applicationContext);
        }
    }

    /** The context given to sdkInitialize; before that this throws FacebookException. */
    public static Context getApplicationContext() {
        Context context = applicationContext;
        if (context == null) {
            throw new FacebookException("The SDK has not been initialized, call sdkInitialize first");
        }
        return context;
    }

    public static boolean getAutoLogAppEventsEnabled() {
        Boolean enabled = autoLogAppEventsEnabled;
        return enabled == null || enabled;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }

    /** Options such as "LDU" (limited data use); see Utility.isDataProcessingRestricted. */
    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options == null
                ? Collections.<String>emptyList()
                : Collections.unmodifiableList(Arrays.asList(options.clone()));
    }

    /** Internal: the options last given to setDataProcessingOptions. */
    public static List<String> getDataProcessingOptions() {
        return dataProcessingOptions;
    }

    /** A shared pool of background threads, unless setExecutor gave another executor. */
    public static Executor getExecutor() {
        Executor current = executor;
        if (current == null) {
            synchronized (FacebookSdk.class) {
                if (executor == null) {
                    executor = newDefaultExecutor();
                }
                current = executor;
            }
        }
        return current;
    }

    public static void setExecutor(Executor newExecutor) {
        if (newExecutor == null) {
            throw new NullPointerException("executor");
        }
        executor = newExecutor;
    }

    private static ExecutorService newDefaultExecutor() {
        AtomicInteger count = new AtomicInteger();
        return Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "FacebookSdk-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }

    private static Boolean readManifestFlag(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.containsKey(AUTO_LOG_APP_EVENTS_ENABLED_PROPERTY)) {
                return metaData.getBoolean(AUTO_LOG_APP_EVENTS_ENABLED_PROPERTY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: keep the default
        }
        return null;
    }
}
