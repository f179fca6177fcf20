// Stand-in for Google Mobile Ads' AdView (play-services-ads is served by no registry we reach).
// It takes the banner's place in layouts and never loads or shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad service here: the request is dropped and the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
