// Stand-in for the Facebook SDK (com.facebook.internal.Utility): the one helper the app calls, which
// says whether "limited data use" was set through FacebookSdk.setDataProcessingOptions.
package com.facebook.internal;

import com.facebook.FacebookSdk;

public final class Utility {
    private Utility() {
    }

    public static boolean isDataProcessingRestricted() {
        for (String option : FacebookSdk.getDataProcessingOptions()) {
            if ("LDU".equalsIgnoreCase(option)) {
                return true;
            }
        }
        return false;
    }
}
