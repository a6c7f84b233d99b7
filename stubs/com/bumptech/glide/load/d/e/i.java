// Stand-in for the image loader (Glide): its GIF options.
package com.bumptech.glide.load.d.e;

import com.bumptech.glide.load.Option;

/**
 * Options for decoding GIFs.
 */
public final class i {
    /**
     * When true, GIF decoders decline the source, so it is not loaded as an animation.
     * Default false.
     */
    public static final Option<Boolean> b =
            Option.of("com.bumptech.glide.load.d.e.i.DisableAnimation", false);

    private i() {
    }
}
