/*
 * Contract that the activity component is cast to so it can fill LinkDispatcherActivity's fields.
 */
package com.solrodor.news.ui.linkdispatcher;

public interface LinkDispatcherInjector {
  
	void inject(LinkDispatcherActivity linkDispatcherActivity);
}
