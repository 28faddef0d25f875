/*
 * Builds a TaboolaConfig from app resources plus the advertising id stream. The config is enabled
 * only when the taboola_enabled flag is true and the publisher id string is not empty. The
 * publisher URL is built from the recommendations URL and the publisher id.
 */
package app.taboola2

import android.content.Context
import android.text.TextUtils
import app.recommend.RecommendationUrls
import com.coventry.telegraph.R
import com.solrodor.news.utils.AdvertisingIdHelper
import taboola.TaboolaConfig

object TaboolaConfigFactory {
    fun createConfig(context: Context, advertisingIdHelper: AdvertisingIdHelper): TaboolaConfig {
        val resources = context.resources
        // singleOrError turns the id stream into a Single that fails if the stream emits no item
        // or more than one.
        val adIdMaybe = advertisingIdHelper.observeId().singleOrError()

        // TextUtils.isEmpty treats both null and "" as empty.
        val isEnabled = (
                resources.getBoolean(R.bool.taboola_enabled)
                        && !TextUtils.isEmpty(resources.getString(R.string.taboola_publisher_id))
                )

        return TaboolaConfig(
            enabled = isEnabled,
            apiKey = resources.getString(R.string.taboola_api_key),
            publisherId = resources.getString(R.string.taboola_publisher_id),
            adIdMaybe = adIdMaybe,
            publisherUrl = RecommendationUrls.buildPublisherUrl(
                resources.getString(R.string.taboola_recommendations_url),
                resources.getString(R.string.taboola_publisher_id),
            ),
            recommendationPath = resources.getString(R.string.taboola_recommendation_path),
            visibilityPath = resources.getString(R.string.taboola_visibility_path),
        )
    }
}
