package app.podcasts.ui;

import app.podcasts.model.PodcastItem;

/**
 * A tap on a podcast card: the play button ({@link PlayClick}) or the card itself
 * ({@link PlayRequest}, which opens the full-screen player).
 */
public abstract class DeepLinkHandler {

    private final PodcastItem.Playable item;

    private DeepLinkHandler(PodcastItem.Playable item) {
        this.item = item;
    }

    public PodcastItem.Playable toPlayable() {
        return item;
    }

    public static final class PlayClick extends DeepLinkHandler {
        public PlayClick(PodcastItem.Playable item) {
            super(item);
        }
    }

    public static final class PlayRequest extends DeepLinkHandler {
        public PlayRequest(PodcastItem.Playable item) {
            super(item);
        }
    }
}
