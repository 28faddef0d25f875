/*
 * Static setter that writes an SsoConfig directly into the ssoConfig field of a
 * RegisterEmailFragment.
 */
package com.jaltevio.sso.data.email;

import injection.InstanceInjector;

import app.login.SsoConfig;

public final class EmailFragmentMembersInjector implements InstanceInjector<RegisterEmailFragment> {

    public static void injectAnalytics(RegisterEmailFragment instance, SsoConfig ssoConfig) {
        instance.ssoConfig = ssoConfig;
    }
}
