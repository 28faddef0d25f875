package account

import androidx.lifecycle.ViewModel
import app.login.LoginController
import auth.register.LoginRadiusErrorMapper
import common.SchedulerProvider

/**
 * The signed-in account's view model, built by SsoViewModelFactory from the sign-in controller,
 * the error mapper and the schedulers.
 */
class AccountViewModel(
    val account: LoginController,
    val errorMapper: LoginRadiusErrorMapper,
    val schedulerProvider: SchedulerProvider
) : ViewModel()
