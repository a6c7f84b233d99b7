package com.syneno.beautymaker.assets;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

 /**
  * The click goes back by calling the activity's onBackPressed(). loader is stored but never used.
  */
 public final class NativeAdLoader$1
	 implements View.OnClickListener
	 { final NativeAdLoader loader;
	final AppCompatActivity activity;

	 public NativeAdLoader$1 (NativeAdLoader loader, AppCompatActivity activity)
	 { super ();
		 this.activity = activity;
		 this.loader = loader;
	 }



	 public final void onClick (View view)
	 { this.activity.onBackPressed ();
	 }
}
