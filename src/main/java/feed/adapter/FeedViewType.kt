/*
 * Lists the feed's view types and maps adapter view-type integers back to them by ordinal.
 */
package feed.adapter

/**
 * values() returns a fresh array on each call, so one copy is kept here and shared by getValues
 * and fromOrdinal.
 */
private val allValues: Array<FeedViewType> = FeedViewType.values()

enum class FeedViewType {
    // These are adverts
    NATIVE_CONTENT_ADVERT,
    NATIVE_INSTALL_ADVERT,
    MPU_ADVERT,

    EMPTY_SPACE,

    // These are articles
    TEASER_TYPE_LARGE,
    TEASER_TYPE_SMALL,
    TEASER_OPINION_SMALL,
    TEASER_OPINION_LARGE,

    HORIZ_TEASER_SMALL,
    HORIZ_TEASER_OPINION_SMALL;

    companion object {
        @JvmStatic
        fun getValues() = allValues
        @JvmStatic
        fun getRecycledViewPoolConfigs() = getDefaultPoolConfigs()
        /**
         * An ordinal outside the entries throws ArrayIndexOutOfBoundsException, and reordering the
         * entries changes which type each integer means.
         */
        fun fromOrdinal(ordinal: Int) = getValues()[ordinal]

        // Pool sizes for the teaser view types
        fun getDefaultPoolConfigs() : List<RecycledViewPoolConfig>{
            // Only the large and small teaser types get a pool size, 15 views each.
            return listOf(RecycledViewPoolConfig(TEASER_TYPE_LARGE, 15), RecycledViewPoolConfig(TEASER_TYPE_SMALL, 15))
        }
    }
}
