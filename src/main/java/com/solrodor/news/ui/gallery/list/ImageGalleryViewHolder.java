/*
 * Binds one gallery row: it shows an image's description, an optional credits line and the picture
 * itself, which is loaded through GlideImageLoader with a placeholder built from the image's width
 * and height. The constructor binds the views with ButterKnife, reads two bottom margins from
 * resources, wires the click listener and hands the item view to the PlaceholderProvider. The
 * adapter then calls bind for each item it shows. Because holders are recycled, bind sets both the
 * credits visibility and the description margin on every call, so nothing from a previous item
 * carries over.
 */
package com.solrodor.news.ui.gallery.list;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.coventry.telegraph.R;
import app.config.GlideImageLoader;
import ui.shape.CornerType;
import com.solrodor.news.utils.PlaceholderProvider;
import com.solrodor.news.utils.PlaceholderSizeEstimator;
import com.jaltevio.model.ImageContentType;

public class ImageGalleryViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "ImageGalleryViewHolder";
    @BindView(R.id.image_GalleryImageView) ImageView galleryImageView;
    @BindView(R.id.image_description_TextView) TextView descriptionTextView;
    @BindView(R.id.image_credits_TextView) TextView photoCreditsTextView;
    /**
     * Extra space added under the description while the credits line is hidden;
     * descriptionBottomMargin is the layout's normal value, and both margin methods compare
     * against it.
     */
    private final int creditsBottomMargin;
    private final int descriptionBottomMargin;
    private final PlaceholderProvider imageTracker;
    private PlaceholderSizeEstimator imageOptions;

    public ImageGalleryViewHolder(View itemView, OnImageClickListener itemClickListener,
            PlaceholderProvider recyclerViewTracker) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        Resources resources = itemView.getContext().getResources();
        creditsBottomMargin = (int) resources.getDimension(R.dimen.photo_gallery_photo_credits_bottom_margin);
        descriptionBottomMargin = (int) resources.getDimension(R.dimen.photo_gallery_item_description_bottom_margin);
        if (itemClickListener != null) {
            // The listener is registered only when one is given; with null, taps on the image do
            // nothing in this holder.
            galleryImageView.setOnClickListener(view -> onImageClicked(itemClickListener, view));
        }

        this.imageTracker = recyclerViewTracker;
        // The same TAG is passed again in createPlaceholder, so both calls to the provider use one
        // key.
        this.imageTracker.bindPlaceholder(TAG,itemView);

        this.imageOptions = new PlaceholderSizeEstimator.DefaultSizeEstimator();
    }

    /**
     * Grows the description's bottom margin by creditsBottomMargin, but only while it still equals
     * the default, so binding several credit-less items in a row adds the extra just once. With a
     * default of 8 px and an extra of 12 px the margin becomes 20, and a later call sees 20 and
     * leaves it alone.
     */
    private void addCreditsMargin() {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) descriptionTextView.getLayoutParams();
        int bottomMargin = marginLayoutParams.bottomMargin;
        if (bottomMargin == descriptionBottomMargin) {
            marginLayoutParams.setMargins(
                marginLayoutParams.leftMargin,
                marginLayoutParams.topMargin,
                marginLayoutParams.rightMargin,
                bottomMargin + creditsBottomMargin);
        }
    }

    private Drawable createPlaceholder(int width, int height) {
        // Passes the image's own width and height to the provider, together with the size
        // estimator, a surface colour and no rounded corners.
        return imageTracker.createPlaceholder(
                galleryImageView.getContext(),
                TAG,
                width,
                height,
                imageOptions,
                R.color.colorSurfaceDark,
                CornerType.NoCorners.INSTANCE,
                0);
    }

    private void onImageClicked(OnImageClickListener itemClickListener, View view) {
        // The position is read when the tap happens rather than stored at bind time, so it follows
        // the row's current place in the adapter.
        itemClickListener.onImageClick(view, getBindingAdapterPosition());
    }

    /**
     * Sets the description margin back to its default after addCreditsMargin raised it (20 back to
     * 8 in the example above), so a credited item shown in a recycled row gets the normal spacing.
     */
    private void restoreDescriptionMargin() {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) descriptionTextView.getLayoutParams();
        int bottomMargin = marginLayoutParams.bottomMargin;
        if (bottomMargin != descriptionBottomMargin) {
            marginLayoutParams.setMargins(
                marginLayoutParams.leftMargin,
                marginLayoutParams.topMargin,
                marginLayoutParams.rightMargin,
                descriptionBottomMargin);
        }
    }

    public void bind(ImageContentType imageContentType) {
        descriptionTextView.setText(imageContentType.getDescription());
        // An empty or null credits string hides the credits view and moves its spacing onto the
        // description.
        if (TextUtils.isEmpty(imageContentType.getCredits())) {
            addCreditsMargin();
            photoCreditsTextView.setVisibility(View.GONE);
        }
        else {
            // The raw credits are formatted into the gallery_image_credits string before they are
            // shown.
            String credits = photoCreditsTextView.getResources().getString(R.string.gallery_image_credits, imageContentType.getCredits());
            restoreDescriptionMargin();
            photoCreditsTextView.setVisibility(View.VISIBLE);
            photoCreditsTextView.setText(credits);
        }

        GlideImageLoader.with(galleryImageView.getContext())
                .load(imageContentType.getUrl())
                .placeholder(createPlaceholder(imageContentType.getWidth(), imageContentType.getHeight()))
                .centerInside()
                .into(galleryImageView);

        // On API 21 and up the image URL is also stored as the view's tag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            galleryImageView.setTag(imageContentType.getUrl());
        }
    }
}
