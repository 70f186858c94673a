// Stand-in for Google Play services: the Mobile Ads NativeExpressAdView (behaves as the AdView stand-in).
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends AdView {
    public NativeExpressAdView(Context context) {
        super(context);
    }
}
