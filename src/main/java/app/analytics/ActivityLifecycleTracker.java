package app.analytics;

import android.app.Activity;
import android.os.Bundle;

/**
 * Receives the lifecycle of every screen built on BaseActivity, which forwards each of its own
 * callbacks here.
 */
public interface ActivityLifecycleTracker {
    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);
}
