/*
 * Pairs a feed view type with the maximum number of views to pool for it.
 */
package feed.adapter

class RecycledViewPoolConfig(val viewType: FeedViewType, val maxViews: Int){
    /**
     * Two configs are equal when both type and maxViews match; for example, TEASER_TYPE_LARGE with
     * 15 equals another TEASER_TYPE_LARGE with 15 but not one with 10.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecycledViewPoolConfig) return false

        if (viewType != other.viewType) return false
        if (maxViews != other.maxViews) return false

        return true
    }

    override fun hashCode(): Int {
        var result = viewType.hashCode()
        result = 31 * result + maxViews
        return result
    }

    override fun toString(): String {
        return "RecycledViewPoolConfig(viewType=$viewType, maxViews=$maxViews)"
    }
}
