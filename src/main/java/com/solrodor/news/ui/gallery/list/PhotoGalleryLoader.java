/*
 * Loads the images of one gallery for a PhotoGalleryView and builds the intent for the detail
 * screen. start must be called first: it reads the gallery Content and topic name from the intent,
 * runs the repository lookup by the content's id as a Single on the schedulers from
 * SchedulerProvider, and records a gallery view with analytics. On success the result is kept in
 * galleryType and its images are shown; until then createDetailIntent returns null.
 */
package com.solrodor.news.ui.gallery.list;

import android.content.Intent;

import app.analytics.AnalyticsModule;
import app.data.PhotoGalleryDao;
import common.CollectionUtils;
import common.SchedulerProvider;
import com.solrodor.news.ui.gallery.detail.PhotoDetailActivity;
import logging.Logger;
import com.jaltevio.model.Content;
import com.jaltevio.model.ImageContentType;
import com.jaltevio.model.PhotoGalleryContentType;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayDeque;
import java.util.ArrayList;

class PhotoGalleryLoader {

	private final PhotoGalleryView view;
	private final PhotoGalleryDao contentTypeRepository;
	private final AnalyticsModule tracker;
	private final SchedulerProvider schedulers;

	private Content content;
	private String topicName;
	/**
	 * Null until the lookup succeeds, and it stays null if the lookup fails.
	 */
	private PhotoGalleryContentType galleryType;

	PhotoGalleryLoader(PhotoGalleryView view, PhotoGalleryDao contentTypeRepository, AnalyticsModule tracker, SchedulerProvider schedulers) {
		this.view = view;
		this.contentTypeRepository = contentTypeRepository;
		this.tracker = tracker;
		this.schedulers = schedulers;
	}

	private <T> SingleTransformer<T,T> getTransformer() {
		return schedulers.singleTransformer();
	}

	private Single<PhotoGalleryContentType> createContentTypeSingle(Content content)
	{
		// fromCallable defers the query until subscription and routes any exception, including a
		// null result, to onError.
		return Single.fromCallable(() -> fetchContentType(content));
	}

	private DisposableSingleObserver<PhotoGalleryContentType> createContentTypeObserver()
	{
		return new DisposableSingleObserver<PhotoGalleryContentType>() {
			@Override
			public void onSuccess(PhotoGalleryContentType contentType)
			{
				galleryType = contentType;
				ArrayDeque<ImageContentType> contentTypes = CollectionUtils.toArrayDeque(galleryType.getImages());
				view.showImages(contentTypes);
			}

			@Override
			public void onError(Throwable e) {
				// A failed load is only logged, so the list stays empty and detail intents remain
				// unavailable.
				Logger.error(e, "Could not load gallery content type from DB!");
			}
		};
	}

	private void readIntentExtras(Intent intent) {
		content  = intent.getParcelableExtra("PHOTO_GALLERY");
		topicName = intent.getStringExtra("topic_name");
	}

	private PhotoGalleryContentType fetchContentType(Content content) throws Exception
	{
		return contentTypeRepository.findByParentId(content.getId());
	}

	private void loadGalleryContent() {
		Single<PhotoGalleryContentType> wrapper = createContentTypeSingle(this.content);
		// The subscription is added to the view's CompositeDisposable, so disposing that composite
		// cancels a pending load.
		view.getViewModelComponent().add(wrapper
				.compose(getTransformer())
				.subscribeWith(createContentTypeObserver()));
	}

	private void trackGallery()
	{
		// Needs the PHOTO_GALLERY extra, because content is dereferenced here on the calling
		// thread.
		tracker.getAnalytics().trackGalleryView(topicName, content.getTitle());
	}

	Intent createDetailIntent(int position)
	{
		if (galleryType == null) {
			Logger.warning("Gallery not loaded yet.");
			return null;
		}

		// Copied into an ArrayList because putParcelableArrayListExtra takes that type.
		ArrayList<ImageContentType> photoItems = new ArrayList<>(galleryType.getImages());
		Intent intent = new Intent(view.getActivity(), PhotoDetailActivity.class);
		// The detail screen gets the tapped position and the full image list, so the position
		// indexes into photos.
		intent.putExtra("position",position);
		intent.putParcelableArrayListExtra("photos", photoItems);
		return intent;
	}

	void start(Intent intent)
	{
		readIntentExtras(intent);
		loadGalleryContent();
		trackGallery();
	}
}
