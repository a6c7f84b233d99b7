/*
 * Binds WallpaperItem drawables into RecyclerView cells through a request chain that gets a
 * freshly built options object on every bind. Clicks go through a WallpaperClickListener to the
 * public listener field.
 */
package com.syneno.beautymaker.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.c_2;
import com.bumptech.glide.load.d.a.u;
import com.bumptech.glide.load.h;
import com.bumptech.glide.load.m;
import com.syneno.beautymaker.R;
import com.syneno.beautymaker.model.WallpaperItem;
import com.syneno.beautymaker.view.PaperListImageView;

import java.util.ArrayList;

public final class WallpaperAdapter extends RecyclerView.Adapter
{
	/**
	 * Read by WallpaperClickListener when a cell is tapped, so it has to be assigned before any
	 * cell can be clicked.
	 */
	public WallpaperItemListener listener;
	private Context context;
	private ArrayList<WallpaperItem> wallpapers;

	public interface WallpaperItemListener
	{
		void onItemClick(int position);
	}

	final class WallpaperViewHolder extends RecyclerView.ViewHolder
	{
		private PaperListImageView image;

		public WallpaperViewHolder(@NonNull View itemView)
		{
			super(itemView);
			image = itemView.findViewById(R.id.page_img);
		}
	}

	public WallpaperAdapter(ArrayList<WallpaperItem> wallpapers, Context context)
	{
		this.wallpapers = wallpapers;
		this.context = context;
	}

	@Override
	public final int getItemCount()
	{
		return this.wallpapers.size();
	}

	@Override
	public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderWall, int position)
	{
		WallpaperViewHolder viewHolder = (WallpaperViewHolder) holderWall;

		// A new options object is built for every bind rather than shared across cells. It is
		// given R.drawable.beau_wallpaper1 and then a one-element transformations array wrapped in
		// h, with true as the second argument.
		com.bumptech.glide.e.f options = new com.bumptech.glide.e.f();
		options.a(R.drawable.beau_wallpaper1);
		com.bumptech.glide.e.f.j();
		m[] transformations = {new u()};
		options.a(new h(transformations), true);

		// The item's drawable id is boxed to Integer before being passed in, and
		// R.drawable.beau_wallpaper1 is passed again ahead of the options built above.
		c_2.b(this.context)
				.a(Integer.valueOf(this.wallpapers.get(position).drawableId))
				.a(R.drawable.beau_wallpaper1)
				.a(options)
				.a(viewHolder.image);

		// Each bind installs a listener for the current position, replacing the one from the
		// cell's previous binding.
		viewHolder.image.setOnClickListener(new WallpaperClickListener(this, position));
	}

	@Override
	@NonNull
	public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		return new WallpaperViewHolder(LayoutInflater.from(this.context).inflate(R.layout.wallpagerlist_layout, parent, false));
	}
}
