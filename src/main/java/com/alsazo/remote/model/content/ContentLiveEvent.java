/*
 * Models a live-event block that carries only a URL under data.attributes. getUrl returns null
 * when attributes is missing, and isValid rejects a null or empty URL, so such a block fails the
 * import.
 */
package com.alsazo.remote.model.content;

import java.io.Serializable;

/**
 * A live-event (live blog) block, shown from its URL.
 */
public class ContentLiveEvent extends ArticleContent {

    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public String getType() {
        return ContentType.LiveEvent.getType();
    }

    /**
     * Needs its url.
     */
    @Override
    public boolean isValid() {
        String value = getUrl();
        // An empty string is treated like no URL: url "" gives false.
        return value != null && !value.isEmpty();
    }

    public String getUrl() {
        // toString and isValid both read the URL through here.
        return data.attributes == null ? null : data.attributes.url;
    }

    @Override
    public String toString() {
        return "ContentLiveEvent{url=" + getUrl() + "}";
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
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
