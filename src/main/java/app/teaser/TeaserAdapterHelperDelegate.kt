package app.teaser

interface TeaserAdapterHelperDelegate {
    fun isTablet(): Boolean
    fun isAdsEnabled(): Boolean
    fun getLargeSpanSize(): Int
    fun getSmallSpanSize(): Int
    /**
     * Asked about an adapter position; true means an ad occupies that slot.
     */
    fun getAdPositionPredicate(): (Int) -> Boolean
    fun getTeaserCount(): Int
    fun getFullSpanSize(): Int
    fun isAdSlot(index: Int): Boolean
    fun isCompact(): Boolean
    fun getAdsEnabledSupplier(): () -> Boolean
    fun getAdUnitForItem(): (Long) -> String
}
