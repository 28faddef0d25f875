/*
 * Holds an article's metadata as Moshi fills it from the content API, field by field, with the
 * JSON keys as field names, as tag_id shows. The outer object holds type, id, attributes and
 * links, and the nested classes model the attributes, each author, each search tag and the links;
 * all expose getters only. Each class is Serializable, so the tree can go through Java
 * serialization. A key missing from the JSON leaves its field null, or 0 for tag_id.
 */
package com.alsazo.remote.model;

import com.alsazo.remote.model.content.LeadMediaContent;

import java.io.Serializable;
import java.util.List;

/**
 * An article's metadata: {"type", "id", "attributes", "links"}.
 */
public class ArticleMetadata implements Serializable {

    /**
     * When this is read inside an ArticleResponse, this is the kind that RemoteService's article
     * factory read under data.type, so it is one of article, podcast, horoscope or funeral.
     */
    private String type;
    private String id;
    private Attributes attributes;
    private Links links;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public Links getLinks() {
        return links;
    }

    public static class Attributes implements Serializable {
        private String title;
        private String heading;
        private String socialHeadline;
        private String leadText;
        /**
         * Dates are kept as the server's strings; nothing here parses them.
         */
        private String createdDate;
        private String publishedDate;
        private String lastModifiedDate;
        private String state;
        private String subtype;
        private String checksum;
        /**
         * Boxed, so a missing comments key stays null instead of false, and unboxing it then
         * throws.
         */
        private Boolean comments;
        /**
         * Null when the key is missing; ListCodec.encodeAuthors treats null as no authors.
         */
        private List<Author> authors;
        private LeadMediaContent leadMedia;
        private List<String> tags;
        private List<SearchTag> searchTags;
        private String articleStyle;
        private String teaserStyle;
        private String megaphone;
        private String highlight;
        private String emoji;
        private String volume;
        private String channel;

        public String getTitle() {
            return title;
        }

        public String getHeading() {
            return heading;
        }

        public String getSocialHeadline() {
            return socialHeadline;
        }

        public String getLeadText() {
            return leadText;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getPublishedDate() {
            return publishedDate;
        }

        public String getLastModifiedDate() {
            return lastModifiedDate;
        }

        public String getState() {
            return state;
        }

        public String getSubtype() {
            return subtype;
        }

        public String getChecksum() {
            return checksum;
        }

        public Boolean getComments() {
            return comments;
        }

        /**
         * Returns the stored list itself, so changing it changes this metadata.
         */
        public List<Author> getAuthors() {
            return authors;
        }

        public LeadMediaContent getLeadMedia() {
            return leadMedia;
        }

        public List<String> getTags() {
            return tags;
        }

        public List<SearchTag> getSearchTags() {
            return searchTags;
        }

        public String getArticleStyle() {
            return articleStyle;
        }

        public String getTeaserStyle() {
            return teaserStyle;
        }

        public String getMegaphone() {
            return megaphone;
        }

        public String getHighlight() {
            return highlight;
        }

        public String getEmoji() {
            return emoji;
        }

        public String getVolume() {
            return volume;
        }

        public String getChannel() {
            return channel;
        }
    }

    /**
     * ListCodec.encodeAuthors joins these four strings of each author into parallel columns.
     */
    public static class Author implements Serializable {
        private String id;
        private String name;
        private String imageUrl;
        private String jobTitle;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getJobTitle() {
            return jobTitle;
        }
    }

    /**
     * A tag with its id; "tags" names the ones shown, in order.
     */
    public static class SearchTag implements Serializable {
        /**
         * A missing tag_id reads as 0, since the field is a primitive int.
         */
        private int tag_id;
        private String name;

        public int getTag_id() {
            return tag_id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The article's URLs; like the other parts, the whole object is null when the JSON has no
     * links key.
     */
    public static class Links implements Serializable {
        private String url;
        private String ownerUrl;
        private String offlineUrl;

        public String getUrl() {
            return url;
        }

        public String getOwnerUrl() {
            return ownerUrl;
        }

        public String getOfflineUrl() {
            return offlineUrl;
        }
    }
}
