/*
 * Supplies one cell per ImageItem, each holding only a thumbnail view whose image comes from the
 * item's path. Recycled cells are reused through a holder kept in the view tag.
 */
package com.syneno.beautymaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.c_2;
import com.syneno.beautymaker.R;
import com.syneno.beautymaker.model.ImageItem;
import com.syneno.beautymaker.view.BaImageView;

import java.io.File;
import java.util.List;

public final class PhotoAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Shared across calls; after each getView it refers to the holder of the cell just bound, not
	 * to any fixed row.
	 */
	private PhotoViewHolder holder = null;
	public List<ImageItem> photos;

	public PhotoAdapter(Context context, List<ImageItem> photos) {
		this.context = context;
		this.photos = photos;
	}

	@Override
	public final int getCount() {
		return photos.size();
	}

	@Override
	public final Object getItem(int i) {
		return this.photos.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewGroup)
	{
		// Inflation happens only when no recycled view is offered; otherwise the holder saved in
		// the tag is fetched back.
		if (view == null) {
			this.holder = new PhotoViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.photo_item, null);
			holder.thumbnail = view.findViewById(R.id.img);
			view.setTag(holder);
		} else {
			holder = (PhotoViewHolder) view.getTag();
		}
		ImageItem imageItem = this.photos.get(i);
		this.holder.thumbnail = view.findViewById(R.id.img);
		// The image source is a File built from the item's path, with R.drawable.zhanweitu passed
		// in the same chain.
		c_2.b(this.context).a(new File(imageItem.path)).a(R.drawable.zhanweitu).c().e().a(holder.thumbnail);
		return view;
	}

	private final class PhotoViewHolder {
		BaImageView thumbnail;
	}
}
