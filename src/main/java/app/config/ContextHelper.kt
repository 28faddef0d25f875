package app.config

import android.content.Context
import common.NetworkUtils

/**
 * Answers connectivity questions from the application context.
 */
class ContextHelper(context: Context) : ConnectivityChecker {

    private val appContext: Context = context.applicationContext ?: context

    override val isConnected: Boolean
        get() = NetworkUtils.isConnected(appContext)
}
