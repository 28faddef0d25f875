/*
 * Idle, or an error carrying either the thrown throwable or the rejected URL.
 */
package app.articledetail

sealed class ArticleLoadState {
    object Idle : ArticleLoadState()
    data class Unknown(val throwable: Throwable) : ArticleLoadState()
    data class InvalidUrl(val url: String) : ArticleLoadState()
}
