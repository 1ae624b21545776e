// Stand-in for the ads SDK's banner AdView: a plain empty View, hidden, that never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
        // No ad ever loads, so the view takes no room.
        setVisibility(GONE);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /**
     * Empty here, while the SDK's loadAd requests and shows a banner.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
