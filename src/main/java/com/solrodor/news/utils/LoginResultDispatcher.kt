/*
 * Forwards an activity result to the login dialog when a fragment with that tag exists and is a
 * LoginDialogFragment; otherwise the result is dropped silently.
 */
package com.solrodor.news.utils

import android.content.Intent
import androidx.fragment.app.FragmentManager
import login.dialog.LoginDialogFragment

object LoginResultDispatcher {

    @JvmStatic
    fun dispatchActivityResult(fragmentManager: FragmentManager, requestCode: Int, resultCode: Int, data: Intent?) {

        val fragment = fragmentManager.findFragmentByTag("LoginDialogFragment")

        if (fragment != null && fragment is LoginDialogFragment) {

            fragment.handleActivityResult(requestCode, resultCode, data)
        }
    }

}
