/*
 * Loads the active consent setup from a fixed consent endpoint and flattens it into one
 * ConsentForms value. fetchActiveConsents builds the URL, calls the remote service with the API
 * key, and passes each emitted list of responses through mapResponse. There, the consent ids of
 * all forms and all events are gathered across every response, keeping their order.
 */
package app.sso

import android.net.Uri
import com.jaltevio.sso.data.api.LoginRadiusRemoteService
import com.jaltevio.sso.data.api.response.ConsentFormsResponse
import io.reactivex.Observable
import sso.model.ConsentForms

class ConsentFetcher(
    private val remoteService: LoginRadiusRemoteService.Endpoints,
) {
    fun fetchActiveConsents(apiKey: String): Observable<ConsentForms> {
        return remoteService
            .activeConsents(buildUrl(), apiKey)
            .map { mapResponse(it) }
    }

    /**
     * Gives the base URL with ciam and then consent appended as path segments.
     */
    private fun buildUrl(): String =
        Uri.parse("https://config.lrcontent.com/")
            .buildUpon()
            .appendPath("ciam")
            .appendPath("consent")
            .toString()

    private fun mapResponse(responses: List<ConsentFormsResponse>): ConsentForms {
        val consentIds = mutableListOf<String>()
        val events = mutableListOf<ConsentForms.Event>()
        for (response in responses) {
            // Ids and events are gathered on their own, so their counts need not match.
            consentIds += response.remoteConsentForms.extractConsentIds()
            events += response.events.mapEvents()
        }
        return ConsentForms(consentIds, events)
    }

    private fun List<ConsentFormsResponse.RemoteEvents>.mapEvents(): List<ConsentForms.Event> = map {
        ConsentForms.Event(
            isCustom = it.isCustom,
            name = it.name
        )
    }

    /**
     * A null or empty form list gives no ids; otherwise the contents of all forms are merged in
     * order, then mapped to their ids.
     */
    private fun List<ConsentFormsResponse.RemoteConsentForm>?.extractConsentIds(): List<String> {
        if (isNullOrEmpty()) return emptyList()
        val allConsents = mutableListOf<ConsentFormsResponse.RemoteConsentForm.RemoteConsent>()
        this.forEach { consentForm ->
            allConsents += consentForm.contents
        }
        return allConsents.map { it.consentId }
    }
}
