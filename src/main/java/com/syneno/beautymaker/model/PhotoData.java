/*
 * Pairs a slot index with a photo uri, so a hashed set or map holds at most one photo per slot.
 */
package com.syneno.beautymaker.model;

import android.net.Uri;

/**
 * The photo placed in one slot of an editor. Two entries for the same slot are equal, whatever
 * their uri.
 */
public final class PhotoData {
    public int index;
    public Uri uri;

    @Override
    public boolean equals(Object o) {
        return o instanceof PhotoData && ((PhotoData) o).index == index;
    }

    @Override
    public int hashCode() {
        // Returning the index keeps hashCode consistent with equals.
        return index;
    }
}
