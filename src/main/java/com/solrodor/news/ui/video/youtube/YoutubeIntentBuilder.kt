/*
 * Collects video and article details through chained setters, each returning this same builder,
 * then turns them into a view intent on the YouTube watch URL. The setters can be called in any
 * order and again later. Build reads whatever values are set at that moment, and only the video id
 * is required.
 */
package com.solrodor.news.ui.video.youtube

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.common.AuthorNameFormatter
import com.jaltevio.model.Author
import com.jaltevio.model.Tag

/**
 * Builds the intent that plays a YouTube video of an article in the YouTube app or the browser.
 * The article details ride along as extras for tracking; unset strings go in as null.
 */
class YoutubeIntentBuilder {
    private var videoId: String? = null
    private var videoTitle: String? = null
    private var articleHeadline: String? = null
    private var articleShortId: String? = null
    /**
     * Defaults to 0 when never set, so the order extra is always written.
     */
    private var orderInParent: Int = 0
    private var topicName: String? = null
    /**
     * With no authors set, the author extra is whatever the formatter makes of an empty list.
     */
    private var authors: List<Author> = emptyList()
    /**
     * Tags without a name are dropped before joining. For example, names "UK", null and "Politics"
     * give "UK,Politics", and an empty list gives "".
     */
    private var tags: List<Tag> = emptyList()

    fun setVideoId(videoId: String?) = apply { this.videoId = videoId }

    fun setVideoTitle(videoTitle: String?) = apply { this.videoTitle = videoTitle }

    fun setArticleHeadline(articleHeadline: String?) = apply { this.articleHeadline = articleHeadline }

    fun setArticleShortId(articleShortId: String?) = apply { this.articleShortId = articleShortId }

    fun setOrderInParent(orderInParent: Int) = apply { this.orderInParent = orderInParent }

    fun setTopicName(topicName: String?) = apply { this.topicName = topicName }

    fun setAuthors(authors: List<Author>) = apply { this.authors = authors }

    fun setTagsList(tags: List<Tag>) = apply { this.tags = tags }

    /**
     * Throws IllegalStateException when no video id was set.
     */
    fun build(context: Context): Intent {
        // Fails before any intent is built. An empty id still passes this check.
        val id = checkNotNull(videoId) { "A YouTube video needs its id." }
        // The id is percent-escaped so it cannot break the query. For example, "a&b" becomes
        // "a%26b".
        return Intent(Intent.ACTION_VIEW, Uri.parse(WATCH_URL + Uri.encode(id)))
                .putExtra("extra_video_id", id)
                .putExtra("video_title", videoTitle)
                .putExtra("article_headline", articleHeadline)
                .putExtra("article_short_id", articleShortId)
                .putExtra("order_in_parent", orderInParent)
                .putExtra("topic_name", topicName)
                .putExtra("author", AuthorNameFormatter.join(authors, ","))
                .putExtra("tags_list", tags.mapNotNull { it.name }.joinToString(","))
    }

    companion object {
        private const val WATCH_URL = "https://www.youtube.com/watch?v="
    }
}
