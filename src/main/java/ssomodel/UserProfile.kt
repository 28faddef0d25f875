package ssomodel

import sso.model.UserInfo

/**
 * Builds the [UserInfo] of a user known only by id: every other field is empty and the user is
 * not verified. Used for the default profile when sign-in is off.
 */
object UserProfile {

    class Builder(private val id: Int) {
        fun build(): UserInfo = UserInfo(
            uid = id.toString(),
            name = "",
            lastName = "",
            email = "",
            imageUrl = "",
            nickName = "",
            providers = emptySet(),
            isVerified = false
        )
    }
}
