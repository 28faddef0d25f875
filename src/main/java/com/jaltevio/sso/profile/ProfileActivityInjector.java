package com.jaltevio.sso.profile;

/**
 * Component type SingleArticleBaseActivity casts to for member injection.
 */
public interface ProfileActivityInjector {
	void inject(ProfileActivity activity);
}
