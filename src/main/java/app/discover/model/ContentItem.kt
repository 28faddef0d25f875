package app.discover.model

/**
 * One row of the Discover list. The adapter picks the view type from the subclass alone.
 */
sealed class ContentItem {

    /**
     * A followable topic. selected is flipped in place by the toggles, so every holder of this
     * object sees the change.
     */
    class TopicItem(
        val title: String?,
        val topicKey: String,
        val imageUrl: String?,
        var selected: Boolean
    ) : ContentItem() {

        val id: String get() = topicKey

        val name: String get() = title.orEmpty()

        /**
         * The topic's icon as a hex character code; empty when the topic has none.
         */
        val icon: String get() = imageUrl.orEmpty()

        fun isAdded(): Boolean = selected

        /**
         * The same flag as selected, under the name the toggles use.
         */
        var isChecked: Boolean
            get() = selected
            set(value) {
                selected = value
            }
    }

    data class HeadingItem(val title: String) : ContentItem()

    /**
     * The cards counting followed authors and followed tags.
     */
    data class FollowedCounts(val authorsCount: Long, val tagsCount: Long) : ContentItem()

    /**
     * A heading with its topics, as laid out on tablets.
     */
    data class TopicGroup(val title: String, val items: List<TopicItem>) : ContentItem()

    /**
     * Closes each group of topics.
     */
    object Divider : ContentItem()

    /**
     * Always the last row of the list.
     */
    object BottomSpacing : ContentItem()
}
