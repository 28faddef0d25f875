/*
 * Bundles what the podcasts feature takes from its host into one value. This covers activity
 * classes, provider, analytics and repository objects, a topic update stream with its listener,
 * and images. It also holds a Play Store opening callback and schedulers.
 */
package app.podcasts

import android.content.Context
import android.graphics.drawable.Drawable
import app.podcasts.ui.ViewModelMapper
import common.SchedulerProvider
import app.podcasts.repository.PodcastsRepository
import provider.PodcastsProviderSource
import io.reactivex.Observable
import topic.state.TopicSelectionListener
import topic.state.TopicState

/**
 * As a data class, equals and copy cover all thirteen properties. The lambda and drawables have no
 * equals of their own here, so they compare by reference.
 */
data class PodcastsConfig(
    val playerActivity: Class<*>,
    val sessionActivity: Class<*>,
    val podcastsProviderSource: PodcastsProviderSource,
    val podcastAnalytics: PodcastAnalytics,
    val topicUpdatedEvents: Observable<TopicState>,
    val updateManagerWrapper: TopicSelectionListener,
    val podcastsRepository: PodcastsRepository,
    val viewModelMapper: ViewModelMapper,
    val placeHolderAppLogo: Drawable,
    val notificationIcon: Int,
    val arrowBackDrawable: Drawable,
    val openPlayStore: (Context) -> Unit,
    val schedulerProvider: SchedulerProvider
)
