package com.solrodor.news.ui.termspolicy;

/**
 * injectOnce in TermsPolicyActivityBase casts the generated component to this type.
 */
public interface TermsPolicyInjector {
    void injectActivity(TermsPolicyActivity activity);
}
