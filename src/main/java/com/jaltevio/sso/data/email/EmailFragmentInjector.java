/*
 * Contract HiltFragmentBase casts its component to, to inject a RegisterEmailFragment.
 */
package com.jaltevio.sso.data.email;

public interface EmailFragmentInjector {
    void inject(RegisterEmailFragment fragment);
}
