// Stand-in for Urban Airship (com.urbanairship.UAirship): takeOff creates the one instance with its
// PreferenceDataStore, PushManager and AirshipChannel, then hands it to the ready callback;
// shared() returns it. Nothing is registered with Airship's servers.
package com.urbanairship;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.push.PushManager;

import timber.log.Timber;

public class UAirship {
    private static final Object LOCK = new Object();
    private static volatile UAirship sharedAirship;

    private final Application application;
    private final PushManager pushManager;
    private final AirshipChannel channel;

    private UAirship(Application application) {
        this.application = application;
        PreferenceDataStore dataStore = new PreferenceDataStore(application);
        this.pushManager = new PushManager(dataStore);
        this.channel = new AirshipChannel(dataStore);
    }

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    /**
     * Creates the shared instance and calls the callback with it on the main thread (directly when
     * called there). A second takeOff by the same application is logged and ignored, as is a null
     * application or options; another application is another process (each Robolectric test has
     * its own) and takes off anew.
     */
    public static void takeOff(Application application, AirshipConfigOptions options,
                               OnReadyCallback readyCallback) {
        if (application == null || options == null) {
            Timber.e("UAirship.takeOff: application and options are required");
            return;
        }
        final UAirship airship;
        synchronized (LOCK) {
            if (sharedAirship != null && sharedAirship.application == application) {
                Timber.e("UAirship.takeOff: takeOff can only be called once");
                return;
            }
            airship = new UAirship(application);
            sharedAirship = airship;
        }
        Timber.i("UAirship took off (inProduction=%s), channel %s",
                options.inProduction, airship.channel.getId());
        if (readyCallback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            readyCallback.onAirshipReady(airship);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> readyCallback.onAirshipReady(airship));
        }
    }

    /** The instance made by takeOff; before takeOff this throws IllegalStateException. */
    public static UAirship shared() {
        UAirship airship = sharedAirship;
        if (airship == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return airship;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public AirshipChannel getChannel() {
        return channel;
    }
}
