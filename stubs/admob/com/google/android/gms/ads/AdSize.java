// Stand-in for AdMob (Google Mobile Ads SDK): AdSize (banner sizes in dp).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The full width asked for, at the standard banner height. */
    public static AdSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int width) {
        // The height is fixed at 50 here, where the real SDK picks an adaptive height.
        return new AdSize(width, BANNER.height);
    }
}
