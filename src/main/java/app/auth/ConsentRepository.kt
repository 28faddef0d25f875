/*
 * Contract for loading consent forms and for submitting a filled-in ConsentForms with a token,
 * both as Rx streams.
 */
package app.auth

import auth.register.SsoResult
import io.reactivex.Observable
import sso.model.ConsentForms

interface ConsentRepository {

    fun getConsentForms(): Observable<ConsentForms>

    fun submitConsent(token: String, consent: ConsentForms): Observable<SsoResult<Boolean>>
}
