// Stand-in for the image loader (Glide): its byte array pool.
package com.bumptech.glide.load.b.a;

/**
 * Byte array pool. The stand-in keeps no arrays; it is only passed along.
 */
public final class b {
}
