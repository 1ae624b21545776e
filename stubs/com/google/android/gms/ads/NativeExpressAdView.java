// Stand-in for the ads SDK's NativeExpressAdView: a plain empty View, inflatable from XML, that
// never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeExpressAdView extends View {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No ad ever loads, so the view takes no room.
        setVisibility(GONE);
    }

    /**
     * Empty here, while the SDK's loadAd requests and shows an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
