/*
 * When no browser supports Custom Tabs, the URI goes to any app handling ACTION_VIEW. If none
 * exists, only a warning is logged, so the tap does nothing instead of crashing.
 */
package app.articledetail

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import chrometabs.ChromeTabsController
import timber.log.Timber

/**
 * Opens a link in any browser when none supports Custom Tabs.
 */
class ChromeTabsCallback : ChromeTabsController.CustomTabFallback {
    override fun openUri(activity: Activity, uri: Uri) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No app can open %s", uri)
        }
    }
}
