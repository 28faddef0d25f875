package app.podcasts.model;

/**
 * One cell of the podcast grid: a playable podcast, or the trailing add item.
 */
public abstract class PodcastItem {

    private PodcastItem() {
    }

    /**
     * A podcast the play button plays. Only kind {@link #KIND_EPISODE} is compared by media id
     * against what is playing.
     */
    public static final class Playable extends PodcastItem {

        public static final int KIND_EPISODE = 0;

        private final int kind;
        private final String podcastId;
        private final String mediaId;
        private final String title;
        private final String subtitle;
        private final String imageUrl;
        private final int duration;
        private final int playingFlag;
        private final boolean opened;

        public Playable(int kind, String podcastId, String mediaId, String title, String subtitle,
                        String imageUrl, int duration, int playingFlag, boolean opened) {
            this.kind = kind;
            this.podcastId = podcastId;
            this.mediaId = mediaId;
            this.title = title;
            this.subtitle = subtitle;
            this.imageUrl = imageUrl;
            this.duration = duration;
            this.playingFlag = playingFlag;
            this.opened = opened;
        }

        public int kind() {
            return kind;
        }

        public String podcastId() {
            return podcastId;
        }

        public String mediaId() {
            return mediaId;
        }

        public String title() {
            return title;
        }

        public String subtitle() {
            return subtitle;
        }

        public String imageUrl() {
            return imageUrl;
        }

        /** Length in seconds, 0 when unknown. */
        public int duration() {
            return duration;
        }

        /** 1 while this item is playing, buffering or connecting, else 0. */
        public int playingFlag() {
            return playingFlag;
        }

        public boolean isPlaying() {
            return playingFlag != 0;
        }

        public boolean opened() {
            return opened;
        }
    }

    /** The last cell, shown only after at least one podcast. */
    public static final class AddItem extends PodcastItem {
        public static final AddItem INSTANCE = new AddItem();

        private AddItem() {
        }
    }
}
