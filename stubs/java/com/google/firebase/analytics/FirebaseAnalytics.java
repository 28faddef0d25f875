// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): logs each event
// (name and parameters), the user id and each user property through android.util.Log, so a run
// shows what was tracked. One instance per process.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, String.format("FirebaseAnalytics event %s %s", name, toMap(params)));
    }

    public void setUserId(String id) {
        Log.i(TAG, String.format("FirebaseAnalytics user id %s", id));
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, String.format("FirebaseAnalytics user property %s=%s", name, value));
    }

    private static Map<String, Object> toMap(Bundle params) {
        Map<String, Object> map = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                map.put(key, params.get(key));
            }
        }
        return map;
    }
}
