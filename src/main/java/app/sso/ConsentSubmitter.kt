/*
 * Sends accepted consents to the consent profile endpoint and turns the HTTP reply into an
 * SsoResult. submitConsents first serialises the ConsentForms into a JSON body, then sends it with
 * the API key and access token. Each response is then mapped: status 200 is success, and any other
 * code is a failure carrying the reply text.
 */
package app.sso

import android.content.Context
import app.login.R
import auth.register.SsoResult
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jaltevio.sso.data.api.LoginRadiusRemoteService
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import sso.core.SsoError
import sso.model.ConsentForms

class ConsentSubmitter(
    private val context: Context,
    private val remoteService: LoginRadiusRemoteService.Endpoints,
) {
    fun submitConsents(apiKey: String, accessToken: String, consents: ConsentForms): Observable<SsoResult<Boolean>> {
        val consentJson = buildConsentBody(consents)
        return remoteService
            .acceptConsents(
                "https://api.loginradius.com/identity/v2/auth/consent/profile",
                apiKey,
                accessToken,
                consentJson
            )
            .map { mapConsentResponse(it) }
    }

    /**
     * Builds {"Events":[{"Event","IsCustom"}…],"Data":[{"ConsentOptionId","IsAccepted"}…]}; for
     * example, one event and two ids give one Events entry and two Data entries.
     */
    private fun buildConsentBody(consents: ConsentForms): RequestBody {
        val eventsJson = JsonArray().apply {
            consents.events.forEach { event ->
                val eventJson = JsonObject()
                eventJson.addProperty("Event", event.name)
                eventJson.addProperty("IsCustom", event.isCustom)
                add(eventJson)
            }
        }
        val dataJson = JsonArray().apply {
            consents.consentsIds.forEach { consentId ->
                val eventJson = JsonObject()
                eventJson.addProperty("ConsentOptionId", consentId)
                // Every id is marked accepted, with the string "true" rather than a JSON boolean.
                eventJson.addProperty("IsAccepted", "true")
                add(eventJson)
            }
        }
        val json = JsonObject().apply {
            add("Events", eventsJson)
            add("Data", dataJson)
        }
        return json.toString().toRequestBody("application/json; charset=UTF-8".toMediaType())
    }

    private fun mapConsentResponse(response: Response<ResponseBody>): SsoResult<Boolean> {
        // Both bodies are read before the status check, so either one can serve as the server
        // response text.
        val body = response.body()?.string()
        val errorBody = response.errorBody()?.string()
        // Only 200 counts as success, so a 204 is a failure too. The failure has code -2 and the
        // no-connection label, and its server response is the body, else the error body, else
        // "unknown error".
        return if (response.code() != 200) {
            SsoResult.failure(
                SsoError.SsoErrorBuilder(-2)
                    .addLabel(context.getString(R.string.trinity_mirror_error_no_connection))
                    .setServerResponse(
                        if (!body.isNullOrBlank()) body
                        else if (!errorBody.isNullOrBlank()) errorBody
                        else "unknown error"
                    )
                    .build()
            )
        } else SsoResult.success(true)
    }
}
