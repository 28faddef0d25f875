/*
 * Feeds a RecyclerView with discover content items, picking one view holder per item kind and
 * funnelling every holder's click streams into one shared subject that callers read through
 * getClickEvents. setTopics replaces the list and appends a bottom spacer. getItemViewType maps
 * each item to a view type, onCreateViewHolder builds the matching holder and subscribes its fixed
 * click streams, and onBindViewHolder binds the data and, for topic groups, resubscribes their
 * per-topic streams. Every subscription is held in one CompositeDisposable, so dispose ends all
 * forwarding.
 */
package app.discover

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.discover.model.ContentItem
import app.discover.model.DiscoverClickEvent
import app.discover.ui.EmptyStateViewHolder
import app.discover.ui.FollowedCardsViewHolder
import app.discover.ui.GroupNameViewHolder
import app.discover.ui.PlaceholderViewHolder
import app.discover.ui.TopicGroupViewHolder
import app.discover.ui.TopicViewHolder
import app.extensions.inflate
import io.reactivex.Observable

class DiscoverAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list; after setTopics its last element is always BottomSpacing.
     */
    private val topics = ArrayList<ContentItem>()
    /**
     * Single sink for clicks from all holders; a PublishSubject does not replay, so subscribers
     * only see clicks made after they subscribe.
     */
    private val clickEvents = io.reactivex.subjects.PublishSubject.create<DiscoverClickEvent>()
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Tracks the current merged subscription for each group holder, so a rebind can drop the old
     * one before adding a new one; entries stay until they are replaced.
     */
    private val groupSubscriptions = HashMap<TopicGroupViewHolder, io.reactivex.disposables.Disposable>()

    companion object {
        private const val TYPE_FAVOURITES = 0
        private const val TYPE_TOPIC = 1
        private const val TYPE_HEADER = 2
        private const val TYPE_FOOTER = 3
        private const val TYPE_PLACEHOLDER = 4
        private const val TYPE_GROUP = 5
    }

    fun getClickEvents(): Observable<DiscoverClickEvent> {
        // hide exposes the subject as a plain Observable, so callers cannot push events into it.
        return clickEvents.hide()
    }

    fun setTopics(topics: List<ContentItem>) {
        this.topics.clear()
        this.topics.addAll(topics)
        // The spacer follows the caller's items, so an empty input still yields one
        // TYPE_PLACEHOLDER row; for example, three topics give getItemCount 4.
        this.topics.add(ContentItem.BottomSpacing)
        // Full refresh with no item diffs, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Must mirror the values returned by getItemViewType; any other type throws.
        return when (viewType) {
            TYPE_FAVOURITES -> createFollowedCountViewHolder(parent)
            TYPE_TOPIC -> createTopicViewHolder(parent)
            TYPE_HEADER -> createHeaderViewHolder(parent)
            TYPE_FOOTER -> createFooterViewHolder(parent)
            TYPE_PLACEHOLDER -> createBottomSpacingViewHolder(parent)
            TYPE_GROUP -> createGroupViewHolder(parent)
            else -> throw IllegalStateException("unknown item type : " + viewType)
        }
    }

    private fun createFollowedCountViewHolder(parent: ViewGroup): FollowedCardsViewHolder {
        val holder = FollowedCardsViewHolder(parent.inflate(R.layout.discover_followed_count_item))
        // Subscribed once per created holder rather than per bind, so a recycled holder keeps
        // forwarding without stacking duplicate subscriptions.
        disposables.add(holder.authorsClicks()
                .map { it }
                .subscribe(clickEvents::onNext))
        disposables.add(holder.tagsClicks()
                .map { event -> event }
                .subscribe { clickEvents.onNext(it)})
        return holder
    }

    private fun createTopicViewHolder(parent: ViewGroup): TopicViewHolder {
        // Same once-per-creation subscription pattern as the followed-counts holder, covering both
        // open and toggle clicks.
        return TopicViewHolder(parent.inflate(R.layout.discover_topic_item)).apply {
            disposables.add(openClicks().subscribe(clickEvents::onNext))
            disposables.add(toggleClicks().subscribe(clickEvents::onNext))
        }
    }

    private fun createHeaderViewHolder(parent: ViewGroup): GroupNameViewHolder {
        return GroupNameViewHolder(parent.inflate(R.layout.discover_header_item))
    }

    private fun createFooterViewHolder(parent: ViewGroup): EmptyStateViewHolder {
        return EmptyStateViewHolder(parent.inflate(R.layout.discover_footer_item))
    }

    private fun createBottomSpacingViewHolder(parent: ViewGroup): PlaceholderViewHolder {
        return PlaceholderViewHolder(parent.inflate(R.layout.discover_bottom_spacing_item))
    }

    private fun createGroupViewHolder(parent: ViewGroup): TopicGroupViewHolder {
        return TopicGroupViewHolder(parent.inflate(R.layout.discover_group_item))
    }

    override fun getItemViewType(position: Int): Int {
        val item = topics[position]
        // The ContentItem subtype decides the layout: Divider maps to the footer layout and
        // BottomSpacing to the spacing layout.
        return when(item) {
            is ContentItem.HeadingItem -> TYPE_HEADER
            is ContentItem.FollowedCounts -> TYPE_FAVOURITES
            is ContentItem.TopicItem -> TYPE_TOPIC
            is ContentItem.Divider -> TYPE_FOOTER
            is ContentItem.TopicGroup -> TYPE_GROUP
            is ContentItem.BottomSpacing -> TYPE_PLACEHOLDER
            else -> throw IllegalStateException("unknown item type : " + item)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = topics[position]
        // The casts rely on the holder matching the item at this position, which holds because
        // both come from getItemViewType; header, footer and spacer holders are not bound here.
        when(holder) {
            is TopicViewHolder -> holder.bind(item as ContentItem.TopicItem)
            is GroupNameViewHolder -> holder.bind(item as ContentItem.HeadingItem)
            is FollowedCardsViewHolder -> holder.bind(item as ContentItem.FollowedCounts)
            is TopicGroupViewHolder -> {
                holder.bind(item as ContentItem.TopicGroup)
                // The group's per-topic click streams are merged and forwarded; a rebind replaces the previous subscription.
                groupSubscriptions.remove(holder)?.let { disposables.remove(it) }
                val subscription = Observable.merge(holder.topicClickStreams)
                        .subscribe(clickEvents::onNext)
                disposables.add(subscription)
                groupSubscriptions[holder] = subscription
            }
        }
    }

    override fun getItemCount(): Int {
        return topics.size
    }

    fun dispose() {
        // Once disposed, the composite immediately disposes anything added later, so this adapter
        // cannot forward clicks again.
        disposables.dispose()
    }
}
