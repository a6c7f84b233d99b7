package com.syneno.beautymaker.assets;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Same behaviour as NativeAdLoader$1: the click calls onBackPressed() on the activity.
 */
public final class NativeAdLoader$2
		implements View.OnClickListener
{ final NativeAdLoader loader;
	final AppCompatActivity activity;

	public NativeAdLoader$2 (NativeAdLoader loader, AppCompatActivity activity)
	{ super ();
		this.activity = activity;
		this.loader = loader;
	}

	public final void onClick (View view)
	{ this.activity.onBackPressed ();
	}
}
