/*
 * Reads the URL extra, opens it through ChromeTabsController with a plain ACTION_VIEW intent as
 * the fallback, and finishes on every path, so the activity never sets a layout of its own.
 */
package com.solrodor.news.ui.externallink

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import chrometabs.ChromeTabsController
import chrometabs.ChromeTabsHelper
import timber.log.Timber

/**
 * Opens a web link that the app does not handle itself in a Custom Tab (or a browser when no
 * Custom Tabs browser is installed), then finishes.
 */
class ExternalLinkActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra(EXTRA_URL)
        // A missing or empty extra is only logged, and the activity closes without opening
        // anything.
        if (url.isNullOrEmpty()) {
            Timber.w("No url to open")
        } else {
            val uri = Uri.parse(url)
            val tabIntent = CustomTabsIntent.Builder().build()
            ChromeTabsHelper.prepare(this, tabIntent.intent)
            // The lambda runs when no Custom Tab can be used; a missing handler for the view
            // intent is caught and logged, so the code still reaches finish.
            ChromeTabsController.launch(this, tabIntent, uri) { activity, fallbackUri ->
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, fallbackUri))
                } catch (e: ActivityNotFoundException) {
                    Timber.w(e, "No activity can open %s", fallbackUri)
                }
            }
        }
        finish()
    }

    companion object {
        private const val EXTRA_URL = "url"

        /**
         * JvmStatic lets Java callers build the intent as a static call.
         */
        @JvmStatic
        fun newIntent(url: String, context: Context): Intent =
            Intent(context, ExternalLinkActivity::class.java).putExtra(EXTRA_URL, url)
    }
}
