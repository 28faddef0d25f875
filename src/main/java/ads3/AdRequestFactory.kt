package ads3

import com.google.android.gms.ads.admanager.AdManagerAdRequest

/**
 * Builds the Ad Manager requests. Article requests carry the article's id and tags as custom
 * targeting, so the ad server can match adverts to the article.
 */
object AdRequestFactory {

    private const val KEY_TAGS = "tags"
    private const val KEY_ARTICLE_ID = "article_id"
    private const val KEY_POSITION = "pos"

    @JvmStatic
    fun createAdRequest(): AdManagerAdRequest = AdManagerAdRequest.Builder().build()

    @JvmStatic
    fun createArticleAdBannerRequest(allTags: String, articleId: String): AdManagerAdRequest =
        createArticleRequest(allTags, articleId, "banner")

    @JvmStatic
    fun createArticleMpuRequest(allTags: String, articleId: String): AdManagerAdRequest =
        createArticleRequest(allTags, articleId, "mpu")

    private fun createArticleRequest(allTags: String, articleId: String, position: String): AdManagerAdRequest =
        AdManagerAdRequest.Builder()
            .addCustomTargeting(KEY_TAGS, allTags)
            .addCustomTargeting(KEY_ARTICLE_ID, articleId)
            .addCustomTargeting(KEY_POSITION, position)
            .build()
}
