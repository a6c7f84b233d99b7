/*
 * Keeps one shared list of photo entries and looks up a photo's Uri by its numeric index.
 */
package com.syneno.beautymaker.tytools;

import android.net.Uri;

import com.syneno.beautymaker.model.PhotoData;

import java.util.ArrayList;
import java.util.List;

public final class ImageUriStore {

	public List<PhotoData> entries = new ArrayList<PhotoData>();

	private static ImageUriStore instance;

	public static ImageUriStore getInstance() {
		if (instance == null)
			instance = new ImageUriStore();
			
		return instance;
	}
	
	public final Uri getUri(int key) {
		Uri image = null;
		// Returns the first entry whose index matches, or null when none does, for example before
		// any photo is added.
		for (PhotoData e: entries) {
			if (key == e.index) {
				image = e.uri;
				break;
			}
		}
		return image;
	}

    public final void add(PhotoData pData) {
        // Removing first means an entry equal to pData moves to the end instead of appearing
        // twice; equality is whatever PhotoData defines.
        entries.remove(pData);
		entries.add(pData);
	}

	public final void clear() {
		entries.clear();
	}
}
