/*
 * Implements LoginNavigator using the context given at construction: openRegister starts
 * LoginOrRegisterActivity and openEmailLogin starts LoginEmailActivity.
 */
package app.auth

import android.content.Context
import com.jaltevio.sso.data.email.LoginEmailActivity
import com.jaltevio.sso.data.email.LoginOrRegisterActivity

internal class LoginNavigatorImpl(private val context: Context) : LoginNavigator {

    override fun openRegister() {
        LoginOrRegisterActivity.start(context)
    }

    override fun openEmailLogin() {
        LoginEmailActivity.start(context)
    }
}
