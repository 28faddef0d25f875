/*
 * Stores a topic for a tag in TopicCache, built from a tag URL that combines the current API URL,
 * platform, publication id and tag id. Nothing is saved if the cache already holds the tag's key.
 */
package com.solrodor.news.utils

import app.config.AppConfig
import app.data.TopicCache
import com.jaltevio.model.Tag
import com.alsazo.remote.util.UrlBuilder
import config.ConfigRepository
import io.reactivex.Completable

class TagTopicSyncer(private val tacoHelper: TopicCache,
                     private val flavorConfig: AppConfig,
                     private val configRepository: ConfigRepository
) {

    /**
     * One save runs for each API URL emitted, and the Completable finishes only after
     * observeApiUrl completes.
     */
    fun syncTag(compositeTag: Tag): Completable = configRepository
        .observeApiUrl()
        .flatMapCompletable { url -> createTagCompletable(compositeTag, url) }

    private fun createTagCompletable(compositeTag: Tag, url: String) =
        Completable.fromAction { saveTagTopic(url, compositeTag) }

    private fun saveTagTopic(url: String, compositeTag: Tag) {
        val ur = UrlBuilder.buildTagUrl(url, flavorConfig.platform, flavorConfig.publicationId.toString(), compositeTag.id.toString())
        val topic = TopicCache.newTagTopic(compositeTag, ur)
        val tagKey = TopicCache.tagKey(compositeTag.id)
        if (tacoHelper.hasKey(tagKey)) return

        tacoHelper.insertTopic(topic)
    }
}
