// Stand-in for Google Play services: MobileAds (SDK start-up; the stand-in needs none).
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
