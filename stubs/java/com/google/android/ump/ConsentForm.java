// Stand-in for Google's User Messaging Platform (com.google.android.ump.ConsentForm): a loaded
// consent form, shown once and then dismissed.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener onDismissed);

    interface OnConsentFormDismissedListener {
        /** The error is null when the form was shown and closed normally. */
        void onConsentFormDismissed(FormError error);
    }
}
