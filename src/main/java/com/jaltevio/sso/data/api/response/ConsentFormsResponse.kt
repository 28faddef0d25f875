package com.jaltevio.sso.data.api.response

import com.squareup.moshi.Json

/**
 * One consent form set of the LoginRadius consent configuration: its forms and the events they
 * are accepted on.
 */
data class ConsentFormsResponse(
    @Json(name = "ConsentForms") val remoteConsentForms: List<RemoteConsentForm>?,
    @Json(name = "Events") val events: List<RemoteEvents>
) {
    data class RemoteConsentForm(
        @Json(name = "Contents") val contents: List<RemoteConsent>
    ) {
        data class RemoteConsent(
            @Json(name = "ConsentId") val consentId: String
        )
    }

    data class RemoteEvents(
        @Json(name = "IsCustom") val isCustom: Boolean,
        @Json(name = "Name") val name: String
    )
}
