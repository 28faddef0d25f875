/*
 * Bundles the version code and name, base URL and debug flag as one value type.
 */
package app.config

data class AppInfo(val versionCode: Int, val versionName: String, val baseUrl: String, val isDebug: Boolean)
