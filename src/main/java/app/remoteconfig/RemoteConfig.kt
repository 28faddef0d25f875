/*
 * Contract for a configuration source that is read as boolean or long values by key, with an
 * observable that signals changes and a companion listing the feature-flag keys.
 */
package app.remoteconfig

import android.content.Context
import io.reactivex.Observable

interface RemoteConfig {

  fun initialize(context: Context, debug: Boolean)

  fun getBoolean(key: String): Boolean

  fun getLong(key: String): Long

  fun observeChanges(): Observable<Any>

  companion object {
    /**
     * Returns the keys of all feature flags.
     */
    fun defaultKeys(): List<String> = listOf(
        "enable_more_articles",
        "enable_tap_tag_teasers",
        "android_enable_text_teasers",
        "enable_teaser_comments"
    )
  }
}
