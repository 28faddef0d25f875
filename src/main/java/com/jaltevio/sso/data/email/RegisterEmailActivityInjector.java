/*
 * Contract a component implements to inject a RegisterEmailActivity's dependencies.
 */
package com.jaltevio.sso.data.email;

public interface RegisterEmailActivityInjector {
    void inject(RegisterEmailActivity activity);
}
