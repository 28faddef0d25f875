package com.solrodor.news.ui.gallery.detail;

/**
 * The activity component implements this for PhotoDetailActivity. The activity has no injected
 * fields, so it does not call it.
 */
public interface PhotoDetailActivityInjector {
    void injectActivity(PhotoDetailActivity activity);
}
