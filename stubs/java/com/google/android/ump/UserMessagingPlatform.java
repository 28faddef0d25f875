// Stand-in for Google's User Messaging Platform (com.google.android.ump.UserMessagingPlatform): the
// consent state lives in memory for the process. An update request reports consent as not required
// and a form as available (this stand-in's own form); consent stays not required until a form is
// requested and shown. Showing the form displays nothing: it records consent as obtained and is
// dismissed at once. All callbacks run on the calling thread.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

import timber.log.Timber;

public final class UserMessagingPlatform {
    private static final int FORM_UNAVAILABLE = 3;

    private static final InMemoryConsentInformation consentInformation = new InMemoryConsentInformation();

    private UserMessagingPlatform() {
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    /** Loads the form; it fails when consent information was never requested. */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        if (!consentInformation.isConsentFormAvailable()) {
            onFailure.onConsentFormLoadFailure(new FormError(FORM_UNAVAILABLE,
                    "No consent form available, request consent information first"));
            return;
        }
        onSuccess.onConsentFormLoadSuccess((activity, onDismissed) -> {
            consentInformation.onFormShown();
            onDismissed.onConsentFormDismissed(null);
        });
    }

    private static final class InMemoryConsentInformation implements ConsentInformation {
        private int consentStatus = ConsentStatus.UNKNOWN;
        private boolean formAvailable;

        @Override
        public void requestConsentInfoUpdate(Activity activity,
                                              ConsentRequestParameters params,
                                              OnConsentInfoUpdateSuccessListener onSuccess,
                                              OnConsentInfoUpdateFailureListener onFailure) {
            synchronized (this) {
                if (consentStatus == ConsentStatus.UNKNOWN) {
                    consentStatus = ConsentStatus.NOT_REQUIRED;
                }
                formAvailable = true;
            }
            Timber.i("UMP consent info updated (%s): status %d", params, getConsentStatus());
            onSuccess.onConsentInfoUpdateSuccess();
        }

        @Override
        public synchronized int getConsentStatus() {
            return consentStatus;
        }

        @Override
        public synchronized boolean isConsentFormAvailable() {
            return formAvailable;
        }

        synchronized void onFormShown() {
            consentStatus = ConsentStatus.OBTAINED;
            Timber.i("UMP consent form shown: consent obtained");
        }
    }
}
