package configuration

import android.content.Context

/**
 * Values of the app configuration kept across launches, in the private "configuration"
 * preferences file.
 */
class ConfigurationStorage(context: Context) {

    private val prefs = context.getSharedPreferences("configuration", Context.MODE_PRIVATE)

    /**
     * Base URL of the list API that tag and author feeds are built on; null until one is stored.
     */
    var listApiUrl: String?
        get() = prefs.getString(KEY_LIST_API_URL, null)
        set(value) = prefs.edit().putString(KEY_LIST_API_URL, value).apply()

    /**
     * The icons version whose font is installed; null until one is.
     */
    var iconsVersion: String?
        get() = prefs.getString(KEY_ICONS_VERSION, null)
        set(value) = prefs.edit().putString(KEY_ICONS_VERSION, value).apply()

    private companion object {
        const val KEY_LIST_API_URL = "list_api_url"
        const val KEY_ICONS_VERSION = "icons_version"
    }
}
