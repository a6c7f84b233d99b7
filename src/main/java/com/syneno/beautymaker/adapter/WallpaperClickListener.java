/*
 * Passes the position captured at bind time to WallpaperAdapter's listener when the wallpaper cell
 * is tapped; both fields are final, so each instance serves exactly one binding.
 */
package com.syneno.beautymaker.adapter;

import android.view.View;

final class WallpaperClickListener
		implements View.OnClickListener
{
	private final WallpaperAdapter adapter;
	private final int position;

	WallpaperClickListener(WallpaperAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		this.adapter.listener.onItemClick(this.position);
	}
}
