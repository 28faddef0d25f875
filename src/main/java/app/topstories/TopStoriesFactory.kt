/*
 * Builds a TopStoriesPresenter whose article count is read from remote config when the presenter
 * invokes the lambda, not at creation.
 */
package app.topstories

import app.data.TopicCache
import app.ordering.TopStoriesPresenter
import app.remoteconfig.RemoteConfig

object TopStoriesFactory {
    fun create(remoteConfig: RemoteConfig, tacoHelper: TopicCache) =
        TopStoriesPresenter(tacoHelper) { remoteConfig.getLong("top_stories_articles_count") }
}
