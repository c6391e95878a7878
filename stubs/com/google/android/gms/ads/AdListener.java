// Stand-in for the Google Mobile Ads SDK (not served here): told what happens to an ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
