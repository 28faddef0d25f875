/*
 * Bundles everything the Discover fragment and presenter need, supplied by the host. The
 * navigation is built per activity through navigationProvider, and topicsUpdatedObservable drives
 * content reloads.
 */
package app.discover

import android.app.Activity
import common.SchedulerProvider
import io.reactivex.Observable
import model.DiscoverRepository
import model.DiscoverTopic
import ui.FragmentTarget

data class DiscoverConfig(
    val sso: FragmentTarget,
    val repository: DiscoverRepository,
    val analytics: DiscoverAnalytics,
    val navigationProvider: (Activity) -> DiscoverNavigation,
    val topicsUpdatedObservable: Observable<DiscoverTopic>,
    val schedulerProvider: SchedulerProvider,
    val isTablet: Boolean
) {
    /**
     * Prints all seven properties under the label Config.
     */
    override fun toString(): String =
        "Config(sso=" + sso + ", repository=" + repository + ", analytics=" + analytics +
            ", navigationProvider=" + navigationProvider + ", topicsUpdatedObservable=" + topicsUpdatedObservable +
            ", schedulerProvider=" + schedulerProvider + ", isTablet=" + isTablet + ")"
}
