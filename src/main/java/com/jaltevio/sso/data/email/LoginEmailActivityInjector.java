/*
 * Contract a component implements to inject a LoginEmailActivity's dependencies.
 */
package com.jaltevio.sso.data.email;

public interface LoginEmailActivityInjector {
    void inject(LoginEmailActivity activity);
}
