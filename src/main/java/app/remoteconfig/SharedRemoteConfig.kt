/*
 * Backs the configuration contract with a private SharedPreferences file, so values come only from
 * the local setters and initialize does nothing.
 */
package app.remoteconfig

import android.content.Context
import common.RxUtil
import io.reactivex.Observable

class SharedRemoteConfig(context: Context) : RemoteConfig {

  private val prefs = context.getSharedPreferences("remote_configs_dev", Context.MODE_PRIVATE);

  override fun initialize(appContext: Context, debug: Boolean) {
    // no op
  }

  override fun observeChanges(): Observable<Any> {
    // Emits a single notification and then completes, so later setBoolean calls are never
    // signalled.
    return Observable.just(RxUtil.NOTIFICATION)
  }

  fun isDevModeEnabled() = prefs.getBoolean("key_dev_mode_enabled", false)

  fun setDevModeEnabled(enabled: Boolean) = prefs.edit().putBoolean("key_dev_mode_enabled", enabled).apply()

  fun setBoolean(key: String, value: Boolean) {
    prefs.edit().putBoolean(key, value).apply()
  }

  override fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

  /**
   * A missing key reads as false for booleans and -1 for longs; nothing in this class writes
   * longs.
   */
  override fun getLong(key: String): Long = prefs.getLong(key, -1)

  companion object
}
