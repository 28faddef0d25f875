/*
 * Contract a component implements to inject a RegisterActivity's dependencies.
 */
package com.jaltevio.sso.data.email;

public interface RegisterActivityInjector {
    void inject(RegisterActivity activity);
}
