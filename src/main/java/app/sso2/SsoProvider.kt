/*
 * Exposes a login controller through one read-only property.
 */
package app.sso2

import app.login.LoginController

interface SsoProvider {
  val service: LoginController
}
