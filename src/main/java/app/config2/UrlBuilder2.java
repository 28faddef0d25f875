/*
 * Null-tolerant wrapper around Android's Uri.Builder: when built from a null URL, every append is
 * a no-op and build() returns null, so callers can chain without checks.
 */
package app.config2;

import android.net.Uri;

public class UrlBuilder2 {
    private Uri.Builder builder;

    public UrlBuilder2(String url) {
        // buildUpon starts from the whole parsed URL, so appended paths and query parameters
        // extend it.
        if (url != null) {
            this.builder = Uri.parse(url).buildUpon();
        }
    }

    public UrlBuilder2 appendEncodedPath(String path) {
        if (this.builder != null) {
            this.builder.appendEncodedPath(path);
        }

        return this;
    }

    public UrlBuilder2 appendPath(String path) {
        if (this.builder != null) {
            this.builder.appendPath(path);
        }

        return this;
    }

    public UrlBuilder2 appendQueryParameter(String key, String value) {
        if (this.builder != null) {
            this.builder.appendQueryParameter(key, value);
        }

        return this;
    }

    public Uri build() {
        if (this.builder == null) {
            return null;
        } else {
            return this.builder.build();
        }
    }
}
