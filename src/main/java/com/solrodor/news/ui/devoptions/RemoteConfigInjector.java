/*
 * Implemented by the component that RemoteConfigBaseActivity casts to, letting it inject a
 * RemoteConfigActivity.
 */
package com.solrodor.news.ui.devoptions;

public interface RemoteConfigInjector {
    void injectActivity(RemoteConfigActivity activity);
}
