/*
 * Builds the SSO screens' view models for ViewModelProvider, pulling their dependencies from the
 * Hilt entry point reached through the application context. create matches the requested class
 * exactly and routes to one private builder per model. Each builder looks up the entry point again
 * and returns a new instance, so reuse across requests is up to the ViewModelProvider. The
 * companion extends SingletonHolder with the private constructor reference, so callers obtain the
 * factory through it.
 */
package sso.core

import account.AccountViewModel
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.loginradius.androidsdk.resource.LoginUtil
import com.jaltevio.sso.data.email.EmailCheckViewModel
import com.jaltevio.sso.data.email.verification.JaltevioEmailVerificationViewModel
import common.SingletonHolder
import dagger.hilt.android.EntryPointAccessors
import di.SsoDaggerEntryPoint
import username.SsoUsernameViewModel as LoginViewModel
import login.dialog.LoginDialogViewModel as DialogViewModel

class SsoViewModelFactory private constructor(private val applicationContext: Context) : ViewModelProvider.Factory {
    companion object : SingletonHolder<SsoViewModelFactory, Context>(::SsoViewModelFactory)

    /**
     * Serves requests for EmailCheckViewModel, built from the SSO manager, error handler and
     * dispatchers.
     */
    private fun createEmailVerificationModel(): EmailCheckViewModel {
        val entryPoint = EntryPointAccessors.fromApplication(
            applicationContext, SsoDaggerEntryPoint::class.java
        )
        return EmailCheckViewModel(
            entryPoint.ssoManager(), entryPoint.errorHandler(), entryPoint.dispatchers()
        )
    }

    private fun createVerificationViewModel(): JaltevioEmailVerificationViewModel {
        val entryPoint = EntryPointAccessors.fromApplication(
            applicationContext, SsoDaggerEntryPoint::class.java
        )
        return JaltevioEmailVerificationViewModel(
            entryPoint.ssoManager(), entryPoint.errorHandler(), entryPoint.dispatchers()
        )
    }

    /**
     * Unlike the other models, the dialog model takes no error handler but gets the user store,
     * the tracker and dialog settings read from the SSO config when the model is created.
     */
    private fun createDialogModel(): DialogViewModel {
        val entryPoint = EntryPointAccessors.fromApplication(
            applicationContext, SsoDaggerEntryPoint::class.java
        )
        return DialogViewModel(
            entryPoint.ssoManager(),
            entryPoint.dispatchers(),
            entryPoint.userStore(),
            entryPoint.tracker(),
            entryPoint.ssoConfig().dialogSettings()
        )
    }

    /**
     * Only the login model also gets a LoginUtil, created from the application context on each
     * call.
     */
    private fun createLoginModel(): LoginViewModel {
        val entryPoint = EntryPointAccessors.fromApplication(
            applicationContext, SsoDaggerEntryPoint::class.java
        )
        val loginUtil = LoginUtil(applicationContext)
        return LoginViewModel(
            entryPoint.ssoManager(), loginUtil, entryPoint.errorHandler(), entryPoint.dispatchers()
        )
    }

    private fun createAccountModel(): AccountViewModel {
        val entryPoint = EntryPointAccessors.fromApplication(
            applicationContext, SsoDaggerEntryPoint::class.java
        )
        return AccountViewModel(
            entryPoint.ssoManager(), entryPoint.errorHandler(), entryPoint.dispatchers()
        )
    }

    /**
     * LoginViewModel and DialogViewModel are import aliases, so callers must request
     * SsoUsernameViewModel and LoginDialogViewModel. Because matching uses equality, a subclass of
     * a listed model falls through to the exception. The unchecked cast to T holds because each
     * branch returns the class it tested; a request for AccountViewModel reaches
     * createAccountModel and returns an AccountViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass == JaltevioEmailVerificationViewModel::class.java -> createVerificationViewModel()

            modelClass == EmailCheckViewModel::class.java -> createEmailVerificationModel()

            modelClass == LoginViewModel::class.java -> createLoginModel()

            modelClass == AccountViewModel::class.java -> createAccountModel()

            modelClass == DialogViewModel::class.java -> createDialogModel()

            else -> throw IllegalArgumentException("Unknown model class $modelClass")
        } as T
    }
}
