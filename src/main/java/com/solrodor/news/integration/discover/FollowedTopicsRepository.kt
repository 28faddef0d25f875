/*
 * Backs the Discover screens with topic and author data held in local caches and config. Follow
 * and unfollow calls write the topic selection, invalidate the topic caches, update notification
 * subscriptions and post a selection event. Reads are wrapped in Rx types. Followed authors are
 * enriched with author images. The Discover list zips two counts, cached topic lists and
 * onboarding pages into one flat list of content items.
 */
package com.solrodor.news.integration.discover

import app.article3.Topic
import app.cache2.TacoCache
import app.cache2.TacoListCache
import app.data.AuthorDao
import app.data.TopicCache
import com.solrodor.library.event.SelectedTopicsUpdatedEvent
import com.solrodor.news.utils.TacoNotificationSync
import com.jaltevio.model.Author
import com.jaltevio.model.Taco
import com.jaltevio.shared.SharedServices
import config.ConfigRepository
import app.discover.model.ContentItem
import model.DiscoverRepository
import discover.DiscoverTab
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function4
import onboarding.OnboardingGroup
import onboarding.OnboardingTopics

class FollowedTopicsRepository(private val configRepository: ConfigRepository,
                               private val tacosListDataStore: TacoListCache,
                               private val tacoObjectDataStore: TacoCache,
                               private val tacoHelper: TopicCache,
                               private val authorHelper: AuthorDao,
                               private val notificationsSubscriber: TacoNotificationSync) : DiscoverRepository {

    override fun unfollowTopics(contentItems: List<DiscoverTab>) {
        setTopicsSelected(contentItems, selected = false)
    }

    override fun followTopics(contentItems: List<DiscoverTab>) {
        setTopicsSelected(contentItems, selected = true)
    }

    /**
     * Nothing happens until the Completable is subscribed; the write then runs on whatever
     * scheduler the caller chooses.
     */
    override fun selectTopic(contentItem: ContentItem.TopicItem): Completable {
        return Completable
                .fromAction { setTopicSelectedSync(contentItem) }
    }

    /**
     * Zips the followed author topics with a key-to-author map; combineAuthorsTopics then adds
     * each author's image.
     */
    override fun getJalroDex(): Maybe<List<DiscoverTab>> {
        return Maybe
                .zip(Maybe.fromCallable { tacoHelper.selectedAuthorTopics.map { mapFollowedAuthor(it) } },
                        Maybe.fromCallable { convertAuthorsListToMap(authorHelper.all) },
                        zipAuthorsResult)
    }

    override fun getFollowedTags(): Maybe<List<DiscoverTab>> {
        return Maybe
                .fromCallable { tacoHelper.selectedTagTopics.map { mapFollowedTag(it) } }
    }

    /**
     * Emits once all four sources succeed; an error in any of them fails the whole Single.
     */
    override fun getDiscoverTopics(): Single<List<ContentItem>> {
        return Single
                .zip(getJalroDexCount(), getFollowedTagsCount(), getAllTopics(), getOnBoarding(), topicsConvertFunc)
    }

    /**
     * An empty list returns early, so no selection event is posted.
     */
    private fun setTopicsSelected(contentItems: List<DiscoverTab>, selected: Boolean) {
        if (contentItems.isEmpty()) {
            return
        }

        for (item in contentItems) {
            setTopicSelected(item.key, selected)
            // Author entries are also marked in the author store, with the author prefix stripped
            // from the topic key.
            if (item.isAuthor) {
                authorHelper.setFollowed(TopicCache.stripAuthorPrefix(item.key), selected)
            }
        }
        // One event is posted after the whole batch rather than one per item.
        SharedServices.eventBus.post(SelectedTopicsUpdatedEvent.createFromFollowed())
    }

    /**
     * Writes the selection, drops that topic's cache entry and every cached list, then syncs the
     * notification subscription.
     */
    private fun setTopicSelected(topicKey: String, selected: Boolean) {
        tacoHelper.setSelected(topicKey, selected)
        tacoObjectDataStore.invalidate(topicKey)
        tacosListDataStore.invalidateAll()
        notificationsSubscriber.setTopicSubscribed(topicKey, selected)
    }

    private fun setTopicSelectedSync(contentItem: ContentItem.TopicItem) {
        setTopicSelected(contentItem.topicKey, contentItem.selected)
        SharedServices.eventBus.post(SelectedTopicsUpdatedEvent.createFromDiscover())
    }

    private fun getJalroDexCount(): Single<Long> = tacoHelper.selectedAuthorTopicsCount()

    private fun getFollowedTagsCount(): Single<Long> = tacoHelper.selectedTagTopicsCount()

    /**
     * The cache result is cast unchecked to a list of topic lists, one per onboarding page.
     */
    @Suppress("UNCHECKED_CAST")
    private fun getAllTopics(): Single<List<List<Taco>>> =
            tacosListDataStore.getTacos(TacoListCache.KEY_EDITION) as Single<List<List<Taco>>>

    private fun getOnBoarding(): Single<OnboardingTopics> = configRepository.observeObject()

    @Suppress("MemberVisibilityCanBePrivate")
    private val zipAuthorsResult: BiFunction<List<DiscoverTab>, Map<String, Author>, List<DiscoverTab>> = BiFunction { authorsTopics, authors ->
        combineAuthorsTopics(authorsTopics, authors)
    }

    private fun combineAuthorsTopics(authorsTopics: List<DiscoverTab>, authors: Map<String, Author>): List<DiscoverTab> {
        if (authorsTopics.isEmpty()) {
            return emptyList()
        }

        // An author topic whose stripped key has no match in the map is returned unchanged,
        // without an image.
        return authorsTopics.map {
            authors[TopicCache.stripAuthorPrefix(it.key)]?.let { author ->
                return@map applyAuthor(it, author)
            }

            return@map it
        }
    }

    /**
     * Rebuilds the item as an Authors tab carrying the author's imageUrl, keeping its name, key
     * and selection.
     */
    private fun applyAuthor(item: DiscoverTab, author: Author): DiscoverTab {
        return DiscoverTab(DiscoverTab.Type.Authors, item.name,
                item.key, author.imageUrl, item.selected)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    private val topicsConvertFunc: Function4<Long, Long, List<List<Taco>>, OnboardingTopics, List<ContentItem>> = Function4 { jalroDexCount, followedTagsCount, allTopics, onBoarding ->
        buildOnBoardingItems(jalroDexCount, followedTagsCount, allTopics, onBoarding)
    }

    /**
     * Worked case with pagesCount 2: the list holds FollowedCounts, then heading 1, the topics of
     * allTopics[0] and a Divider, then heading 2, the topics of allTopics[1] and a Divider, and
     * the loop stops once index reaches 2. With pagesCount 0 the result is just FollowedCounts.
     * allTopics needs at least pagesCount entries. resetPages then nextPage sets currentPage for
     * the first heading.
     */
    private fun buildOnBoardingItems(jalroDexCount: Long, followedTagsCount: Long, allTopics: List<List<Taco>>, onBoarding: OnboardingTopics): List<ContentItem> {
        val contentItems = arrayListOf<ContentItem>()
        var index = 0
        val pagesCount = onBoarding.pagesCount
        onBoarding.resetPages()
        onBoarding.nextPage()
        contentItems.add(ContentItem.FollowedCounts(jalroDexCount, followedTagsCount))
        while (pagesCount > 0) {
            contentItems.add(mapToOnBoardingPage(onBoarding.currentPage))
            onBoarding.nextPage()

            contentItems.addAll(mapToDiscoverTopicItems(allTopics[index]))
            contentItems.add(ContentItem.Divider)

            index += 1
            if (index >= pagesCount) {
                break
            }
        }
        return contentItems
    }

    private fun mapToOnBoardingPage(groupItem: OnboardingGroup): ContentItem.HeadingItem {
        // A null group title throws here, which fails the whole getDiscoverTopics Single.
        return ContentItem.HeadingItem(groupItem.title!!)
    }

    /**
     * A null or empty page yields no topic items, but its heading and Divider are still added.
     */
    private fun mapToDiscoverTopicItems(items: List<Taco>?): List<ContentItem> {
        if (items.isNullOrEmpty()) {
            return emptyList()
        }

        return Observable
                .fromIterable(items)
                .map { mapToDiscoverTopicItem(it) }
                .toList()
                .blockingGet()
    }

    private fun mapToDiscoverTopicItem(taco: Taco): ContentItem.TopicItem {
        return ContentItem.TopicItem(
                title = taco.name,
                topicKey = taco.key,
                imageUrl = taco.iconText,
                selected = taco.isSelected
        )
    }

    /**
     * A null author key throws. With duplicate keys, the author that comes later in the list wins.
     */
    private fun convertAuthorsListToMap(authors: List<Author>): Map<String, Author> {
        return authors.map { it.key!! to it }.toMap()
    }

    @Suppress("MemberVisibilityCanBePrivate")
    private fun mapFollowedAuthor(topicDb: Topic): DiscoverTab {
        return DiscoverTab(
                DiscoverTab.Type.Authors,
                topicDb.name, topicDb.key)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    private fun mapFollowedTag(topicDb: Topic): DiscoverTab {
        return DiscoverTab(
                DiscoverTab.Type.Tags,
                topicDb.name, topicDb.key)
    }
}
