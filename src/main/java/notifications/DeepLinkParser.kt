package notifications

import android.net.Uri

/**
 * Reads the deep links that push notifications open, such as `<uriSchema>://article?url=101`:
 * the link's scheme is the app's Airship URI schema and its `url` query parameter is the article to
 * open, by the id the article screen takes (SingleArticleActivity.buildIntentForArticleId).
 */
class DeepLinkParser(private val uriSchema: String) {

    /**
     * A link is valid when it is present, hierarchical and uses the app's schema (compared
     * without regard to case).
     */
    fun isValid(uri: Uri?): Boolean {
        return uri != null && uri.isHierarchical && uriSchema.equals(uri.scheme, ignoreCase = true)
    }

    /**
     * The article the link carries (its id), or null when it has none. Call only for a valid link.
     */
    fun getArticleUrl(uri: Uri?): String? {
        return uri?.getQueryParameter(PARAM_URL)
    }

    companion object {
        private const val PARAM_URL = "url"
    }
}
