/*
 * Holds the signed-in user's profile carried in SsoResult, with the providers the account is
 * linked to.
 */
package sso.model

data class UserInfo constructor(
    val uid: String,
    val name: String,
    val lastName: String,
    val email: String,
    val imageUrl: String,
    val nickName: String,
    val providers: Set<SocialProvider>,
    val isVerified: Boolean
) {

    /**
     * Joins with one space, so name "Ann" and lastName "Lee" give "Ann Lee".
     */
    fun getFullName() = "$name $lastName"

    override fun toString(): String =
        "UserInfo(uid='$uid', name='$name', lastName='$lastName', email='$email', imageUrl='$imageUrl', nickName='$nickName', providers=$providers, isVerified=$isVerified)"
}
