// Stand-in for the Google Mobile Ads SDK (not served here): a banner view. No ad server is
// reached: a request goes to the server a test hands in, and by default to none.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

import java.util.function.Predicate;

public class AdView extends View {
    /** Answers whether a request is filled; only a test sets it. */
    public static Predicate<AdRequest> server;

    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Unlike the SDK, checks no ad size or unit id.
     */
    public void loadAd(AdRequest request) {
        if (server != null) {
            server.test(request);
        }
    }
}
