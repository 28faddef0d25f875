/*
 * Implements ConsentRepository as a thin pass-through to SsoService. The getConsentForms and
 * updateConsents streams are returned as they are, with no scheduling, caching or error mapping
 * added here.
 */
package app.auth

import app.login.SsoService
import auth.register.SsoResult
import io.reactivex.Observable
import sso.model.ConsentForms

class ConsentRepositoryImpl(private val loginRadius: SsoService) : ConsentRepository {

    override fun getConsentForms(): Observable<ConsentForms> =
        loginRadius.getConsentForms()

    override fun submitConsent(token: String, consent: ConsentForms): Observable<SsoResult<Boolean>> =
        loginRadius.updateConsents(token, consent)
}
