/*
 * Moshi fills these public fields from the JSON of a recommendations response; @Keep stops code
 * shrinking from renaming or removing them, which would break the match between field and JSON
 * names.
 */
package com.jaltevio.taboola.data;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One recommended item of a Taboola recommendations response.
 */
@Keep
public class TaboolaRecommendation {

    public String id;

    public String name;

    public String url;

    public String type;

    public String origin;

    public String branding;

    public String description;

    public List<Thumbnail> thumbnail;

    @Keep
    public static class Thumbnail {
        public String url;
        public int width;
        public int height;
    }

    @Override
    public String toString() {
        // Prints only id, name and url, never the thumbnails.
        return "TaboolaRecommendation{id=" + id + ", name=" + name + ", url=" + url + '}';
    }
}
