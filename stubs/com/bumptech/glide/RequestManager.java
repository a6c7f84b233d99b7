// Stand-in for the image loader (Glide): its request manager.
package com.bumptech.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.b.a.e;
import com.bumptech.glide.load.d.f.b;
import com.bumptech.glide.load.d.f.f;

import java.io.File;

/**
 * Makes load requests for files and drawable resources.
 */
public final class RequestManager {
    final Resources resources;
    final e bitmapPool = new e();
    /** Transcoders; Bitmap to BitmapDrawable is registered. */
    final f transcoders = new f();

    /**
     * Nothing here follows an activity or fragment lifecycle, so loads are never paused, resumed
     * or cleared with it, unlike Glide's manager.
     */
    RequestManager(@NonNull Context context) {
        resources = context.getResources();
        transcoders.a(Bitmap.class, BitmapDrawable.class, new b(resources));
    }

    /**
     * Returns a request that loads the image file.
     */
    @NonNull
    public RequestBuilder a(@NonNull File file) {
        return new RequestBuilder(this, file, null);
    }

    /**
     * Returns a request that loads the drawable resource with this id.
     */
    @NonNull
    public RequestBuilder a(@NonNull Integer resourceId) {
        return new RequestBuilder(this, null, resourceId);
    }
}
