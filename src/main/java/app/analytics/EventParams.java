/*
 * Builds event parameter Bundles in which every value written through the setters is cut to at
 * most 100 characters, and an empty or null value is replaced by a fixed placeholder. The
 * constructor copies a given Bundle, and each setter writes one fixed key through putTruncated.
 * getBundle hands out the internal Bundle itself, so later setter calls still change what the
 * caller holds. The static truncate helpers are also used by PageInfoBundle.
 */
package app.analytics;

import android.os.Bundle;
import android.text.TextUtils;

class EventParams
{
    private Bundle bundle;

    EventParams(Bundle bundle) {
        // The copy constructor makes a shallow copy, so later setters change this object's Bundle
        // and not the caller's.
        this.bundle = new Bundle(bundle);
    }

    static String truncateTo40(String value) {
        return truncate(value, 40);
    }

    static String truncateTo100(String value) {
        return truncate(value, 100);
    }

    // Empty values become a placeholder; longer values are cut to the given length
    private static String truncate(String value, int length) {
        // TextUtils.isEmpty treats null and "" alike, so both become the placeholder and the key
        // is still written.
        if (TextUtils.isEmpty(value)) {
            return "NOT-SET-IN-APP";
        }

        if (value.length() <= length) {
            return value;
        } else {
            // Example: a 120-character value with length 100 keeps characters 0 to 99; a value of
            // exactly 100 is returned unchanged.
            return value.substring(0, length);
        }
    }

    private void putTruncated(String key, String value) {
        bundle.putString(key, truncateTo100(value));
    }

    void putTruncatedByKey(String key, String value) {
        // For dynamic keys: the key is cut to 40 characters and the value to 100, and an empty key
        // also becomes the placeholder.
        bundle.putString(truncateTo40(key), truncateTo100(value));
    }

    /**
     * Returns the live Bundle, not a copy.
     */
    public Bundle getBundle() {
        return bundle;
    }

    void setSection(String sectionName) {
        putTruncated("section", sectionName);
    }

    void setPlayerPlacement(String errorMessage) {
        putTruncated("playerPlacement", errorMessage);
    }

    void setArticleId(String articleId) {
        putTruncated("articleId", articleId);
    }

    void setAuthorName(String authorName) {
        putTruncated("authorName", authorName);
    }

    void setHeadline(String articleHeadline) {
        putTruncated("headline", articleHeadline);
    }

    void setPublishDate(String publishDate) {
        putTruncated("publishDate", publishDate);
    }

    void setAllTags(String allTags) {
        putTruncated("allTags", allTags);
    }

    void setPrimaryTag(String primaryTag) {
        putTruncated("primaryTag", primaryTag);
    }

    void setObjectType(String objectType) {
        putTruncated("objectType", objectType);
    }

    void setArticleViewMode(String viewMode) {
        putTruncated("articleViewMode", viewMode);
    }

    void setPageName(String pageName) {
        putTruncated("pageName", pageName);
    }

    void setInAppBrowserLaunch(String url) {
        putTruncated("inAppBrowserLaunch", url);
    }

    void setVideoId(String videoId) {
        putTruncated("videoId", videoId);
    }

    void setVideoTitle(String videoTitle) {
        putTruncated("videoTitle", videoTitle);
    }

    void setVideoUploader(String videoUploader) {
        putTruncated("videoUploader", videoUploader);
    }

    void setVideoPlayer(String videoPlayer) {
        putTruncated("videoPlayer", videoPlayer);
    }

    void setVideoInitiate(String url) {
        putTruncated("videoInitate", url);
    }

    void setVideoInitiateMethod(String method) {
        putTruncated("videoInitiateMethod", method);
    }

    void setVideoLoad(String url) {
        putTruncated("videoLoad", url);
    }

    void setVideoAdComplete(String url) {
        putTruncated("videoAdComplete", url);
    }

    void setVideoAdStart(String url) {
        putTruncated("videoAdStart", url);
    }

    void setVideoAdRequest(String url) {
        putTruncated("videoAdRequest", url);
    }

    void setVideoContentVerticalSite(String verticalName) {
        putTruncated("videoContentVerticalSite", verticalName);
    }

    void setVideoDuration(String value) {
        putTruncated("videoDuration", value);
    }

    void setVideoError(String videoError) {
        putTruncated("videoError", videoError);
    }

    void setVideoErrorMessage(String errorMessage) {
        putTruncated("videoErrorMessage", errorMessage);
    }

    void setVideoAdErrorResponse(String errorResponse) {
        putTruncated("videoAdErrorResponse", errorResponse);
    }

    void setVideoContentDuration(String value) {
        putTruncated("videoContentDuration", value);
    }

    void setVideoContentStart(String url) {
        putTruncated("videoContentStart", url);
    }

    void setVideoContentComplete(String url) {
        putTruncated("videoContentComplete", url);
    }

    void setVideoClearenceSource(String url) {
        putTruncated("videoClearenceSource", url);
    }
}
