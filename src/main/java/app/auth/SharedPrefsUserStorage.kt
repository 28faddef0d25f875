/*
 * Persists one signed-in user as separate keys in a private SharedPreferences file and rebuilds a
 * UserInfo from them. saveUser encodes the provider set as a comma-joined list of key strings and
 * the verified flag as the int 1 or 0, and getUser reverses both encodings. Login state is simply
 * whether the file holds any key, and only clear empties it again. Writes use apply, so they are
 * visible in memory at once and reach disk later.
 */
package app.auth

import android.content.Context
import android.content.SharedPreferences
import app.login.R
import auth.register.SsoResult
import sso.core.SsoError
import sso.model.SocialProvider
import sso.model.UserInfo

class SharedPrefsUserStorage(private val context: Context) : UserStorage {

    companion object {

        /**
         * Only the stored int 1 reads as verified; 0 or any other value gives false.
         */
        fun stateToBoolean(state: Int) = state == VERIFIED

        fun booleanToState(verified: Boolean) = if (verified) VERIFIED else NOT_VERIFIED

        private const val VERIFIED = 1

        private const val NOT_VERIFIED = 0

        private const val ACCOUNT_PROVIDER_EMAIL = "trinity.mirror.user.providers.email"

        private const val ACCOUNT_PROVIDER_FACEBOOK = "trinity.mirror.user.providers.facebook"

        private const val ACCOUNT_PROVIDER_TWITTER = "trinity.mirror.user.providers.twitter"

        private const val ACCOUNT_PROVIDER_GOOGLE = "trinity.mirror.user.providers.gmail"

        private const val ACCOUNT_PROVIDER_APPLE = "trinity.mirror.user.providers.apple"

        /**
         * Because this when is an expression with no else branch, it must cover every
         * SocialProvider. A new provider needs its own constant here and a matching branch in
         * parseProvider, or reading it back throws.
         */
        private fun providerName(provider: SocialProvider) =
            when (provider) {
                SocialProvider.GoogleProvider -> ACCOUNT_PROVIDER_GOOGLE
                SocialProvider.FacebookProvider -> ACCOUNT_PROVIDER_FACEBOOK
                SocialProvider.TwitterProvider -> ACCOUNT_PROVIDER_TWITTER
                SocialProvider.EmailProvider -> ACCOUNT_PROVIDER_EMAIL
                SocialProvider.AppleProvider -> ACCOUNT_PROVIDER_APPLE
            }

        /**
         * For example, a set of Google and Email gives the Google key, a comma, then the Email
         * key, in the set's iteration order. An empty set gives an empty string.
         */
        private fun providersToString(providers: Set<SocialProvider>): String {
            return providers.joinToString(",") { providerName(it) }
        }

        /**
         * This is the inverse of providerName. An unrecognised string throws
         * IllegalArgumentException, which propagates out of getUser.
         */
        private fun parseProvider(input: String): SocialProvider {
            return when (input) {
                ACCOUNT_PROVIDER_EMAIL -> SocialProvider.EmailProvider
                ACCOUNT_PROVIDER_GOOGLE -> SocialProvider.GoogleProvider
                ACCOUNT_PROVIDER_FACEBOOK -> SocialProvider.FacebookProvider
                ACCOUNT_PROVIDER_TWITTER -> SocialProvider.TwitterProvider
                ACCOUNT_PROVIDER_APPLE -> SocialProvider.AppleProvider
                else -> {
                    throw IllegalArgumentException("Unknown input: $input")
                }
            }
        }

        private const val MIRROR_USER_PREFERENCE = "trinity.mirror.user.preferences"

        private const val EMAIL_KEY = "trinity.mirror.user.email"
        private const val NAME_KEY = "trinity.mirror.user.name"
        private const val LASTNAME_KEY = "trinity.mirror.user.lastName"
        private const val IMAGE_URL_KEY = "trinity.mirror.user.imageUrl"
        private const val NICKNAME_KEY = "trinity.mirror.user.nickname"
        private const val UID_KEY = "trinity.mirror.user.uid"
        private const val PROVIDERS_KEY = "trinity.mirror.user.providers"
        private const val STATE_KEY = "trinity.mirror.user.state"
    }

    private val sharedPreferences: SharedPreferences
        get() = context.getSharedPreferences(MIRROR_USER_PREFERENCE, Context.MODE_PRIVATE)

    /**
     * This is true when any key at all is present, even if only some fields were ever written.
     */
    private fun hasStoredUser(): Boolean = sharedPreferences.all.isNotEmpty()

    private fun parseProviders(providers: String?): Set<SocialProvider> =
        when {
            // The empty check is needed because splitting an empty string on a comma yields one
            // empty element, and parseProvider would reject it.
            providers.isNullOrEmpty() -> emptySet()
            else -> providers.split(",")
                .map { parseProvider(it) }.toSet()
        }

    override fun isLoggedIn() = hasStoredUser()

    override fun getUser(): SsoResult<UserInfo> {
        // With nothing stored, getUser returns a failure with code 0 and the generic error label
        // instead of an empty user.
        if (!hasStoredUser()) {
            return SsoResult.failure(
                SsoError.SsoErrorBuilder(0)
                    .addLabel(context.getString(R.string.trinity_mirror_error_generic_error))
                    .build()
            )
        }

        val prefs = sharedPreferences

        // getString is nullable in Kotlin, so this local helper turns a null into an empty string,
        // giving UserInfo non-null text fields.
        fun String?.orEmpty(): String = this ?: ""

        return SsoResult.success(
            UserInfo(
                uid = prefs.getString(UID_KEY, "").orEmpty(),
                name = prefs.getString(NAME_KEY, "").orEmpty(),
                lastName = prefs.getString(LASTNAME_KEY, "").orEmpty(),
                email = prefs.getString(EMAIL_KEY, "").orEmpty(),
                imageUrl = prefs.getString(IMAGE_URL_KEY, "").orEmpty(),
                nickName = prefs.getString(NICKNAME_KEY, "").orEmpty(),
                providers = parseProviders(prefs.getString(PROVIDERS_KEY, "")),
                isVerified = stateToBoolean(prefs.getInt(STATE_KEY, NOT_VERIFIED))
            )
        )
    }

    override fun saveUser(userInfo: UserInfo) {
        // All fields go through one editor and a single apply, so earlier values for the same keys
        // are overwritten together.
        val editor = sharedPreferences.edit()

        editor.putString(EMAIL_KEY, userInfo.email)
        editor.putString(NAME_KEY, userInfo.name)
        editor.putString(LASTNAME_KEY, userInfo.lastName)
        editor.putString(IMAGE_URL_KEY, userInfo.imageUrl)
        editor.putString(NICKNAME_KEY, userInfo.nickName)
        editor.putString(UID_KEY, userInfo.uid)
        editor.putString(PROVIDERS_KEY, providersToString(userInfo.providers))
        editor.putInt(STATE_KEY, booleanToState(userInfo.isVerified))

        editor.apply()
    }

    /**
     * Removing every key makes hasStoredUser, and so isLoggedIn, false afterwards.
     */
    override fun clear() = sharedPreferences.edit().clear().apply()

    override fun hasNickname(): Boolean {
        fun String?.orEmpty(): String = this ?: ""
        // This is true only when a nickname is stored and is not empty.
        return sharedPreferences.getString(NICKNAME_KEY, "").orEmpty().isNotEmpty()
    }
}
