package common

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build

object NetworkUtils {

    /**
     * True when the active network is connected and can carry data. A null context gives false.
     */
    @Suppress("DEPRECATION")
    fun isConnected(context: Context?): Boolean {
        val networkInfo = connectivityManager(context)?.activeNetworkInfo ?: return false
        return networkInfo.isConnected
    }

    /**
     * True when there is an active network that is connected or still connecting.
     */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context?): Boolean {
        val networkInfo = connectivityManager(context)?.activeNetworkInfo ?: return false
        return networkInfo.isConnectedOrConnecting
    }

    /**
     * For example "com.example.newsreader/5.2.0 (Android 14; Google Pixel 8)". Characters a header
     * may not hold are replaced, since OkHttp rejects them.
     */
    fun getUserAgent(appName: String, versionName: String): String {
        val userAgent = "$appName/$versionName (Android ${Build.VERSION.RELEASE}; " +
                "${Build.MANUFACTURER} ${Build.MODEL})"
        return userAgent.map { if (it in ' '..'~') it else '_' }.joinToString("")
    }

    private fun connectivityManager(context: Context?): ConnectivityManager? =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

}
