// Stand-in for Google Mobile Ads, which no registry here serves: a plain View that keeps the
// request it was asked to load and loads nothing from a network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Extends View, whereas the SDK's AdView is a ViewGroup.
 */
public class AdView extends View {
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /** The request last given to loadAd, or null. */
    public AdRequest getRequest() {
        return request;
    }
}
