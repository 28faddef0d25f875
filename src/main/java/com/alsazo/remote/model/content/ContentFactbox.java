/*
 * Models a factbox block whose title, HTML body, lead image, commercial flag and sponsorship
 * fields sit under data.attributes. Only title and body decide validity; the image and sponsor
 * fields are carried along and never checked here. toString shows just the title, which is null
 * when attributes is missing.
 */
package com.alsazo.remote.model.content;

import java.io.Serializable;

/**
 * A factbox block: a titled HTML box, optionally with an image and a sponsor.
 */
public class ContentFactbox extends ArticleContent {

    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public String getType() {
        return ContentType.Factbox.getType();
    }

    /**
     * A factbox needs a title or a body.
     */
    @Override
    public boolean isValid() {
        Attributes a = data.attributes;
        // Either field alone is enough: title "" with a non-empty body is valid, while both null,
        // both empty, or no attributes at all is invalid.
        return a != null && (notEmpty(a.title) || notEmpty(a.body));
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    @Override
    public String toString() {
        return "ContentFactbox{title=" + (data.attributes == null ? null : data.attributes.title) + "}";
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
        private String title;
        private String body;
        private ContentImage leadMedia;
        /**
         * A boxed Boolean, so an absent flag stays null instead of becoming false.
         */
        private Boolean commercial;
        private String sponsorshipName;
        private String sponsorshipType;
        private String sponsorshipUrl;

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public ContentImage getLeadMedia() {
            return leadMedia;
        }

        public Boolean getCommercial() {
            return commercial;
        }

        public String getSponsorshipName() {
            return sponsorshipName;
        }

        public String getSponsorshipType() {
            return sponsorshipType;
        }

        public String getSponsorshipUrl() {
            return sponsorshipUrl;
        }
    }
}
