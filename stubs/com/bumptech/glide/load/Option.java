// Stand-in for the image loader (Glide): its decoding option key.
package com.bumptech.glide.load;

import android.support.annotation.NonNull;

/**
 * A named key for an Options value, with the value used when none is set. Keys compare by
 * identity, so each option is one shared constant.
 */
public final class Option<T> {
    /**
     * Glide's Option compares by key string; here two options with one key stay separate map
     * entries.
     */
    private final String key;
    private final T defaultValue;

    private Option(@NonNull String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * Creates an option named key that reads as defaultValue until it is set.
     */
    @NonNull
    public static <T> Option<T> of(@NonNull String key, T defaultValue) {
        return new Option<>(key, defaultValue);
    }

    @NonNull
    public String getKey() {
        return key;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return "Option{key='" + key + "'}";
    }
}
