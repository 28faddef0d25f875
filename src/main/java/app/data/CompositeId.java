/*
 * Pairs a numeric row ID with an optional text prefix, and builds and caches the combined string
 * only when it is first asked for.
 */
package app.data;

import android.text.TextUtils;

import java.io.Serializable;

public class CompositeId implements Serializable {
    public final long rawId;
    private String prefixedId;
    public final String prefix;

    public CompositeId(long rawId, String prefix) {
        this.rawId = rawId;
        this.prefix = prefix;
    }

    /**
     * With prefix "CONTENT_" and rawId 7 this returns "CONTENT_7". An empty or null prefix gives
     * null, which is not cached, so it is checked again on each call.
     */
    public String getPrefixedId() {
        if (prefixedId == null) {
            if (TextUtils.isEmpty(prefix)) {
                prefixedId = null;
            } else {
                prefixedId = prefix + rawId;
            }
        }
        return prefixedId;
    }

    @Override
    public String toString() {
        return "CompositeId{raw_id=" + rawId + ", prefixed_id='" + getPrefixedId() + "'}";
    }
}
