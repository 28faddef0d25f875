package com.alsazo.remote.model;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;

/**
 * The app config: topic groups (the onboarding groups), each listing its topics with their feed
 * URL, advert placement and icon.
 */
public class ConfigResponse implements Serializable {

    private List<GroupInfo> groups;
    /** Base URL of the list API that tag and author feeds are built on. */
    private String listApiUrl;
    /** The version of the icon font that the topics' icon codes point into. */
    private String iconsVersion;

    public List<GroupInfo> getGroups() {
        return groups;
    }

    public String getListApiUrl() {
        return listApiUrl;
    }

    public String getIconsVersion() {
        return iconsVersion;
    }

    public static class GroupInfo implements Serializable {
        private String key;
        private String name;
        private List<TopicInfo> topics;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public List<TopicInfo> getTopics() {
            return topics;
        }

        public static class TopicInfo implements Serializable {
            private String key;
            private String name;
            private String type;
            /** The topic's article list, absolute or relative to the base URL. */
            private String url;
            private int count;
            @Json(name = "default")
            private boolean defaultSelection;
            private boolean mandatory;
            private boolean deprecated;
            private Ads ads;
            private Icons icons;

            public String getKey() {
                return key;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public int getCount() {
                return count;
            }

            /** Whether the topic is selected until the user chooses. */
            public boolean getDefault() {
                return defaultSelection;
            }

            public boolean getMandatory() {
                return mandatory;
            }

            public boolean getDeprecated() {
                return deprecated;
            }

            public Ads getAds() {
                return ads;
            }

            public Icons getIcons() {
                return icons;
            }
        }

        public static class Ads implements Serializable {
            private int firstPosition;
            private int interval;
            private String adId;
            private String videoAdId;

            public int getFirstPosition() {
                return firstPosition;
            }

            public int getInterval() {
                return interval;
            }

            public String getAdId() {
                return adId;
            }

            public String getVideoAdId() {
                return videoAdId;
            }
        }

        public static class Icons implements Serializable {
            /** Hex code point of the topic's icon in the icon font. */
            private String android;

            public String getAndroid() {
                return android;
            }
        }
    }

    /**
     * A topic named by its group and its key.
     */
    public static class TopicId implements Serializable {
        private String topicGroupKey;
        private String topicKey;

        public String getTopicGroupKey() {
            return topicGroupKey;
        }

        public String getTopicKey() {
            return topicKey;
        }
    }
}
