package com.jaltevio.sso.data.api.response

import com.squareup.moshi.Json

/**
 * One consent form set of the LoginRadius consent configuration: its forms and the events they
 * are accepted on.
 */
data class ConsentFormsResponse(
    @field:Json(name = "ConsentForms") val remoteConsentForms: List<RemoteConsentForm>?,
    @field:Json(name = "Events") val events: List<RemoteEvents>
) {
    data class RemoteConsentForm(
        @field:Json(name = "Contents") val contents: List<RemoteConsent>
    ) {
        data class RemoteConsent(
            @field:Json(name = "ConsentId") val consentId: String
        )
    }

    data class RemoteEvents(
        @field:Json(name = "IsCustom") val isCustom: Boolean,
        @field:Json(name = "Name") val name: String
    )
}
