/*
 * An ImageView that is always measured as a square whose side is the width from the parent's
 * measure spec, ignoring the height spec and the image's own size.
 */
package com.syneno.beautymaker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class BaImageView extends ImageView{
    public BaImageView(Context context) {
        super(context);
    }

    public BaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever super measured is overwritten below; a 300 px width spec yields 300x300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeX = MeasureSpec.getSize(widthMeasureSpec);
        int sizeY = sizeX;
        setMeasuredDimension(sizeX, sizeY);
    }
}
