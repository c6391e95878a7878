// Stand-in for the Google Mobile Ads SDK (not served here): loads native ads. No ad server is
// reached: each load asks the server a test hands in, and by default none, so no ad is served.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import java.util.function.Function;

public class AdLoader {
    /** Answers a request with an app-install ad, or null for none; only a test sets it. */
    public static Function<PublisherAdRequest, NativeAppInstallAd> server;

    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallAdLoadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        appInstallAdLoadedListener = builder.appInstallAdLoadedListener;
        adListener = builder.adListener;
    }

    /**
     * Answers at once on the caller's thread in this stub; the SDK calls its listeners later.
     */
    public void loadAd(PublisherAdRequest request) {
        NativeAppInstallAd ad = server == null ? null : server.apply(request);
        if (ad != null && appInstallAdLoadedListener != null) {
            appInstallAdLoadedListener.onAppInstallAdLoaded(ad);
        } else if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public static class Builder {
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallAdLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
