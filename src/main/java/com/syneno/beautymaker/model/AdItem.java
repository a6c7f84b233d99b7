package com.syneno.beautymaker.model;

import com.facebook.ads.NativeAd;

/**
 * Holds one native ad with its shown flag and a nullable Long timestamp.
 */
public final class AdItem {
    public NativeAd nativeAd;
    public boolean shown;
    public Long timestamp;
}
