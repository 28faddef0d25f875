package events

import android.app.Activity

/**
 * Asks for an article to be opened from the given activity, which is finished once the article
 * screen has started. articleId is the article's id, as the link carried it.
 */
class ArticleOpenEvent(
    val activity: Activity,
    val articleId: String
)
