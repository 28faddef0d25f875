package app.analytics

import android.app.Activity
import android.os.Bundle

/**
 * Receives the lifecycle of each screen built on BaseActivity, which forwards its onCreate,
 * onStart, onResume, onPause and onStop here.
 */
interface ActivityLifecycleTracker {

    fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?)

    fun onActivityStarted(activity: Activity)

    fun onActivityResumed(activity: Activity)

    fun onActivityPaused(activity: Activity)

    fun onActivityStopped(activity: Activity)
}
