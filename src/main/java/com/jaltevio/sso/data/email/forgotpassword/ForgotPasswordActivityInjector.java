package com.jaltevio.sso.data.email.forgotpassword;

/**
 * Component type the JaltevioForgotPasswordActivity base casts to for member injection.
 */
public interface ForgotPasswordActivityInjector {
    void inject(JaltevioForgotPasswordActivity activity);
}
