package common

import android.content.Context

/**
 * True when the device has a connected network that can carry data.
 */
fun isOnline(context: Context?): Boolean = NetworkUtils.isConnected(context)
