// Stand-in for the Facebook Audience Network SDK: the small "AdChoices" mark of a native ad.
package com.facebook.ads;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Small label marking a native ad.
 */
public class AdOptionsView extends TextView {

    /**
     * The ad and layout are ignored here, where the SDK's view shows the AdChoices icon.
     */
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        setText("AdChoices");
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }
}
