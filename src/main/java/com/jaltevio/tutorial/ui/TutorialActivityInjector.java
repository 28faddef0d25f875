package com.jaltevio.tutorial.ui;

/**
 * injectActivity in TutorialActivityBase casts the generated component to this type.
 */
public interface TutorialActivityInjector {
    void injectActivity(TutorialActivity activity);
}
