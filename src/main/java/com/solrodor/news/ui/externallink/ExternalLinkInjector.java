package com.solrodor.news.ui.externallink;

/**
 * The activity component implements this for ExternalLinkActivity. The activity has no injected
 * fields, so it does not call it.
 */
public interface ExternalLinkInjector {
    void injectActivity(ExternalLinkActivity activity);
}
