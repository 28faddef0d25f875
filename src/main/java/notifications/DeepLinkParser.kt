package notifications

import android.net.Uri

/**
 * Reads the deep links that push notifications open, such as
 * `<uriSchema>://article?url=https%3A%2F%2Fexample.com%2Fnews%2Fstory-123`: the link's scheme is
 * the app's Airship URI schema and its `url` query parameter is the article to open.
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
     * The article URL the link carries, or null when it has none. Call only for a valid link.
     */
    fun getArticleUrl(uri: Uri?): String? {
        return uri?.getQueryParameter(PARAM_URL)
    }

    companion object {
        private const val PARAM_URL = "url"
    }
}
