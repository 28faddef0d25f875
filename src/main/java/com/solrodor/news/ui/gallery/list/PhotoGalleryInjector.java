/*
 * Performs field injection on a PhotoGalleryActivity; PhotoGalleryBaseActivity calls it once per
 * instance.
 */
package com.solrodor.news.ui.gallery.list;

public interface PhotoGalleryInjector {
  void injectActivity(PhotoGalleryActivity activity);
}
