/*
 * Wraps a drawable resource id for one wallpaper tile.
 */
package com.syneno.beautymaker.model;

public final class WallpaperItem {
    public int drawableId;
    public WallpaperItem(int drawableId){
        this.drawableId = drawableId;
    }
}
