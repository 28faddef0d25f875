/*
 * Models a podcast episode block: a numeric id under data, and the episode's title, description,
 * image, duration, audio URL, category and publication date under data.attributes. Only the audio
 * URL decides validity; every other field is passed through unchecked.
 */
package com.alsazo.remote.model.content;

import java.io.Serializable;

/**
 * A podcast episode block.
 */
public class ContentPodcast extends ArticleContent {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * A boxed Long, so an absent id gives null, which toString prints.
     */
    public Long getId() {
        return data.id;
    }

    @Override
    public String getType() {
        return ContentType.Podcast.getType();
    }

    /**
     * An episode needs its audio URL.
     */
    @Override
    public boolean isValid() {
        // Reads the field directly instead of through a getter; missing attributes and an empty
        // podcastUrl both give false.
        String url = data.attributes == null ? null : data.attributes.podcastUrl;
        return url != null && !url.isEmpty();
    }

    @Override
    public String toString() {
        return "ContentPodcast{id=" + getId() + "}";
    }

    public static class Data implements Serializable {
        private String type;
        private Long id;
        private Attributes attributes;

        public String getType() {
            return type;
        }

        public Long getId() {
            return id;
        }

        public Attributes getAttributes() {
            return attributes;
        }
    }

    public static class Attributes implements Serializable {
        private String title;
        private String description;
        private String episodeImage;
        /**
         * A primitive int, unlike the boxed id, so it cannot be null.
         */
        private int duration;
        private String podcastUrl;
        private String category;
        /**
         * Kept as the raw string from the response; nothing here parses it.
         */
        private String publishedDate;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getEpisodeImage() {
            return episodeImage;
        }

        /** In seconds; 0 when absent. */
        public int getDuration() {
            return duration;
        }

        public String getPodcastUrl() {
            return podcastUrl;
        }

        public String getCategory() {
            return category;
        }

        public String getPublishedDate() {
            return publishedDate;
        }
    }
}
