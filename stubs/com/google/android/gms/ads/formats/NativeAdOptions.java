// Stand-in for the Google Mobile Ads SDK (not served here): native ad options, the defaults.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {

    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
