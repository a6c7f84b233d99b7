/*
 * A named group of stickers with a thumbnail and id. The list starts empty, never null.
 */
package com.syneno.beautymaker.model;

import java.util.ArrayList;

public final class StickerGroup {
    public String name;
    public String thumb;
    public String id;
    public ArrayList<Sticker> stickers = new ArrayList<>();
}
