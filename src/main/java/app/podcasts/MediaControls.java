package app.podcasts;

/**
 * The player controls as the host app hands them to the podcasts feature, which reports each one
 * as a {@link PodcastAnalytics} event.
 */
public interface MediaControls extends PodcastAnalytics {
}
