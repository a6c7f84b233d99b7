/*
 * Registry that maps a pair of source class and target class to a transcoder. Registration appends
 * entries in call order. Lookup returns g.a() when no conversion is needed, otherwise the first
 * entry whose classes fit. b lists the target class once per fitting entry. All three methods
 * synchronize on the registry, so they run one at a time.
 */
package com.bumptech.glide.load.d.f;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class f {
    private final List<Entry<?, ?>> transcoders = new ArrayList<>();

    @NonNull
    public final synchronized <Z, R> e<Z, R> a(@NonNull Class<Z> resourceClass,
                                              @NonNull Class<R> transcodedClass) {
        // When the target is the resource class or a supertype of it, such as Object for Bitmap,
        // the registered entries are never consulted.
        if (transcodedClass.isAssignableFrom(resourceClass)) {
            return g.a();
        }
        // Entries are scanned in registration order and the first match wins, so an earlier broad
        // entry hides a later, more specific one.
        for (Entry<?, ?> entry : transcoders) {
            if (entry.handles(resourceClass, transcodedClass)) {
                @SuppressWarnings("unchecked")
                e<Z, R> result = (e<Z, R>) entry.transcoder;
                return result;
            }
        }
        // Reached when the registry is empty or no entry fits the pair.
        throw new IllegalArgumentException("No transcoder registered to transcode from " + resourceClass + " to "
                + transcodedClass);
    }

    public final synchronized <Z, R> void a(@NonNull Class<Z> decodedClass,
                                            @NonNull Class<R> transcodedClass,
                                            @NonNull e<Z, R> transcoder) {
        transcoders.add(new Entry<>(decodedClass, transcodedClass, transcoder));
    }

    @NonNull
    public final synchronized <Z, R> List<Class<R>> b(@NonNull Class<Z> resourceClass,
                                                      @NonNull Class<R> transcodeClass) {
        List<Class<R>> transcodeClasses = new ArrayList<>();
        // This is the same shortcut as in the lookup; the list then holds only the target class.
        if (transcodeClass.isAssignableFrom(resourceClass)) {
            transcodeClasses.add(transcodeClass);
            return transcodeClasses;
        }
        for (Entry<?, ?> entry : transcoders) {
            if (entry.handles(resourceClass, transcodeClass)) {
                // The target class is added once per matching entry, so two fitting entries give a
                // list with it twice. No match gives an empty list.
                transcodeClasses.add(transcodeClass);
            }
        }
        return transcodeClasses;
    }

    private static final class Entry<Z, R> {
        private final Class<Z> fromClass;
        private final Class<R> toClass;
        final e<Z, R> transcoder;

        Entry(@NonNull Class<Z> dataClass, @NonNull Class<R> transformedClass,
          @NonNull e<Z, R> transcoder) {
            this.fromClass = dataClass;
            this.toClass = transformedClass;
            this.transcoder = transcoder;
        }

        public final boolean handles(@NonNull Class<?> dataClass, @NonNull Class<?> transcodedClass) {
            // Matches when the entry's source is the requested class or a supertype of it, and the
            // entry's output is the requested target or a subtype of it. Example: an entry from
            // Bitmap to BitmapDrawable matches a request from Bitmap to Drawable, but not one from
            // Bitmap to byte[].
            return fromClass.isAssignableFrom(dataClass) && transcodedClass.isAssignableFrom(toClass);
        }
    }
}
