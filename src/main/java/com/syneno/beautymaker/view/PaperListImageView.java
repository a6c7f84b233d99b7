/*
 * An ImageView whose height is always one and a half times its measured width, a 2:3 portrait
 * shape whatever the height spec.
 */
package com.syneno.beautymaker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class PaperListImageView extends ImageView {
    public PaperListImageView(Context context) {
        super(context);
    }

    public PaperListImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaperListImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeX = getMeasuredWidth();
        // Uses the width from super's own measurement with integer math; 201 wide gives 301 high.
        int sizeY = sizeX*3/2;
        setMeasuredDimension(sizeX, sizeY);
    }
}
