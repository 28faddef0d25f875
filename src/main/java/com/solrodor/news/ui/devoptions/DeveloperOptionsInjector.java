/*
 * Implemented by the component that DeveloperOptionsBaseActivity casts to, letting it inject a
 * DeveloperOptionsActivity.
 */
package com.solrodor.news.ui.devoptions;

public interface DeveloperOptionsInjector {
    void injectActivity(DeveloperOptionsActivity activity);
}
