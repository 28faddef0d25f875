// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics): keeps the
// custom keys it is given and logs each key, log message and recorded exception through
// android.util.Log, as there is no Crashlytics server to send them to. One instance per process.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Map<String, String> customKeys = new ConcurrentHashMap<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, int value) {
        setCustomKey(key, Integer.toString(value));
    }

    public void setCustomKey(String key, String value) {
        if (key == null) {
            return;
        }
        customKeys.put(key, value == null ? "" : value);
        Log.i(TAG, String.format("Crashlytics key %s=%s", key, value));
    }

    public void log(String message) {
        Log.i(TAG, String.format("Crashlytics log: %s", message));
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        Log.w(TAG, String.format("Crashlytics non-fatal, keys %s", customKeys), throwable);
    }
}
