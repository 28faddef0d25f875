package app.exceptions

import random.source.RandomBase

/**
 * Supplies the random source behind RandomBase.Default: the strategy of the platform helper,
 * which subclasses of [SuppressionHelper] may replace.
 */
object DefaultRandomLoader {
    private val helper: SuppressionHelper = SuppressionHelper()

    fun load(): RandomBase = helper.createStrategy()
}
