/*
 * Loads Discover content from the repository, regrouping it into titled topic groups on tablets,
 * and maps adapter clicks to DiscoverClickResult values. Each click path runs its analytics, and
 * for toggles also the repository update, as a lazy Completable, and emits its result only after
 * that completes. Toggles, JalroDex and followed tags fall back to RegistrationRequired when
 * ssoHandler is not ready. The fragment calls the navigateTo methods after acting on a result.
 */
package app.discover

import android.app.Activity
import common.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.Single
import app.discover.model.ContentItem
import app.discover.model.DiscoverClickEvent
import model.DiscoverClickResult
import model.DiscoverRepository
import ui.FragmentTarget

internal class DiscoverPresenter(
    private val ssoHandler: FragmentTarget,
    private val repository: DiscoverRepository,
    private val navigation: DiscoverNavigation,
    private val analytics: DiscoverAnalytics,
    private val schedulerProvider: SchedulerProvider
) {

    /**
     * Phones get the repository list unchanged; tablets get it regrouped by prepareTabletContent.
     */
    fun getContent(isTablet: Boolean) = repository.getDiscoverTopics().applyTabletLayout(isTablet)

    /**
     * Only emits a result for the caller to act on. Navigation happens separately through
     * navigateTo*. Toggling and the followed screens need ssoHandler.isReady. Opening a topic
     * does not.
     */
    fun handleClick(event: DiscoverClickEvent): Single<DiscoverClickResult> =
        when (event) {
            is DiscoverClickEvent.ToggleTopic -> toggleTopic(event.item)
            is DiscoverClickEvent.OpenTopic -> trackTopicOpened(event.item)
                .toSingleDefault(DiscoverClickResult.TopicOpened(event.item))
            is DiscoverClickEvent.OpenJalroDex -> jalroDexClick()
            is DiscoverClickEvent.OpenFollowedTags -> followedTagsClick()
        }

    fun navigateToTopic(topic: ContentItem.TopicItem) {
        navigation.openTopic(topic.id, topic.name)
    }

    fun navigateToFollowedTags() {
        navigation.openFollowedTags()
    }

    fun navigateToJalroDex() {
        navigation.openJalroDex()
    }

    private fun toggleTopic(item: ContentItem.TopicItem): Single<DiscoverClickResult> =
        if (ssoHandler.isReady) {
            // concatArray runs selectTopic first and tracks only after it completes; an error in
            // either skips TopicToggled and errors the Single instead.
            Completable.concatArray(repository.selectTopic(item), trackTopicSelected(item))
                .toSingleDefault(DiscoverClickResult.TopicToggled(item))
        } else Single.just(DiscoverClickResult.RegistrationRequired)

    private fun followedTagsClick(): Single<DiscoverClickResult> =
        if (ssoHandler.isReady) {
            trackFollowedTagsOpened()
                .toSingleDefault(DiscoverClickResult.FollowedTagsOpened)
        } else Single.just(DiscoverClickResult.RegistrationRequired)

    private fun jalroDexClick(): Single<DiscoverClickResult> =
        if (ssoHandler.isReady) {
            trackJalroDexOpened()
                .toSingleDefault(DiscoverClickResult.JalroDexOpened)
        } else Single.just(DiscoverClickResult.RegistrationRequired)

    private fun Single<List<ContentItem>>.applyTabletLayout(isTablet: Boolean): Single<List<ContentItem>> =
        if (isTablet) {
            this.map { content -> prepareTabletContent(content) }
        } else {
            this
        }

    /**
     * Folds a flat list into FollowedCounts entries plus one TopicGroup per heading. Example:
     * [FollowedCounts, Heading A, T1, T2, Heading B, T3] becomes [FollowedCounts, TopicGroup(A,
     * [T1, T2]), TopicGroup(B, [T3])]. Headings with no topics produce no group, and other item
     * types are dropped.
     */
    private fun prepareTabletContent(content: List<ContentItem>): List<ContentItem> {
        val groups = mutableListOf<ContentItem>()
        // Topics seen before any heading are grouped under this empty title.
        var currentTopic = ""
        var currentTopics = mutableListOf<ContentItem.TopicItem>()

        content.forEachIndexed { _, item ->
            when (item) {
                is ContentItem.FollowedCounts -> {
                    groups.add(item)
                }

                is ContentItem.HeadingItem -> {
                    if (currentTopics.isNotEmpty()) {
                        groups.add(ContentItem.TopicGroup(currentTopic, currentTopics))
                    }

                    currentTopic = item.title
                    // A fresh list per heading, so each emitted group keeps its own topics.
                    currentTopics = mutableListOf()
                }

                is ContentItem.TopicItem -> {
                    currentTopics.add(item)
                }

                else -> Unit
            }
        }

        // Flushes the last heading's topics, which no later heading would close.
        if (currentTopics.isNotEmpty()) {
            groups.add(ContentItem.TopicGroup(currentTopic, currentTopics))
        }

        return groups
    }

    /**
     * The analytics call runs only when the returned Completable is subscribed, as part of the
     * click's Single.
     */
    private fun trackTopicOpened(item: ContentItem.TopicItem) =
        Completable.fromCallable { analytics.trackTopicOpened(item) }

    private fun trackTopicSelected(item: ContentItem.TopicItem) =
        Completable.fromAction { analytics.trackTopicSelected(item) }

    private fun trackFollowedTagsOpened() =
        Completable.fromCallable { analytics.trackFollowedTagsOpened() }

    private fun trackJalroDexOpened() =
        Completable.fromCallable { analytics.trackJalroDexOpened() }

    companion object {
        /**
         * Invokes navigationProvider with the given activity once per presenter.
         */
        fun create(activity: Activity, config: DiscoverConfig) = DiscoverPresenter(
            config.sso,
            config.repository,
            config.navigationProvider(activity),
            config.analytics,
            config.schedulerProvider
        )
    }
}
