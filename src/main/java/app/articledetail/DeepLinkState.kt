/*
 * Outcomes of deep-link handling: two failure kinds the navigator sends to the view, and three
 * article load states.
 */
package app.articledetail

sealed class DeepLinkState {
    sealed class DeepLinkFailure : DeepLinkState() {
        object InvalidUrl : DeepLinkFailure()
        object NoNetwork : DeepLinkFailure()
    }

    sealed class ArticleState : DeepLinkState() {
        object ArticleLoading : ArticleState()
        object ArticleEmpty : ArticleState()
        object ArticleLoaded : ArticleState()
    }
}
