package com.solrodor.news.ui.devoptions.dbhealth;

/**
 * injectOnce in DbHealthBaseActivity casts the generated component to this type.
 */
public interface DbHealthInjector {
    void injectActivity(DbHealthActivity activity);
}
