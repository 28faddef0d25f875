/*
 * Supplies registration validators: each read of adapter builds a new EmailRegisterRepository from
 * the four injected collaborators, so no repository state is shared between reads.
 */
package auth.register

import app.login.SsoService
import com.jaltevio.sso.data.email.FieldValueMapper
import com.jaltevio.sso.data.email.RegisterAdapterProvider
import com.jaltevio.sso.data.email.ValuesValidator
import common.SchedulerProvider

class EmailRegisterFactory(
        private val loginRadius: SsoService,
        private val registerMapper: FieldValueMapper<RegistrationData>,
        private val errorMapper: LoginRadiusErrorMapper,
        private val schedulerProvider: SchedulerProvider) : RegisterAdapterProvider {
    override val adapter: ValuesValidator get() =
            EmailRegisterRepository(loginRadius, registerMapper, errorMapper, schedulerProvider)
}
