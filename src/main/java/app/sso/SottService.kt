/*
 * Requests a sott from the remote endpoints using the API key and secret, and wraps the returned
 * value in SsoResult.success. Errors from the request pass through the Observable unchanged.
 */
package app.sso

import android.net.Uri
import auth.register.SsoResult
import com.jaltevio.sso.data.api.LoginRadiusRemoteService
import io.reactivex.Observable

class SottService(private val remoteService: LoginRadiusRemoteService.Endpoints) {


    fun generateSott2(
        apiKey: String,
        apiSecret: String
    ): Observable<SsoResult<String>> {

        return remoteService.generateSott(buildUrl(), apiKey, apiSecret).map { response ->
            toSottResult(response.sott)
        }
    }

    private fun toSottResult(sott: String): SsoResult<String> {
        return SsoResult.success(sott)
    }

    /**
     * Adds manage, account and sott as path segments after the identity base path.
     */
    private fun buildUrl(): String {
        return Uri.parse("https://api.loginradius.com/identity/v2/")
            .buildUpon()
            .appendPath("manage")
            .appendPath("account")
            .appendPath("sott")
            .toString()
    }


}
