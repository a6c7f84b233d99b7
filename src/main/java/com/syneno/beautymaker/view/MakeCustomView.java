/*
 * Abstract base view that adds one operation, setBitmap, so callers can hand a bitmap to any
 * subclass; it exposes only the one-argument and three-argument View constructors.
 */
package com.syneno.beautymaker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

public abstract class MakeCustomView extends View {

    public MakeCustomView(Context context) {
        super(context);
    }

    public MakeCustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setBitmap(Bitmap b);
}
