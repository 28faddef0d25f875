/*
 * Supplies the list of social networks for the configured publication. It serves the list from a
 * cache when it can and otherwise fetches it through SocialProvidersService with the config's API
 * key. The cache lives in the companion object, so every repository instance shares the one entry
 * stored under "providers". getSocialProvider builds on getSocialProviders and narrows the list to
 * a single network.
 */
package auth.register

import com.jaltevio.sso.data.api.LoginRadiusRemoteService
import app.login.SsoConfig
import app.sso.SocialProvidersService
import common.ArticleCache
import io.reactivex.Maybe
import sso.model.SocialNetwork
import sso.model.SocialProvider

class SocialProvidersRepository(
    private val ssoConfig: SsoConfig,
    private val remoteService: LoginRadiusRemoteService.Endpoints
) {
    companion object {
        // Entries expire after 24 hours.
        private val providersCache = ArticleCache<List<SocialNetwork>>(
            ttlMillis = 86400000L
        )
    }

    private fun filterByAccountType(socialNetworks: List<SocialNetwork>, accountType: SocialProvider): Maybe<SocialNetwork> {
        // Matching uses reference equality (===) against the result of SocialProvider.forNetwork.
        val found = socialNetworks.find { SocialProvider.forNetwork(it) === accountType }
        return if (found != null) Maybe.just(found) else Maybe.empty()
    }

    fun getSocialProvider(accountType: SocialProvider): Maybe<SocialNetwork> {
        return getSocialProviders()
            .flatMap { providersResult ->
                if (providersResult.isSuccess) {
                    // A failed fetch and a list with no matching network both complete empty, so
                    // callers cannot tell them apart.
                    filterByAccountType(providersResult.value!!, accountType)
                } else {
                    Maybe.empty()
                }
            }
    }

    // This method will return a cached result (if one exists) instantly. If a cached result does not exist,
    // a network call will be made to retrieve the results.
    fun getSocialProviders(): Maybe<SsoResult<List<SocialNetwork>>> {
        var cachedSocialNetworks = providersCache.get("providers")
        if (cachedSocialNetworks != null) {
            return Maybe.just(SsoResult.success(cachedSocialNetworks))
        }

        return SocialProvidersService(remoteService, ssoConfig.publicationName)
            .fetchSocialProviders(ssoConfig.apiKey)
            .doOnSuccess { result ->
                if (result.isSuccess) {
                    val providers = result.value!!

                    providersCache.put("providers", providers)
                }
            }.toMaybe()
    }
}
