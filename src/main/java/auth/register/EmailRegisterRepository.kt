/*
 * Registers a user from submitted form fields and reports the outcome through a callback. validate
 * maps the fields to RegistrationData and sends them through the SSO service on the provider's
 * schedulers. A thrown error goes to the error mapper, and an emitted result goes to the success
 * handler.
 */
package auth.register

import app.login.SsoService
import io.reactivex.disposables.Disposable
import com.jaltevio.sso.data.email.FieldValueMapper
import com.jaltevio.sso.data.email.ValuesValidator
import common.SchedulerProvider
import callback.ValidatorCallback
import sso.model.FieldValue
import sso.model.UserInfo

class EmailRegisterRepository(
        private val loginRadius: SsoService,
        private val registerMapper: FieldValueMapper<RegistrationData>,
        private val errorMapper: LoginRadiusErrorMapper,
        private val schedulerProvider: SchedulerProvider) : ValuesValidator {

    private var disposable: Disposable? = null

    override fun validate(fieldValues: Map<String, FieldValue>,
                          registerCallback: ValidatorCallback) {

        // Only the latest subscription is kept, because a later call replaces the stored
        // reference.
        disposable = loginRadius.
                register(registerMapper.fromFormValues(fieldValues))
                .compose(applySchedulers())
                .subscribe(
                        { onResult -> processSuccessResponse(onResult, fieldValues, registerCallback) },
                        { onError -> processErrorResponse(onError, registerCallback) }
                )
    }

    private fun processErrorResponse(error: Throwable, registerCallback: ValidatorCallback) {
        registerCallback.onResult(SsoResult.failure(errorMapper.map(error)))
    }

    private fun processSuccessResponse(ssoResponse: SsoResult<UserInfo>, fieldValues: Map<String, FieldValue>,
                                       registerCallback: ValidatorCallback) {
        if (ssoResponse.isSuccess) {
            // On success the callback gets a UserInfo rebuilt from the submitted form values by
            // the mapper, not one read from the response.
            registerMapper.fromFormValues(fieldValues)
                    .run { registerMapper.toUserInfo(this) }
                    .run { registerCallback.onResult(SsoResult.success(this)) }
        } else {
            // A result that is not a success must carry an ssoError, because a null here throws.
            registerCallback.onResult(SsoResult.failure(ssoResponse.ssoError!!))
        }
    }

    private fun <T> applySchedulers() = schedulerProvider.observableTransformer<T>()
}
