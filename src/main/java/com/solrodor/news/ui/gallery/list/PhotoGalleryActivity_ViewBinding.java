/*
 * ButterKnife binding for PhotoGalleryActivity: it finds the RecyclerView with id
 * photo_gallery_list in the content view and assigns it to the activity, and unbind sets that
 * field back to null.
 */
package com.solrodor.news.ui.gallery.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coventry.telegraph.R;

public class PhotoGalleryActivity_ViewBinding implements Unbinder {
  private PhotoGalleryActivity target;

  public PhotoGalleryActivity_ViewBinding(PhotoGalleryActivity target, View source) {
    this.target = target;

    target.photoGalleryRecyclerView = Utils.findRequiredViewAsType(source, R.id.photo_gallery_list, "field 'photoGalleryRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PhotoGalleryActivity target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoGalleryRecyclerView = null;
  }
}
