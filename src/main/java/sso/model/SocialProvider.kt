/*
 * Names the origins an account can have. forNetwork maps each SocialNetwork one to one, while
 * EmailProvider has no network counterpart.
 */
package sso.model

sealed class SocialProvider {
    object EmailProvider : SocialProvider()
    object GoogleProvider : SocialProvider()
    object FacebookProvider : SocialProvider()
    object TwitterProvider : SocialProvider()
    object AppleProvider : SocialProvider()

    companion object {
        fun forNetwork(socialNetwork: SocialNetwork): SocialProvider = when (socialNetwork) {
            SocialNetwork.GOOGLE -> GoogleProvider
            SocialNetwork.FACEBOOK -> FacebookProvider
            SocialNetwork.TWITTER -> TwitterProvider
            SocialNetwork.APPLE -> AppleProvider
        }
    }
}
