package model

/**
 * Where a change to the followed topics came from. Screens skip the updates they made themselves.
 */
enum class DiscoverTopic {
    DISCOVER,
    TOPIC_DETAIL,
    AUTHOR_DIALOG,
    AUTHOR_FOLLOWED,

    /** The topic list itself was reloaded from the config. */
    CONFIG_REQUEST
}
