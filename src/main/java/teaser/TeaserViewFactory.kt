/*
 * Creates TeaserView instances with no attribute set, each from one TeaserPresets config, so
 * callers pick a teaser style by method instead of building a config.
 */
package teaser

import android.content.Context

/**
 * Each call returns a new view; which layout it inflates follows the preset's toggle state.
 */
object TeaserViewFactory {
    fun createDefault(context: Context) = TeaserView(context, null, TeaserPresets.defaultConfig())

    fun createOpinion(context: Context) = TeaserView(context, null, TeaserPresets.opinionConfig())

    fun createCompact(context: Context) = TeaserView(context, null, TeaserPresets.compactConfig())

    fun createPlain(context: Context) = TeaserView(context, null, TeaserPresets.plainConfig())

    fun createWide(context: Context) = TeaserView(context, null, TeaserPresets.wideConfig())

    fun createFeatured(context: Context) = TeaserView(context, null, TeaserPresets.featuredConfig())

    fun createSimple(context: Context) = TeaserView(context, null, TeaserPresets.simpleConfig())
}
