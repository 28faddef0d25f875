package utils

import android.app.Activity

object ActivityStateUtils {

    /**
     * True when there is no activity, or it is finishing or destroyed, so its views must no
     * longer be touched.
     */
    @JvmStatic
    fun isDestroyed(activity: Activity?): Boolean =
        activity == null || activity.isFinishing || activity.isDestroyed
}
