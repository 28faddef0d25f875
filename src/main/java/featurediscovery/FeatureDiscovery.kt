package featurediscovery

import android.app.Activity
import android.os.Bundle

/**
 * A one-time hint, keyed by its feature id. FeatureDiscoveryManager asks shouldShow and then
 * show; show calls display when the hint is done with, after which it is not offered again.
 */
abstract class FeatureDiscovery(val id: Int, private val config: FlavorConfig) {

    /**
     * False once the hint has been displayed. Subclasses add their own conditions.
     */
    open fun shouldShow(activity: Activity, arguments: Bundle?): Boolean = !config.isDisplayed(id)

    abstract fun show(activity: Activity)

    /**
     * Records the hint as displayed.
     */
    protected fun display() {
        config.setDisplayed(id)
    }
}
