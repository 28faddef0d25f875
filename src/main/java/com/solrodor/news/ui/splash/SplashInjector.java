package com.solrodor.news.ui.splash;

/**
 * Contract the activity component is cast to so SplashActivityBase can inject SplashActivity.
 */
public interface SplashInjector {
  
	void inject(SplashActivity splashActivity);
}
