/*
 * Keeps one static list of sticker views that code can add to, read and clear; every method and
 * the list are static, so the getInstance object holds no state.
 */
package com.syneno.beautymaker.tytools;

import com.syneno.beautymaker.view.StickerView;

import java.util.ArrayList;
import java.util.List;

public final class ViewRegistry {

	private static List<StickerView> views = new ArrayList<StickerView>();

	private static ViewRegistry instance;

	public static ViewRegistry getInstance() {
		if (instance == null)
			instance = new ViewRegistry();
			
		return instance;
	}
	
	public static void add(final StickerView view) {
		views.add(view);
	}

	/**
	 * Returns the live list, so changes made through it change the registry.
	 */
	public static List<StickerView> getViews() {
		return views;
	}
	
	public static void clear() {
		views.clear();
	}
}
