// Stand-in for the image loader (Glide): its bitmap pool.
package com.bumptech.glide.load.b.a;

/**
 * Bitmap pool. The stand-in keeps no bitmaps: a released bitmap is recycled at once.
 */
public final class e {
}
