/*
 * Navigation entry points for the registration and email login screens.
 */
package app.auth

interface LoginNavigator {

    fun openRegister()

    fun openEmailLogin()
}
