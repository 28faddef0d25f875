// Stand-in for Google Play services (com.google.android.gms.ads.identifier.AdvertisingIdClient):
// the device's resettable advertising id. With no Play services in this build, the device's id is
// a random UUID made on first request and kept in the app's private preferences, so every later
// request on the device gets the same one; limit-ad-tracking is off. Like the SDK, it refuses to
// run on the main thread.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    private static final String PREFERENCES = "com.google.android.gms.ads.identifier";
    private static final String KEY_ID = "adid";

    private AdvertisingIdClient() {
    }

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, IllegalStateException, GooglePlayServicesNotAvailableException,
            GooglePlayServicesRepairableException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        SharedPreferences preferences =
                context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        synchronized (AdvertisingIdClient.class) {
            String id = preferences.getString(KEY_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                preferences.edit().putString(KEY_ID, id).commit();
            }
            return new Info(id, false);
        }
    }

    public static final class Info {
        private final String advertisingId;
        private final boolean limitAdTrackingEnabled;

        public Info(String advertisingId, boolean limitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return advertisingId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }

        @Override
        public String toString() {
            return "{" + advertisingId + "}" + limitAdTrackingEnabled;
        }
    }
}
