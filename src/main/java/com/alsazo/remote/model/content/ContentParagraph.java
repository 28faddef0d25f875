/*
 * Models a paragraph block whose only content is an HTML body under data.attributes. Validation
 * always succeeds, and getBody returns null when attributes is missing.
 */
package com.alsazo.remote.model.content;

import java.io.Serializable;

/**
 * A paragraph block; its body is HTML (links, lists, emphasis).
 */
public class ContentParagraph extends ArticleContent {

    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public String getType() {
        return ContentType.Paragraph.getType();
    }

    /**
     * Always valid: a missing body is stored as an empty paragraph.
     */
    @Override
    public boolean isValid() {
        // Does not look at the body, so a null body, an empty body and missing attributes all
        // pass.
        return true;
    }

    public String getBody() {
        return data.attributes == null ? null : data.attributes.body;
    }

    @Override
    public String toString() {
        // Prints the whole body, which can be long HTML.
        return "ContentParagraph{body=" + getBody() + "}";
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
        private String body;

        public String getBody() {
            return body;
        }
    }
}
