/*
 * Cast target for HiltLoginOrRegisterActivityBase's component when injecting the activity.
 */
package com.jaltevio.sso.data.email;

public interface LoginOrRegisterActivityInjector {
	void inject(LoginOrRegisterActivity activity);
}
