package com.alsazo.remote.model.content;

import java.io.Serializable;

/**
 * Stands for a content block of a kind the app does not know; the import skips it.
 */
public class ContentIgnored extends ArticleContent {

    private final Data data;

    public ContentIgnored(String kind) {
        this.data = new Data(kind);
    }

    public Data getData() {
        return data;
    }

    @Override
    public String getType() {
        return data.kind == null ? "" : data.kind;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public String toString() {
        return "ContentIgnored{kind=" + data.kind + "}";
    }

    public static class Data implements Serializable {
        private final String kind;

        public Data(String kind) {
            this.kind = kind;
        }

        public String getKind() {
            return kind;
        }
    }
}
