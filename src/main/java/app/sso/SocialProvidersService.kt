/*
 * Fetches the app configuration from a fixed config URL through the injected remote endpoints. It
 * turns the provider list in the social schema into SocialNetwork models tagged with the
 * publication name. The Single succeeds with SsoResult.success. Request errors are not converted
 * into SsoResult failures here; they pass through the Single's error channel.
 */
package app.sso

import auth.register.SocialProviderMapper
import auth.register.SsoResult
import com.loginradius.androidsdk.response.config.ConfigResponse
import com.loginradius.androidsdk.response.socialinterface.Provider
import com.jaltevio.sso.data.api.LoginRadiusRemoteService
import io.reactivex.Single
import sso.model.SocialNetwork

class SocialProvidersService(
    private val remoteService: LoginRadiusRemoteService.Endpoints,
    private val publicationName: String
) {

    fun fetchSocialProviders(
        apiKey: String
    ): Single<SsoResult<List<SocialNetwork>>> {

        return remoteService.socialProviders(buildUrl(), apiKey).flatMap { configResponse: ConfigResponse ->
            Single.just(SsoResult.success(convertProviders(configResponse)))
        }
    }

    private fun buildUrl(): String {
        return "https://config.lrcontent.com/ciam/appInfo"
    }


    private fun convertProviders(response: ConfigResponse): List<SocialNetwork> {
        val loginRadiusProviders: List<Provider> = response.socialSchema.providers
        return SocialProviderMapper.mapProviders(loginRadiusProviders, publicationName)
    }
}
