/*
 * RecyclerView adapter for the gallery list. It keeps its own list of images, creates an
 * ImageGalleryViewHolder for each row and binds that holder to the image at its position. All
 * holders share the click listener and PlaceholderProvider given to the constructor, and
 * updatePhotos swaps in a new set of images.
 */
package com.solrodor.news.ui.gallery.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.coventry.telegraph.R;
import com.solrodor.news.utils.PlaceholderProvider;
import com.jaltevio.model.ImageContentType;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryAdapter extends RecyclerView.Adapter<ImageGalleryViewHolder>
{
	private final List<ImageContentType> photos = new ArrayList<>();
	private final OnImageClickListener itemClickListener;
	private final PlaceholderProvider imageLoader;

	public PhotoGalleryAdapter(OnImageClickListener itemClickListener, PlaceholderProvider imageLoader)
	{
		this.itemClickListener = itemClickListener;
		this.imageLoader = imageLoader;
	}

	@Override
	public ImageGalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// getItemViewType returns 1 for every position, so case 1 is the branch taken for all
		// rows.
		switch (viewType)
		{
			case 1:
				View photoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_photo_gallery, parent, false);
				return new ImageGalleryViewHolder(photoView, itemClickListener, imageLoader);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(ImageGalleryViewHolder holder, int position)
	{
		// RecyclerView asks only for positions below getItemCount, so each position indexes inside
		// photos.
		ImageContentType imageContentType = photos.get(position);
		holder.bind(imageContentType);
	}

	@Override
	public int getItemCount()
	{
		return photos.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		return 1;
	}

	/**
	 * Copies the deque's elements into the list in order, replacing the old ones; an empty deque
	 * leaves zero rows. notifyDataSetChanged then rebinds every visible row.
	 */
	public void updatePhotos(ArrayDeque<ImageContentType> newPhotos)
	{
		if (!photos.isEmpty())
		{
			photos.clear();
		}
		photos.addAll(newPhotos);
		notifyDataSetChanged();
	}
}
