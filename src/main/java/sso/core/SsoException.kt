/*
 * Turns an SsoError into an exception whose message is the error's description and whose cause is
 * the error's throwable. The ten subclasses add nothing but a type to catch on, and the sealed
 * base with a private constructor keeps the set closed. The SsoError object is not kept, so its
 * type and labels survive only in the message text.
 */
package sso.core

sealed class SsoException private constructor(ssoError: SsoError) :
    Exception(ssoError.toString(), ssoError.throwable) {
    class ApiException(ssoError: SsoError) : SsoException(ssoError)

    class SessionException(ssoError: SsoError) : SsoException(ssoError)

    class ConfigException(ssoError: SsoError) : SsoException(ssoError)

    class TokenException(ssoError: SsoError) : SsoException(ssoError)

    class UnknownException(ssoError: SsoError) : SsoException(ssoError)

    class TimeoutException(ssoError: SsoError) : SsoException(ssoError)

    class ServerException(ssoError: SsoError) : SsoException(ssoError)

    class ValidationException(ssoError: SsoError) : SsoException(ssoError)

    class NetworkException(ssoError: SsoError) : SsoException(ssoError)

    class AuthException(ssoError: SsoError) : SsoException(ssoError)
}
