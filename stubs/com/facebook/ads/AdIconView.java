// Stand-in for the Facebook Audience Network SDK: the view a native ad's icon goes in.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Place for a native ad's icon; it stays empty here.
 */
public class AdIconView extends FrameLayout {

    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
