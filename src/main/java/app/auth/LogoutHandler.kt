/*
 * Contract for logging the user out, given an Android Context.
 */
package app.auth

import android.content.Context

interface LogoutHandler {

    fun logout(context: Context)
}
