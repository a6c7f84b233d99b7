// Stand-in for the image loader (Glide): its set of decoding options.
package com.bumptech.glide.load;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Values for Option keys. An option that was never set reads as its default.
 */
public final class Options {
    private final Map<Option<?>, Object> values = new HashMap<>();

    /**
     * Sets the option's value and returns this.
     */
    @NonNull
    public <T> Options set(@NonNull Option<T> option, T value) {
        values.put(option, value);
        return this;
    }

    /**
     * Returns the value set for the option, or the option's default if none was set.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(@NonNull Option<T> option) {
        return values.containsKey(option) ? (T) values.get(option) : option.getDefaultValue();
    }
}
