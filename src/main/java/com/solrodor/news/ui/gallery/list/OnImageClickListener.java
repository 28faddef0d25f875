package com.solrodor.news.ui.gallery.list;

import android.view.View;

/**
 * Told when an image of the gallery list is tapped, with its adapter position.
 */
public interface OnImageClickListener {
    void onImageClick(View view, int position);
}
