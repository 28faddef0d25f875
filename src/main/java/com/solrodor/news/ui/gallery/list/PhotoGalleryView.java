/*
 * Contract through which the loader reaches its screen: show the loaded images, supply the
 * Activity used to build intents, and supply the CompositeDisposable that holds its subscriptions.
 */
package com.solrodor.news.ui.gallery.list;

import android.app.Activity;

import com.jaltevio.model.ImageContentType;

import java.util.ArrayDeque;

interface PhotoGalleryView
{
	void showImages(ArrayDeque<ImageContentType> imageList);
	Activity getActivity();
	io.reactivex.disposables.CompositeDisposable getViewModelComponent();
}
