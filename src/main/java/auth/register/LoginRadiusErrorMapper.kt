/*
 * Turns a failure from the registration call into an SsoError with a code, display labels, related
 * field names and the server's description. map checks, in order, for a blank message, then a
 * network cause, then whether the message parses as a LoginRadius JSON error body. Only a parsed
 * body goes through the code table, the label builder and the field builder. Labels come either
 * from server text or from localized strings read through the Context.
 */
package auth.register

import android.content.Context
import android.text.TextUtils
import app.login.StringResources
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.jaltevio.sso.data.api.response.LoginRadiusErrorResponse
import java.io.IOException
import java.net.UnknownHostException
import sso.core.SsoError

class LoginRadiusErrorMapper(private val context: Context) {
    fun map(throwable: Throwable): SsoError {
        // A null or empty message yields code -999 carrying the throwable and no labels, since
        // there is nothing to parse.
        if (TextUtils.isEmpty(throwable.message)) {
            return SsoError.SsoErrorBuilder(-999).setThrowable(throwable).build()
        }
        // Connection failures are decided from the cause before any parsing is attempted.
        mapConnectionError(throwable)?.let { return it }
        // Messages that are not LoginRadius JSON errors are reported as generic errors
        val loginRadiusErrorResponse: LoginRadiusErrorResponse
        try {
            loginRadiusErrorResponse = parseErrorResponse(throwable.message!!)
        } catch (exception: JsonParseException) {
            return SsoError.SsoErrorBuilder(0).setThrowable(throwable).build()
        }

        // Labels are chosen by the mapped code, while field names are chosen by the raw server
        // code. For example, server code 936 maps to -26, giving the invalid-email string as its
        // label and email as its field.
        val errorCode = mapErrorCode(loginRadiusErrorResponse.errorCode)
        val errorLabels = buildErrorMessages(errorCode, loginRadiusErrorResponse)
        val errorFields = buildErrorFields(loginRadiusErrorResponse)
        val largeLabel = loginRadiusErrorResponse.description

        return SsoError.SsoErrorBuilder(errorCode).addLabels(errorLabels).addFieldsRelated(errorFields).setServerResponse(largeLabel).build()
    }

    // Maps LoginRadius API error codes to SSO error codes
    @Suppress("ComplexMethod")
    private fun mapErrorCode(code: Int) = when (code) {
        // Example: server code 1134 becomes -23, whose labels are the per-field messages, while an
        // unlisted code such as 1234 becomes 0, which falls to the generic error label.
        906 -> -41
        908 -> -35
        936 -> -26
        938 -> -21
        966 -> -24
        970 -> -19
        973 -> -30
        974 -> -31
        975 -> -29
        991 -> -28
        1015 -> -34
        1017 -> -20
        1025 -> -27
        1038 -> -25
        1039 -> -42
        1098 -> -43
        1114 -> -37
        1122 -> -22
        1130 -> -38
        1134 -> -23
        1216 -> -39
        1226 -> -36
        else -> 0
    }
    /**
     * Builds exactly one label for every code except -23, which yields one label per entry in the
     * response's errors list. -42 uses the server message, many codes use the server description,
     * and the rest use localized strings.
     */
    @Suppress("ComplexMethod")
    private fun buildErrorMessages(errorCode: Int, response: LoginRadiusErrorResponse): List<String> {
        val errorMessages = mutableListOf<String>()
        when (errorCode) {
            -42 -> errorMessages += response.message

            -41 -> errorMessages += context.getString(StringResources.trinity_mirror_error_expired_token)

            -39 -> errorMessages += response.description

            -36 -> errorMessages += response.description

            -35 -> errorMessages += response.description

            -34 -> errorMessages += response.description

            -31 -> errorMessages += response.description

            -30 -> errorMessages += response.description

            -29 -> errorMessages += response.description

            -28 -> errorMessages += response.description

            -27 -> errorMessages += response.description

            -26 -> errorMessages += context.getString(StringResources.trinity_mirror_error_invalid_email)

            -25 -> errorMessages += context.getString(StringResources.trinity_mirror_error_invalid_email_address)

            -24 -> errorMessages += context.getString(StringResources.trinity_mirror_error_invalid_login_or_pass)

            -23 -> errorMessages.addAll(collectErrorMessages(response))

            -22 -> errorMessages += context.getString(StringResources.trinity_mirror_error_email_limit_reached)

            -21 -> errorMessages += response.description

            -20 -> errorMessages += response.description

            -19 -> errorMessages += response.description

            else ->
                errorMessages += context.getString(StringResources.trinity_mirror_error_generic_error)
        }

        return errorMessages
    }

    private fun buildErrorFields(response: LoginRadiusErrorResponse): List<String> {
        val fieldsRelated = mutableListOf<String>()
        // Keyed on the unmapped server code, and a null errors list leaves the result empty.
        when (response.errorCode) {
            936 ->
                fieldsRelated += "email"
            1216 ->
                fieldsRelated += "password"
            else ->
                response.errors?.forEach { fieldsRelated += "${it.fieldName}" }
        }

        return fieldsRelated
    }

    private fun collectErrorMessages(response: LoginRadiusErrorResponse): List<String> {
        val errorMessages = mutableListOf<String>()
        // Gives one errorMessage per errors entry, in order, or an empty list when errors is null.
        response.errors?.forEach { errorMessages += (it.errorMessage) }
        return errorMessages
    }

    /**
     * A new Gson instance is made per call, and malformed JSON surfaces as JsonParseException,
     * which map turns into code 0.
     */
    private fun parseErrorResponse(json: String): LoginRadiusErrorResponse =
            Gson().fromJson(json, LoginRadiusErrorResponse::class.java)

    private fun mapConnectionError(throwable: Throwable): SsoError? {
        // UnknownHostException is tested before IOException because it is a subclass and would
        // otherwise get the bare code 0 instead of -2 with the no-connection label. Any other
        // cause returns null so map goes on to parsing.
        return when {
            throwable.cause is UnknownHostException -> SsoError.SsoErrorBuilder(-2).addLabel(context.getString(StringResources.trinity_mirror_error_no_connection)).build()
            throwable.cause is IOException -> SsoError.SsoErrorBuilder(0).setThrowable(throwable).build()
            else -> null
        }
    }
}
