package app.auth

import android.content.Context
import com.loginradius.androidsdk.resource.LoginUtil

class DefaultLogoutHandler : LogoutHandler {

    override fun logout(context: Context) {
        val util = LoginUtil(context)
        // Skips the request when LoginUtil has no active session; UserStorage is not touched here.
        if (util.isLogin) {
            // The outcome of the logout request is ignored.
            util.logout(util.accessToken) { _, _, _ -> }
        }
    }
}
