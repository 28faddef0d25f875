package com.solrodor.library.event

/**
 * Posted on the event bus when the followed topics or authors change. origin tells where the
 * change was made: 0 Discover, 1 a topic's detail, 2 the author dialogs, 3 the followed-content
 * screen.
 */
class SelectedTopicsUpdatedEvent private constructor(val origin: Int) {

    override fun toString(): String = "SelectedTopicsUpdatedEvent(origin=$origin)"

    companion object {
        private const val ORIGIN_DISCOVER = 0
        private const val ORIGIN_TOPIC_DETAIL = 1
        private const val ORIGIN_AUTHOR_DIALOG = 2
        private const val ORIGIN_FOLLOWED = 3

        @JvmStatic
        fun createFromDiscover() = SelectedTopicsUpdatedEvent(ORIGIN_DISCOVER)

        @JvmStatic
        fun createFromTopicDetail() = SelectedTopicsUpdatedEvent(ORIGIN_TOPIC_DETAIL)

        @JvmStatic
        fun createFromAuthorDialog() = SelectedTopicsUpdatedEvent(ORIGIN_AUTHOR_DIALOG)

        @JvmStatic
        fun createFromFollowed() = SelectedTopicsUpdatedEvent(ORIGIN_FOLLOWED)
    }
}
