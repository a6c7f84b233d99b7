/*
 * Forwards a click on a poster cell to the adapter's listener, passing the position captured when
 * the cell was bound.
 */
package com.syneno.beautymaker.adapter;

import android.view.View;

final class PosterClickListener
		implements View.OnClickListener
{
	private final PosterAdapter adapter;
	private final int position;

	PosterClickListener(PosterAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		this.adapter.listener.onItemClick(this.position);
	}
}
