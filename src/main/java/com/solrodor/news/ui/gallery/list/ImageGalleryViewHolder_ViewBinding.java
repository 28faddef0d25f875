/*
 * ButterKnife binding for ImageGalleryViewHolder: the constructor finds the image, description and
 * credits views in the item layout and assigns them to the holder's fields, and unbind clears
 * those fields again.
 */
package com.solrodor.news.ui.gallery.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coventry.telegraph.R;

public class ImageGalleryViewHolder_ViewBinding implements Unbinder {
  private ImageGalleryViewHolder target;

  public ImageGalleryViewHolder_ViewBinding(ImageGalleryViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is missing or the view
    // has another type.
    target.galleryImageView = Utils.findRequiredViewAsType(source, R.id.image_GalleryImageView, "field 'galleryImageView'", ImageView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.image_description_TextView, "field 'descriptionTextView'", TextView.class);
    target.photoCreditsTextView = Utils.findRequiredViewAsType(source, R.id.image_credits_TextView, "field 'photoCreditsTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageGalleryViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.galleryImageView = null;
    target.descriptionTextView = null;
    target.photoCreditsTextView = null;
  }
}
