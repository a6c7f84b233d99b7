// Stand-in for the image loader (Glide): its request builder, which also does the loading.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.g.j;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.b.v;
import com.bumptech.glide.load.d.a.d;
import com.bumptech.glide.load.d.a.u;
import com.bumptech.glide.load.h;
import com.bumptech.glide.load.m;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A load of one image into an ImageView. Loads decode on the main thread; use it only there.
 */
public final class RequestBuilder {
    /** The load last started into each view, until it runs. An older load finding another quits. */
    private static final Map<ImageView, Runnable> PENDING = new WeakHashMap<>();

    private final RequestManager manager;
    @Nullable
    private final File file;
    @Nullable
    private final Integer resourceId;
    private int placeholderId;
    private final List<m> transformations = new ArrayList<>();

    RequestBuilder(@NonNull RequestManager manager, @Nullable File file, @Nullable Integer resourceId) {
        this.manager = manager;
        this.file = file;
        this.resourceId = resourceId;
    }

    /**
     * Sets the drawable resource shown until the image is ready, and kept if it can't be loaded.
     */
    @NonNull
    public RequestBuilder a(int placeholderId) {
        this.placeholderId = placeholderId;
        return this;
    }

    /**
     * Adds center crop to the view's size.
     */
    @NonNull
    public RequestBuilder c() {
        transformations.add(new u());
        return this;
    }

    /**
     * Skips the fade-in. The stand-in never fades, so this does nothing.
     */
    @NonNull
    public RequestBuilder e() {
        return this;
    }

    /**
     * Applies the options: their placeholder, if set, replaces this one, and their
     * transformations come after those already added.
     */
    @NonNull
    public RequestBuilder a(@NonNull com.bumptech.glide.e.f options) {
        if (options.getPlaceholderId() != 0) {
            placeholderId = options.getPlaceholderId();
        }
        transformations.addAll(options.getTransformations());
        return this;
    }

    /**
     * Shows the placeholder at once (or clears the view if there is none), then the image. When
     * the view has no size yet, the image is decoded once the view has run its posted tasks,
     * normally after layout. A later load into the same view cancels this one if it still waits.
     */
    public void a(@NonNull final ImageView view) {
        j.a(view, "View must not be null");
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        } else {
            view.setImageDrawable(null);
        }
        Runnable load = new Runnable() {
            @Override
            public void run() {
                if (PENDING.get(view) != this) {
                    return;
                }
                PENDING.remove(view);
                show(view);
            }
        };
        Runnable earlier = PENDING.put(view, load);
        if (earlier != null) {
            view.removeCallbacks(earlier);
        }
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            load.run();
        } else {
            view.post(load);
        }
    }

    /**
     * Decodes, transforms and shows the image. If it can't be decoded the placeholder stays.
     */
    private void show(ImageView view) {
        int width = view.getWidth();
        int height = view.getHeight();
        boolean sized = width > 0 && height > 0;
        // Every load decodes the source again, because no memory or disk cache is kept here,
        // unlike Glide, which can serve a repeated load from its caches.
        Bitmap bitmap = decodeSampled(sized ? sampleSize(width, height) : 1);
        if (bitmap == null) {
            return;
        }
        if (!sized) {
            // With no view size, transformations fit the image to its own size.
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
        Bitmap transformed = new h(transformations.toArray(new m[0])).a(bitmap, width, height);
        if (transformed != bitmap) {
            // The untransformed bitmap is recycled at once here, where Glide would return it to a
            // bitmap pool.
            bitmap.recycle();
        }
        v<Bitmap> resource = d.a(transformed, manager.bitmapPool);
        v<BitmapDrawable> drawable = manager.transcoders.a(Bitmap.class, BitmapDrawable.class)
                .a(resource, new Options());
        if (drawable != null) {
            view.setImageDrawable(drawable.b());
        }
    }

    /**
     * Returns the largest power of two that still leaves the decoded image at least width by
     * height, or 1 if the image's size can't be read. A 1000x800 image for a 200x200 view gets 4.
     */
    private int sampleSize(int width, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(bounds);
        int sampleSize = 1;
        while (bounds.outWidth / (sampleSize * 2) >= width
                && bounds.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    @Nullable
    private Bitmap decodeSampled(int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return decode(options);
    }

    /**
     * Decodes the file or the drawable resource. Returns null for a missing file, a directory or
     * data that isn't an image.
     */
    @Nullable
    private Bitmap decode(BitmapFactory.Options options) {
        if (file != null) {
            return file.isFile() ? BitmapFactory.decodeFile(file.getPath(), options) : null;
        }
        if (resourceId != null) {
            return BitmapFactory.decodeResource(manager.resources, resourceId, options);
        }
        return null;
    }
}
