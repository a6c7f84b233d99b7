/*
 * Binds a list of WallpaperItem entries to RecyclerView cells, each cell an image whose background
 * is the item's drawable resource. onCreateViewHolder inflates the cell, and onBindViewHolder
 * fills it and attaches a PosterClickListener carrying the position. That listener reports the
 * click back through the public listener field.
 */
package com.syneno.beautymaker.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syneno.beautymaker.R;
import com.syneno.beautymaker.model.WallpaperItem;

import java.util.ArrayList;

public final class PosterAdapter extends RecyclerView.Adapter
{
	/**
	 * Has to be set before any cell is clicked, since PosterClickListener reads it at click time
	 * without a null check.
	 */
	public PosterItemListener listener;
	private Context context;
	private ArrayList<WallpaperItem> posters;

	public interface PosterItemListener
	{
		void onItemClick(int position);
	}

	final class PosterViewHolder extends RecyclerView.ViewHolder
	{
		ImageView image;

		public PosterViewHolder(@NonNull View itemView)
		{
			super(itemView);
			image = itemView.findViewById(R.id.poster_img);
		}
	}

	public PosterAdapter(ArrayList<WallpaperItem> posters, Context context)
	{
		this.posters = posters;
		this.context = context;
	}

	@Override
	public final int getItemCount()
	{
		return this.posters.size();
	}

	@Override
	public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderPoser, int position)
	{
		// The cast holds because onCreateViewHolder only ever returns a PosterViewHolder.
		PosterViewHolder viewHolder = (PosterViewHolder) holderPoser;
		viewHolder.image.setBackgroundResource(posters.get(position).drawableId);
		// The position is fixed at bind time, and each rebind replaces the cell's click listener
		// with a fresh one for the new position.
		viewHolder.image.setOnClickListener(new PosterClickListener(this, position));
	}

	@Override
	@NonNull
	public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		return new PosterViewHolder(LayoutInflater.from(this.context).inflate(R.layout.posterlist_layout, parent, false));
	}
}
