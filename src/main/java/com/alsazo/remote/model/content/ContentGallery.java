/*
 * Models a gallery block that, as lead media, exposes its cover image for teasers. The title, id
 * and cover image live under data, and the gallery's images come as a separate included list.
 * Validity depends only on that list, not on the cover. Every lead-media getter goes through the
 * private leadMedia helper and forwards to the cover ContentImage, falling back to null, "" or an
 * empty list when attributes or the cover is absent.
 */
package com.alsazo.remote.model.content;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * A photo gallery block: its title and cover image under "data", its images in "included".
 */
public class ContentGallery extends LeadMediaContent {

    private Data data;
    private List<ContentImage> included;

    public Data getData() {
        return data;
    }

    public List<ContentImage> getIncluded() {
        // Never returns null: a missing included array becomes an empty list, which isValid and
        // toString rely on.
        return included == null ? Collections.emptyList() : included;
    }

    @Override
    public String getType() {
        return ContentType.Gallery.getType();
    }

    /**
     * A gallery needs at least one image.
     */
    @Override
    public boolean isValid() {
        // A gallery that has a cover image but no included images is still invalid.
        return !getIncluded().isEmpty();
    }

    public String getId() {
        return data.id;
    }

    public String getTitle() {
        return data.attributes == null ? null : data.attributes.title;
    }

    private ContentImage leadMedia() {
        // The one place that guards against missing attributes, so each getter below needs only a
        // single null check on the image.
        return data.attributes == null ? null : data.attributes.leadMedia;
    }

    public String getLeadMediaUrl() {
        ContentImage image = leadMedia();
        return image == null ? null : image.getUrl();
    }

    public String getLeadMediaThumbnailUrl() {
        ContentImage image = leadMedia();
        return image == null ? null : image.getThumbnailUrl();
    }

    public Integer getLeadMediaWidth() {
        ContentImage image = leadMedia();
        return image == null ? null : image.getWidth();
    }

    public Integer getLeadMediaHeight() {
        ContentImage image = leadMedia();
        return image == null ? null : image.getHeight();
    }

    public String getLeadMediaCredit() {
        ContentImage image = leadMedia();
        return image == null ? null : image.getImageCredit();
    }

    public String getLeadMediaCaption() {
        ContentImage image = leadMedia();
        return image == null ? null : image.getCaption();
    }

    @Override
    public String getLeadMediaImageTemplateUrl() {
        ContentImage image = leadMedia();
        // Returns "" and not null to match the non-null String that LeadMediaContent declares; the
        // other overrides likewise return an empty list or "".
        return image == null ? "" : image.getLeadMediaImageTemplateUrl();
    }

    @Override
    public List<ContentImage.Alternate> getLeadMediaImageAlternates() {
        ContentImage image = leadMedia();
        return image == null ? Collections.emptyList() : image.getLeadMediaImageAlternates();
    }

    @Override
    public String getLargeImageUrl() {
        ContentImage image = leadMedia();
        return image == null ? "" : image.getLargeImageUrl();
    }

    @Override
    public String getSmallImageUrl() {
        ContentImage image = leadMedia();
        // Delegates to the cover's own fallback, so for a cover without a thumbnail this returns
        // the cover's full URL.
        return image == null ? "" : image.getSmallImageUrl();
    }

    @Override
    public String toString() {
        return "ContentGallery{id=" + getId() + ", images=" + getIncluded().size() + "}";
    }

    public static class Data implements Serializable {
        private String type;
        private String id;
        private Attributes attributes;

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public Attributes getAttributes() {
            return attributes;
        }
    }

    public static class Attributes implements Serializable {
        private String title;
        private ContentImage leadMedia;

        public String getTitle() {
            return title;
        }

        public ContentImage getLeadMedia() {
            return leadMedia;
        }
    }
}
