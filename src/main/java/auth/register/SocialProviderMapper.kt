/*
 * Converts LoginRadius provider names of the form network_publication into app social network
 * values. It either filters a provider list for one publication or resolves a single provider name
 * to a SocialProvider, and it throws IllegalArgumentException for names it cannot match.
 */
package auth.register

import com.loginradius.androidsdk.response.socialinterface.Provider
import java.util.Locale
import sso.model.SocialNetwork
import sso.model.SocialProvider

object SocialProviderMapper {

    /**
     * Drops names starting with apple_ and keeps those ending in _publicationName, both
     * case-insensitively. For publication daily, Facebook_Daily passes and becomes FACEBOOK with
     * appName facebook_daily, while a kept name with an unhandled prefix throws.
     */
    fun mapProviders(providers: List<Provider>, publicationName: String): List<SocialNetwork> =
        providers.asSequence()
                .filter { !it.name.startsWith("apple_", true) }
                .filter { it.name.endsWith("_$publicationName", true) }
                .map { toLoginProvider(it, publicationName) }
                .toList()

    fun toProviderType(provider: String, publicationName: String): SocialProvider =
        when {
            provider.equals("EMAIL", true) -> SocialProvider.EmailProvider
            // Unlike EMAIL, these matches are case-sensitive against the lowercased name, so with
            // publication Daily only facebook_daily matches, not Facebook_Daily.
            provider == "facebook_$publicationName".lowercase(Locale.UK) -> SocialProvider.FacebookProvider
            provider == "twitter_$publicationName".lowercase(Locale.UK) -> SocialProvider.TwitterProvider
            provider == "google_$publicationName".lowercase(Locale.UK) -> SocialProvider.GoogleProvider
            provider == "apple_$publicationName".lowercase(Locale.UK) -> SocialProvider.AppleProvider
            else -> throw IllegalArgumentException("unknown provider: $provider")
        }

    private fun toLoginProvider(provider: Provider, publicationName: String): SocialNetwork {
        return when (provider.name.lowercase(Locale.UK)) {
            "facebook_$publicationName".lowercase(Locale.UK) -> SocialNetwork.FACEBOOK.apply {appName = "facebook_$publicationName"}
            "google_$publicationName".lowercase(Locale.UK) -> SocialNetwork.GOOGLE.apply {appName = "google_$publicationName"}
            "twitter_$publicationName".lowercase(Locale.UK) -> SocialNetwork.TWITTER.apply {appName = "twitter_$publicationName"}
            "apple_$publicationName".lowercase(Locale.UK) -> SocialNetwork.APPLE.apply {appName = "apple_$publicationName"}
            else -> {
                throw IllegalArgumentException("unknown provider ${provider.name}")
            }
        }
    }
}
