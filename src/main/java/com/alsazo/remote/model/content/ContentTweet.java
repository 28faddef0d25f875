/*
 * Models an embedded tweet identified by its id under data.attributes. getTweetId returns null
 * when attributes is missing, and isValid rejects a null or empty id.
 */
package com.alsazo.remote.model.content;

import java.io.Serializable;

/**
 * An embedded tweet, known by its id.
 */
public class ContentTweet extends ArticleContent {

    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public String getType() {
        return ContentType.Tweet.getType();
    }

    /**
     * Needs its tweetId.
     */
    @Override
    public boolean isValid() {
        String value = getTweetId();
        // tweetId "" counts as missing, so the block is invalid.
        return value != null && !value.isEmpty();
    }

    public String getTweetId() {
        return data.attributes == null ? null : data.attributes.tweetId;
    }

    @Override
    public String toString() {
        return "ContentTweet{tweetId=" + getTweetId() + "}";
    }

    public static class Data implements Serializable {
        private String type;
        private Attributes attributes;

        public String getType() {
            return type;
        }

        public Attributes getAttributes() {
            return attributes;
        }
    }

    public static class Attributes implements Serializable {
        /**
         * A String rather than a number, so the id is kept exactly as sent.
         */
        private String tweetId;

        public String getTweetId() {
            return tweetId;
        }
    }
}
