package app.consent

import android.app.Activity
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import logging.Logger

/**
 * Loads and presents user messages using the User Messaging Platform (UMP)
 * Consent SDK.
 * It requests the consent information and shows the consent form when
 * consent is required.
 * It exposes a loadForm method which loads the privacy settings form, that
 * the user can use to grant or change their consent setting at any time
 */
class ConsentManager(private val activity: Activity) {

    private lateinit var consentInformation: ConsentInformation
    private var formAvailable: Boolean = false
    private var consentForm: ConsentForm? = null

    private var loadingForm: Boolean = false

    /**
     * Loads the consent form.
     *
     * @param [force] if true, shows the loaded form even when consent is not
     *        required; a forced request is ignored while a form is loading
     *
     * @see [showIfNeeded]
     */
    fun loadForm(force: Boolean = false) {
        // consentInformation is assigned only in showIfNeeded. The load callback reads it, so
        // loadForm must come after that call.
        if (!this::consentInformation.isInitialized) {
            throw IllegalStateException("Cannot loadForm before calling #showIfNeeded")
        }
        // Only forced requests are dropped while a load is in flight. Unforced calls, including
        // the reload after every dismissal, always start a new load.
        if (force && loadingForm) {
            Logger.debug("Already loading a form, ignoring request")
            return
        }

        loadingForm = true

        UserMessagingPlatform.loadConsentForm(activity, { form ->
            onConsentFormLoadSuccess(force, form)
        }, { error ->
            onConsentFormLoadFailed(error)
        })
    }

    /**
     * Display the consent form if user consent is required.
     */
    fun showIfNeeded() {
        // Set tag for under age of consent. false means users are not under age
        // of consent.
        val params = ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .setConsentDebugSettings(ConsentDebugSettings.Builder(activity)
                        .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                        .addTestDeviceHashedId("YOUR_TEST_DEVICE_HASHED_ID")
                        .build())
                .build()

        // Assigned before the request so callbacks and loadForm can read it.
        consentInformation = UserMessagingPlatform.getConsentInformation(activity)

        // The success callback sends a second update with the same params, and only that second
        // result decides whether a form is loaded.
        consentInformation.requestConsentInfoUpdate(activity, params, {
            onConsentInfoRequested(params)
        }, { error ->
            onConsentInfoUpdateFailed(error)
        })
    }

    /**
     * Shows the form to the person.
     *
     * @param [force] if true, shows immediately
     * @param [form] the ConsentForm loaded
     */
    private fun onConsentFormLoadSuccess(force: Boolean, form: ConsentForm) {
        Logger.debug(
                "#onConsentFormLoadSuccess: force=$force, status=${consentInformation.consentStatus}"
        )
        consentForm = form
        loadingForm = false

        // A REQUIRED status always shows the form. Any other status shows it only when force was
        // passed.
        when (consentInformation.consentStatus) {
            // Consent REQUIRED - show the form
            ConsentInformation.ConsentStatus.REQUIRED -> {
                form.show(activity) { error ->
                    onConsentFormDismissed(error)
                }
            }

            // Was it forced?
            else -> {
                if (force) {
                    form.show(activity) { error ->
                        onConsentFormDismissed(error)
                    }
                }
            }
        }
    }

    /**
     * Callback when the form has been dismissed.  We have to reload it to be
     * able to show the preferences again.
     *
     * @param [error] errors generated from displaying the form
     */
    private fun onConsentFormDismissed(error: FormError?) {
        Logger.debug("#onConsentFormDismissed: %s, %s", error?.errorCode, error?.message)
        // A fresh form is loaded after every dismissal, with or without an error. The reload is
        // unforced, so it shows itself only while the status is still REQUIRED.
        loadForm()
    }

    /**
     * Loading of the form failed...
     */
    private fun onConsentFormLoadFailed(error: FormError) {
        // Clearing the flag lets a later forced request start a new load.
        loadingForm = false
        Logger.debug(
                "#onConsentInfoUpdateFailure (3): %s, %s", error.errorCode,
                error.message
        )
    }

    /**
     * Callback when the request for ConsentInfo update was successfully
     * completed the first time (before updating).
     */
    private fun onConsentInfoRequested(params: ConsentRequestParameters) {
        consentInformation.requestConsentInfoUpdate(activity, params, {
            onConsentInfoUpdated()
        }, { error ->
            onConsentInfoUpdateFailedRetry(error)
        })
    }

    private fun onConsentInfoUpdated() {
        // A form is loaded only when the SDK reports one is available. Otherwise nothing is shown.
        formAvailable = consentInformation.isConsentFormAvailable

        if (formAvailable) {
            loadForm()
        } else {
            Logger.debug("#onConsentInfoUpdateSuccess: Form not available")
        }
    }

    private fun onConsentInfoUpdateFailedRetry(error: FormError) {
        Logger.debug(
                "#onConsentInfoUpdateFailure (2): %s, %s", error.errorCode,
                error.message
        )
    }

    private fun onConsentInfoUpdateFailed(error: FormError) {
        Logger.debug(
                "#onConsentInfoUpdateFailure (1): %s, %s", error.errorCode,
                error.message
        )
    }

}
