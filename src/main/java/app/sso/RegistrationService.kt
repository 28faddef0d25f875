/*
 * Registers a new account through the SDK using a sott value and a JSON body assembled from the
 * registration data and the consent forms. register2 builds that body and starts the request
 * inside Observable.create, so each subscription sends it again. On success, the UserInfo comes
 * from the caller's FieldValueMapper applied to the submitted data, not from the server response.
 * On failure, the throwable goes through the error mapper. buildConsentBody reads ssoConfig to tag
 * where the registration came from.
 */
package app.sso

import auth.register.LoginRadiusErrorMapper
import auth.register.RegistrationData
import auth.register.SsoResult
import app.login.SsoConfig
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.register.RegisterResponse
import com.jaltevio.sso.data.email.FieldValueMapper
import io.reactivex.Observable
import sso.model.ConsentForms
import sso.model.UserInfo

class RegistrationService(private val ssoConfig: SsoConfig) {


    fun register2(
        sott: String,
        consentForms: ConsentForms,
        loginRadiusRegistrationObject: RegistrationData,
        errorMapper: LoginRadiusErrorMapper,
        registerMapper: FieldValueMapper<RegistrationData>
    ): Observable<SsoResult<UserInfo>> {

        return Observable.create { subscriber ->

            val params = QueryParams()

            val authAPI = AuthenticationAPI()

            authAPI.register(
                params, sott,
                buildConsentBody(consentForms ,loginRadiusRegistrationObject),
                object : AsyncHandler<RegisterResponse> {

                    override fun onSuccess(registerResponse: RegisterResponse) {


                        val userInfo = registerMapper.toUserInfo(loginRadiusRegistrationObject)
                        subscriber.onNext(SsoResult.success(userInfo));
                    }

                    override fun onFailure(
                        throwable: Throwable,
                        s: String
                    ) {
                        subscriber.onNext(SsoResult.failure(errorMapper.map(throwable)));
                    }
                })

        }

    }

    /**
     * Produces the user object: first and last name, password, a one-entry Email array of type
     * Primary, a Consents object with Events and Data arrays, and CustomFields. For example, two
     * events and one consent id give an Events array of length 2 and a Data array of length 1.
     */
    private fun buildConsentBody(
        consentForms: ConsentForms,
        registrationData: RegistrationData
    ): JsonObject {

        val emailArray = JsonArray();
        var emailObject = JsonObject();
        emailObject.addProperty("Type", "Primary");
        emailObject.addProperty("Value", registrationData.getEmail());
        emailArray.add(emailObject);


        val userObject: JsonObject =  JsonObject();
        userObject.addProperty("firstname", registrationData.getFirstName());
        userObject.addProperty("lastname", registrationData.getLastName());
        userObject.addProperty("password", registrationData.getPassword());
        userObject.add("Email", emailArray);

        val eventArray =  JsonArray();


        // Each event keeps its name and custom flag. An empty events list still sends an empty
        // Events array.
        for ( iterator in consentForms.events ) {
            val eventObject =  JsonObject();
            eventObject.addProperty("Event", iterator.name);
            eventObject.addProperty("IsCustom", iterator.isCustom);
            eventArray.add(eventObject);
        }

        val consentArray =  JsonArray();

        for ( iterator in consentForms.consentsIds ) {
            val consentObject =  JsonObject();
            // Every id listed here is sent with IsAccepted set, so listing a consent id means the
            // user accepted it.
            consentObject.addProperty("ConsentOptionId", iterator);
            consentObject.addProperty("IsAccepted", "true");
            consentArray.add(consentObject);
        }


        val consents =  JsonObject();
        consents.add("Events", eventArray);
        consents.add("Data", consentArray);


        val customFields =  JsonObject();
        customFields.addProperty("CustomRegistrationSource", "android://${ssoConfig.appDomainUrl}");
        userObject.add("Consents", consents);
        userObject.add("CustomFields", customFields);

        return userObject;
    }
}
