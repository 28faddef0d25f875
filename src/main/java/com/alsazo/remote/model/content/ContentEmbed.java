/*
 * Models a generic embed block whose URL, title and label sit under data.attributes. Each getter
 * reaches them through data and returns null when attributes is absent. isValid builds on getUrl,
 * so an embed whose url is null or empty is invalid, while title and label are never checked.
 */
package com.alsazo.remote.model.content;

import java.io.Serializable;

/**
 * A generic web embed: a URL with a title and a label.
 */
public class ContentEmbed extends ArticleContent {

    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public String getType() {
        return ContentType.Embed.getType();
    }

    /**
     * Needs its url.
     */
    @Override
    public boolean isValid() {
        // Goes through getUrl, so a missing attributes object and an empty string both make the
        // block invalid; for example url "" gives false.
        String value = getUrl();
        return value != null && !value.isEmpty();
    }

    public String getUrl() {
        // Attributes is nested in this class, so its private fields are read directly; a null
        // attributes yields null instead of throwing.
        return data.attributes == null ? null : data.attributes.url;
    }

    public String getTitle() {
        return data.attributes == null ? null : data.attributes.title;
    }

    public String getLabel() {
        return data.attributes == null ? null : data.attributes.label;
    }

    @Override
    public String toString() {
        return "ContentEmbed{url=" + getUrl() + "}";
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
        private String title;
        private String label;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getLabel() {
            return label;
        }
    }
}
