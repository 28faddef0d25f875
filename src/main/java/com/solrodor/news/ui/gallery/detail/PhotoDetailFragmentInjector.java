package com.solrodor.news.ui.gallery.detail;

/**
 * The fragment component's entry for the photo detail screen, which hosts no injected fragment.
 */
public interface PhotoDetailFragmentInjector {
}
