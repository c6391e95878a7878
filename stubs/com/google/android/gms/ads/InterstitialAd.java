// Stand-in for the Google Mobile Ads SDK (not served here): a full-screen ad. No ad server is
// reached: a request is filled only when the server a test hands in says so. A shown ad is used
// up and closes at once.
package com.google.android.gms.ads;

import android.content.Context;

import java.util.function.Predicate;

public class InterstitialAd {
    /** Answers whether a request is filled; only a test sets it. */
    public static Predicate<AdRequest> server;

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Settles at once and never calls onAdLoaded, unlike the SDK's background load.
     */
    public void loadAd(AdRequest request) {
        loaded = server != null && server.test(request);
        if (!loaded && adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }
    }
}
