package com.jaltevio.sso.data.email

/**
 * The credentials typed on the email login screen.
 */
data class LoginParams(val email: String, val password: String)
