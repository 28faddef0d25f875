/*
 * Reads the full user profile for an access token through the SDK's AuthenticationAPI and maps it
 * to UserInfo with the configured publication name. The callback is bridged to a Single that never
 * signals an error. An SDK failure is turned by the error mapper into a failed SsoResult and
 * delivered through onSuccess, so callers check the result rather than onError.
 */
package app.sso

import auth.register.LoginRadiusErrorMapper
import auth.register.ProfileMapper
import auth.register.SsoResult
import app.login.SsoConfig
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile
import io.reactivex.Single
import io.reactivex.SingleEmitter
import sso.model.UserInfo

class UserProfileRepository(private val ssoConfig: SsoConfig, private val errorMapper: LoginRadiusErrorMapper) {

    fun fetchUserInfo(accessToken: String): Single<SsoResult<UserInfo>> {
        val queryParams = QueryParams().apply { setAccess_token(accessToken) }
        // Read once when fetchUserInfo is called, not each time the Single is subscribed.
        val publicationName = ssoConfig.publicationName

        return Single.create { emitter: SingleEmitter<SsoResult<UserInfo>> ->
            AuthenticationAPI().readAllUserProfile(
                queryParams,
                object : AsyncHandler<LoginRadiusUltimateUserProfile> {
                    override fun onSuccess(data: LoginRadiusUltimateUserProfile) {
                        // The publication name is passed through to the profile mapper.
                        emitter.onSuccess(SsoResult.success(ProfileMapper.fromUltimateProfile(data, publicationName)))
                    }

                    override fun onFailure(throwable: Throwable, errorcode: String) {
                        val error = errorMapper.map(throwable)
                        emitter.onSuccess(SsoResult.failure(error))
                    }
                }
            )
        }
    }
}
