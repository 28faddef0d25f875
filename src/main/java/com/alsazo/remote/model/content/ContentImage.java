/*
 * Models an image block, which also serves as lead media. Caption, credit, size and crop
 * alternates come from data.attributes, while the full, thumbnail and template URLs come from
 * data.links. The two parts are read independently, so either may be absent. Plain getters return
 * null for a missing part, the LeadMediaContent overrides turn it into "" or an empty list, and
 * the small-image URL falls back to the large one.
 */
package com.alsazo.remote.model.content;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * An image block: {"data": {"type": "image", "attributes": {...}, "links": {...}}}.
 */
public class ContentImage extends LeadMediaContent {

    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public String getType() {
        return ContentType.Image.getType();
    }

    /**
     * An image needs its URL.
     */
    @Override
    public boolean isValid() {
        String url = getUrl();
        // Checks only links.url; attributes may be missing entirely without making the image
        // invalid.
        return url != null && !url.isEmpty();
    }

    public String getUrl() {
        return data.links == null ? null : data.links.url;
    }

    public String getThumbnailUrl() {
        return data.links == null ? null : data.links.thumbnailUrl;
    }

    public Integer getWidth() {
        // A boxed Integer, so an absent width stays null rather than 0.
        return data.attributes == null ? null : data.attributes.width;
    }

    public Integer getHeight() {
        return data.attributes == null ? null : data.attributes.height;
    }

    public String getCaption() {
        return data.attributes == null ? null : data.attributes.caption;
    }

    public String getImageCredit() {
        return data.attributes == null ? null : data.attributes.imageCredit;
    }

    @Override
    public String getLeadMediaImageTemplateUrl() {
        String template = data.links == null ? null : data.links.templateUrl;
        // No template gives "", so callers cannot tell an absent template from an empty one.
        return template == null ? "" : template;
    }

    @Override
    public List<Alternate> getLeadMediaImageAlternates() {
        List<Alternate> alternates = data.attributes == null ? null : data.attributes.alternates;
        return alternates == null ? Collections.emptyList() : alternates;
    }

    @Override
    public String getLargeImageUrl() {
        String url = getUrl();
        return url == null ? "" : url;
    }

    /**
     * The thumbnail when there is one, else the image itself.
     */
    @Override
    public String getSmallImageUrl() {
        String thumbnail = getThumbnailUrl();
        // An empty thumbnail is treated like none: thumbnailUrl "" with url "a.jpg" gives "a.jpg",
        // and with both missing the result is "" through getLargeImageUrl.
        return thumbnail != null && !thumbnail.isEmpty() ? thumbnail : getLargeImageUrl();
    }

    @Override
    public String toString() {
        return "ContentImage{url=" + getUrl() + "}";
    }

    public static class Data implements Serializable {
        private String type;
        private Attributes attributes;
        private Links links;

        public String getType() {
            return type;
        }

        public Attributes getAttributes() {
            return attributes;
        }

        public Links getLinks() {
            return links;
        }
    }

    public static class Attributes implements Serializable {
        private String caption;
        private String imageCredit;
        private Integer width;
        private Integer height;
        /**
         * May be absent in the response; getLeadMediaImageAlternates replaces null with an empty
         * list.
         */
        private List<Alternate> alternates;

        public String getCaption() {
            return caption;
        }

        public String getImageCredit() {
            return imageCredit;
        }

        public Integer getWidth() {
            return width;
        }

        public Integer getHeight() {
            return height;
        }

        public List<Alternate> getAlternates() {
            return alternates;
        }
    }

    /**
     * The URLs sit apart from Attributes, so a response with links but no attributes still gives a
     * valid image.
     */
    public static class Links implements Serializable {
        private String url;
        private String thumbnailUrl;
        private String templateUrl;

        public String getUrl() {
            return url;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public String getTemplateUrl() {
            return templateUrl;
        }
    }

    /**
     * A cropped version of the image: its crop name goes into the template URL.
     */
    public static class Alternate implements Serializable {
        private String crop;
        /**
         * Primitive ints, unlike the boxed image size in Attributes, so they cannot be null.
         */
        private int width;
        private int height;

        public String getCrop() {
            return crop;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
