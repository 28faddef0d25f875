/*
 * Supplies the ValuesValidator that the registration presenter passes to the register call.
 */
package com.jaltevio.sso.data.email

interface RegisterAdapterProvider {
    val adapter: ValuesValidator
}
