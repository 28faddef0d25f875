/*
 * Converts either LoginRadius user model into a UserInfo. fromProfile and fromUltimateProfile are
 * the public entry points, and each delegates to its own private mapper. Both mappers turn null
 * name, image and nickname fields into empty strings through the or* helpers. Both pick the email
 * whose type contains "Primary", and both build the provider set through the shared buildAccounts.
 * The two paths differ on email: the Ultimate path yields an empty string for a null or empty
 * list, while the Profile path has no such guard.
 */
package auth.register

import com.loginradius.androidsdk.response.login.Email
import com.loginradius.androidsdk.response.login.Profile
import com.loginradius.androidsdk.response.userprofile.LoginRadiusEmail
import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile
import com.loginradius.androidsdk.response.userprofile.identity.Identity
import sso.model.SocialProvider
import sso.model.UserInfo

/**
 * Maps the two LoginRadius SDK user models, [Profile] and [LoginRadiusUltimateUserProfile],
 * onto this application's representation of user info, [UserInfo].
 */
object ProfileMapper {
  /**
   * Null gives an empty list; any other value is cast unchecked to List<T>, so element types are
   * not checked here.
   */
  fun <T> orEmptyList(value: Any?): List<T> {
    return if (value == null) listOf() else value as List<T>
  }

  /**
   * Null gives an empty string; a non-null value that is not a String throws ClassCastException.
   */
  fun orEmptyString(value: Any?): String {
    return if (value == null) "" else value as String
  }

  fun orDefault(value: Any?, defaultValue: String): String {
    return if (value != null) value as String else defaultValue
  }

  /**
   * The match ignores case; if no entry's type contains "Primary", first throws
   * NoSuchElementException.
   */
  private fun getPrimaryEmail(emails: List<Email>): String {
    return emails.first({ email -> email.type.contains("Primary", true) }).value
  }

  private fun getPrimaryUltimateEmail(emails: List<LoginRadiusEmail>?): String {
    if (emails == null || emails.isEmpty()) {
      return ""
    }
    return emails.first({ email -> email.Type.contains("Primary", true) }).Value
  }

  private fun buildAccounts(
    identities: List<Identity>?,
    provider: String,
    publicationName: String
  ): Set<SocialProvider> {
    // Without identities, the set holds only the login provider.
    if (identities == null || identities.isEmpty()) {
      return setOf(SocialProviderMapper.toProviderType(provider, publicationName))
    }
    val accountProviders = mutableSetOf<SocialProvider>()
    // Identities whose provider starts with "apple_" in any case are dropped before the
    // publication filter. Example: identities facebook_pub, apple_pub and twitter_other, with
    // publication pub and provider google_pub, give a set built from facebook_pub and google_pub.
    val socialProviders: List<Identity> = orEmptyList<Identity>(identities).filter {
      !it.provider.startsWith("apple_", ignoreCase = true)
    }
    // Only identities belonging to this publication are kept
    socialProviders.filter {
      it.provider.endsWith("_$publicationName", ignoreCase = true)
    }.forEach { identity ->
      accountProviders.add(SocialProviderMapper.toProviderType(identity.provider, publicationName))
    }
    // The login provider is always added last; because the result is a set, an equal provider
    // already mapped from the identities is not duplicated.
    accountProviders.add(SocialProviderMapper.toProviderType(provider, publicationName))
    return accountProviders
  }

  private fun mapProfile(profile: Profile, publicationName: String): UserInfo {
    return UserInfo(
      uid = profile.uid,
      name = orEmptyString(profile.firstName),
      lastName = orEmptyString(profile.lastName),
      email = getPrimaryEmail(profile.email),
      imageUrl = orEmptyString(profile.httpsImageUrl),
      nickName = orEmptyString(profile.userName),
      providers = buildAccounts(orEmptyList(profile.identities), profile.provider, publicationName),
      isVerified = profile.emailVerified,
    )
  }

  private fun mapUltimateProfile(
    profile: LoginRadiusUltimateUserProfile,
    publicationName: String
  ): UserInfo {
    return UserInfo(
      uid = profile.ID,
      name = orDefault(profile.FirstName, ""),
      lastName = orDefault(profile.LastName, ""),
      email = getPrimaryUltimateEmail(profile.Email),
      imageUrl = orDefault(profile.HttpsImageUrl, ""),
      nickName = orDefault(profile.userName, ""),
      providers = buildAccounts(profile.identities, profile.Provider, publicationName),
      isVerified = profile.emailVerified
    )
  }

  fun fromProfile(profile: Profile, publicationName: String): UserInfo {
    return mapProfile(profile, publicationName)
  }

  fun fromUltimateProfile(profile: LoginRadiusUltimateUserProfile, publicationName: String): UserInfo {
    return mapUltimateProfile(profile, publicationName)
  }
}
