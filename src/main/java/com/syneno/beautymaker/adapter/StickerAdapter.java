/*
 * Shows sticker WallpaperItem entries as RecyclerView cells whose image background is the item's
 * drawable resource. Each bind attaches a StickerClickListener holding that position, and the
 * listener reports clicks through the public listener field.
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

public final class StickerAdapter extends RecyclerView.Adapter
{
	/**
	 * Looked up only when a cell is clicked, so it must be assigned before then; a replacement
	 * takes effect on the next click without rebinding.
	 */
	public StickerItemListener listener;
	private Context context;
	private ArrayList<WallpaperItem> stickers;

	public interface StickerItemListener
	{
		void onItemClick(int position);
	}

	final class StickerViewHolder extends RecyclerView.ViewHolder
	{
		private ImageView image;

		public StickerViewHolder(@NonNull View itemView)
		{
			super(itemView);
			image = itemView.findViewById(R.id.stick_img);
		}
	}

	public StickerAdapter(ArrayList<WallpaperItem> stickers, Context context)
	{
		this.stickers = stickers;
		this.context = context;
	}

	@Override
	public final int getItemCount() {
		return this.stickers.size();
	}

	@Override
	public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderStick, int position)
	{
		// Safe to cast because onCreateViewHolder produces nothing but StickerViewHolder
		// instances.
		StickerViewHolder viewHolder = (StickerViewHolder) holderStick;
		viewHolder.image.setBackgroundResource(stickers.get(position).drawableId);
		// Recycled cells get a new listener on every bind, so a click always reports the position
		// from the latest binding.
		viewHolder.image.setOnClickListener(new StickerClickListener(this, position));
	}

	@Override
	@NonNull
	public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		return new StickerViewHolder(LayoutInflater.from(this.context).inflate(R.layout.sticklist_layout, parent, false));
	}
}
