// Stand-in for Urban Airship (com.urbanairship.util.UAStringUtil): the one string helper the app
// calls.
package com.urbanairship.util;

public final class UAStringUtil {
    private UAStringUtil() {
    }

    /** True for null and for the empty string. */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
