/*
 * Screen that lists the images of one photo gallery. createIntent packs the gallery entry and
 * topic name into the extras that PhotoGalleryLoader reads back. onCreate builds the adapter and
 * the list, then hands the intent to the loader, which fetches the images and delivers them to
 * showImages through the PhotoGalleryView interface. Tapping an image asks the loader for a detail
 * intent for that position. contentTypeRepository and imageLoader are filled by injection during
 * super.onCreate, so they must not be used before that call.
 */
package com.solrodor.news.ui.gallery.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.coventry.telegraph.R;
import app.data.PhotoGalleryDao;
import com.solrodor.news.utils.PlaceholderProvider;
import com.jaltevio.model.Content;
import com.jaltevio.model.ImageContentType;

import java.util.ArrayDeque;

public class PhotoGalleryActivity extends PhotoGalleryBaseActivity implements PhotoGalleryView
{
	public static Intent createIntent(Context context, Content galleryEntry, String topicName)
	{
		Intent intent = new Intent(context, PhotoGalleryActivity.class);
		// These keys must match the ones read in PhotoGalleryLoader.readIntentExtras.
		intent.putExtra("PHOTO_GALLERY", galleryEntry);
		intent.putExtra("topic_name", topicName);
		return intent;
	}

	@BindView(R.id.photo_gallery_list)
	RecyclerView photoGalleryRecyclerView;
	PhotoGalleryDao contentTypeRepository;
	PhotoGalleryAdapter photoGalleryAdapter;
	PlaceholderProvider imageLoader;

	private PhotoGalleryLoader photoGalleryLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_gallery);
		ButterKnife.bind(this);

		// The adapter is built first so that setUpRecyclerView attaches a non-null adapter; both
		// steps run after injection has set imageLoader.
		setUpAdapter();
		setUpRecyclerView();

		// tracker and dispatcher are inherited fields set by injection; start comes after
		// setUpAdapter because the loaded images are passed on to photoGalleryAdapter.
		photoGalleryLoader = new PhotoGalleryLoader(this, contentTypeRepository, tracker, dispatcher);
		photoGalleryLoader.start(getIntent());
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public Activity getActivity()
	{
		return this;
	}

	@Override
	public void showImages(ArrayDeque<ImageContentType> photoList)
	{
		// Replaces every row with the given images.
		photoGalleryAdapter.updatePhotos(photoList);
	}

	public void setUpRecyclerView()
	{
		photoGalleryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		photoGalleryRecyclerView.setAdapter(photoGalleryAdapter);
	}

	private final OnImageClickListener itemClickListener = new OnImageClickListener()
	{
		@Override
		public void onImageClick(View view, int position)
		{
			// Returns null while the gallery is still loading, and the tap is then ignored.
			Intent intent = photoGalleryLoader.createDetailIntent(position);
			if (intent == null) return;
			startActivityForResult(intent, 0);
		}
	};

	private void setUpAdapter()
	{
		photoGalleryAdapter = new PhotoGalleryAdapter(itemClickListener, imageLoader);
	}
}
