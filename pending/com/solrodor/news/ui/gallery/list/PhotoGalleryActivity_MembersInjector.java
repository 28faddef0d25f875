package com.solrodor.news.ui.gallery.list;

import app.data.PhotoGalleryDao;
import com.solrodor.news.utils.PlaceholderProvider;

/**
 * Writes the injected fields directly, so they must stay non-private. injectNavigator sets
 * contentTypeRepository.
 */
public final class PhotoGalleryActivity_MembersInjector implements dagger.MembersInjector<PhotoGalleryActivity>
{
	public static void injectNavigator(PhotoGalleryActivity instance, PhotoGalleryDao contentTypeRepository)
	{
		instance.contentTypeRepository = contentTypeRepository;
	}

	public static void injectImageLoader(PhotoGalleryActivity instance, PlaceholderProvider imageLoader)
	{
		instance.imageLoader = imageLoader;
	}
}
