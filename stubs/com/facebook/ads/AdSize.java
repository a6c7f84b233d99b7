// Stand-in for the Facebook Audience Network SDK: the banner sizes.
package com.facebook.ads;

/**
 * Size of a banner; the width follows the container.
 */
public enum AdSize {
    BANNER_HEIGHT_50(50);

    private final int height;

    AdSize(int height) {
        this.height = height;
    }

    /**
     * Height in dp.
     */
    public int getHeight() {
        return height;
    }
}
