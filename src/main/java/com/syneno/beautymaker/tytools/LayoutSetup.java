/*
 * Bundles the arguments for building photo slots into one mutable object whose public fields can
 * change after construction.
 */
package com.syneno.beautymaker.tytools;

import android.content.Context;
import android.view.ViewGroup;

/**
 * What an editor needs to build its photo slots: the layout type, the container to inflate them
 * into and the slot area's size in pixels.
 */
public final class LayoutSetup {
    public Context context;
    public int layoutType;
    public ViewGroup container;
    public int width;
    public int height;

    /**
     * Copies each argument as given; width and height are not checked, so zero or negative sizes
     * pass through.
     */
    public LayoutSetup(Context context, int layoutType, ViewGroup container, int width, int height) {
        this.context = context;
        this.layoutType = layoutType;
        this.container = container;
        this.width = width;
        this.height = height;
    }
}
