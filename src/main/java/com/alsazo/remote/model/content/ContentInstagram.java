/*
 * Models an embedded Instagram post, carrying only the post's short id under data.attributes. The
 * block always passes validation, and getInstagramId returns null when attributes is missing.
 */
package com.alsazo.remote.model.content;

import java.io.Serializable;

/**
 * An embedded Instagram post, known by its short id.
 */
public class ContentInstagram extends ArticleContent {

    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public String getType() {
        return ContentType.Instagram.getType();
    }

    /**
     * Always valid: a missing id only skips the embed fetch.
     */
    @Override
    public boolean isValid() {
        // Even a null or empty id passes, unlike tweet and embed blocks, which need their key.
        return true;
    }

    public String getInstagramId() {
        // Null when attributes is absent; toString prints that null as it is.
        return data.attributes == null ? null : data.attributes.instagramId;
    }

    @Override
    public String toString() {
        return "ContentInstagram{instagramId=" + getInstagramId() + "}";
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
        private String instagramId;

        public String getInstagramId() {
            return instagramId;
        }
    }
}
