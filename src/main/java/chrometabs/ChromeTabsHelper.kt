package chrometabs

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient

/**
 * Finds the browser that serves Custom Tabs and readies intents for it.
 */
object ChromeTabsHelper {

    /**
     * The package of the default browser if it supports Custom Tabs, else of another one that
     * does; null when none does.
     */
    @JvmStatic
    fun getPackageName(context: Context): String? = CustomTabsClient.getPackageName(context, null)

    /**
     * Points the tab intent at the Custom Tabs browser and names the app as the referrer.
     */
    @JvmStatic
    fun prepare(context: Context, intent: Intent) {
        getPackageName(context)?.let { intent.setPackage(it) }
        intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + context.packageName))
    }
}
