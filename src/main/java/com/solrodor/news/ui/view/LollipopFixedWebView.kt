package com.solrodor.news.ui.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A WebView that can be inflated on Android 5.0-5.1, whose WebView crashes when created with an
 * AppCompat context that overrides the configuration: it is created with the application's
 * configuration there.
 */
open class LollipopFixedWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(fixedContext(context), attrs, defStyleAttr) {

    companion object {
        private fun fixedContext(context: Context): Context {
            val sdk = android.os.Build.VERSION.SDK_INT
            return if (sdk == 21 || sdk == 22) {
                context.createConfigurationContext(Configuration())
            } else {
                context
            }
        }
    }
}
