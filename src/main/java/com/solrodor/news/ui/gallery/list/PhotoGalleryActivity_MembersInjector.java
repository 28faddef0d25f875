/*
 * Dagger members injector for PhotoGalleryActivity: injectMembers takes one instance from each of
 * its four providers and writes it into the activity. The tracker and dispatcher go in through
 * BaseActivityInjector, and the repository and image loader through the two static helpers, which
 * can also set a single field on their own.
 */
package com.solrodor.news.ui.gallery.list;

import app.analytics.AnalyticsModule;
import app.data.PhotoGalleryDao;
import base.BaseActivityInjector;
import com.solrodor.news.utils.PlaceholderProvider;
import common.SchedulerProvider;

import javax.inject.Provider;

public final class PhotoGalleryActivity_MembersInjector implements dagger.MembersInjector<PhotoGalleryActivity>
{
	/**
	 * Each provider is asked for a value on every injectMembers call; whether it returns a new or
	 * a shared instance depends on its binding.
	 */
	private final Provider<AnalyticsModule> trackerProvider;
	private final Provider<SchedulerProvider> dispatcherProvider;
	private final Provider<PhotoGalleryDao> contentTypeRepositoryProvider;
	private final Provider<PlaceholderProvider> imageLoaderProvider;

	public PhotoGalleryActivity_MembersInjector(Provider<AnalyticsModule> trackerProvider, Provider<SchedulerProvider> dispatcherProvider,
			Provider<PhotoGalleryDao> contentTypeRepositoryProvider, Provider<PlaceholderProvider> imageLoaderProvider)
	{
		this.trackerProvider = trackerProvider;
		this.dispatcherProvider = dispatcherProvider;
		this.contentTypeRepositoryProvider = contentTypeRepositoryProvider;
		this.imageLoaderProvider = imageLoaderProvider;
	}

	/**
	 * The inherited BaseActivity fields are set first, as BaseActivity.onCreate reads tracker.
	 */
	@Override
	public void injectMembers(PhotoGalleryActivity instance)
	{
		BaseActivityInjector.injectTracker(instance, trackerProvider.get());
		BaseActivityInjector.injectDispatcher(instance, dispatcherProvider.get());
		// injectNavigator sets contentTypeRepository, the PhotoGalleryDao that the loader queries.
		injectNavigator(instance, contentTypeRepositoryProvider.get());
		injectImageLoader(instance, imageLoaderProvider.get());
	}

	public static void injectNavigator(PhotoGalleryActivity instance, PhotoGalleryDao contentTypeRepository)
	{
		instance.contentTypeRepository = contentTypeRepository;
	}

	public static void injectImageLoader(PhotoGalleryActivity instance, PlaceholderProvider imageLoader)
	{
		instance.imageLoader = imageLoader;
	}
}
