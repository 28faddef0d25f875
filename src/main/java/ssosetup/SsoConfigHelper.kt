package ssosetup

import sso.model.UserInfo

object SsoConfigHelper {

    /** The nickname the user chose; empty when none is set. */
    @JvmStatic
    fun getNickName(userInfo: UserInfo): String = userInfo.nickName
}
