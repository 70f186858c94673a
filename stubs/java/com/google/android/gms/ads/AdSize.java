// Stand-in for Google Play services: the Mobile Ads AdSize (width and height in dp; no ad is ever drawn).
package com.google.android.gms.ads;

public final class AdSize {
    public AdSize(int width, int height) {
    }
}
