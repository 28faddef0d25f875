package app.remoteconfig

import android.content.Context
import io.reactivex.Observable

/**
 * The remote config outside dev mode: holds no values, so every flag reads as off and every number
 * as 0, and it never reports a change.
 */
class NullProvider : RemoteConfig {

  override fun initialize(context: Context, debug: Boolean) {
    // no op
  }

  override fun getBoolean(key: String): Boolean = false

  override fun getLong(key: String): Long = 0L

  override fun observeChanges(): Observable<Any> = Observable.empty()
}
