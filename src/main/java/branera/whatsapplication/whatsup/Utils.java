/*
 * Holds encoded ad identifiers and small ad helpers. diserializeAd turns an encoded id into its
 * plain form by substituting characters, isInternetOn reports network state, and loadBannerView
 * adds a banner ad to a layout.
 */
package branera.whatsapplication.whatsup;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Utils {

    /**
     * Stored encoded; callers pass these through diserializeAd before giving them to the ads SDK.
     */
    public static final String ADMOB_APP_ID = "F2+2!!+!>X+(:($ww4&4:(w:n$:%:@w@4w(4:(";
    public static final String ADMOB_PUBLISHER_ID = "!>X+(:($ww4&4:(w:n$:";
    public static final String INTER = "F2+2!!+!>X+(:($ww4&4:(w:n$:<$44:@@4w@p";
    public static final String ADMOB_NAT = "F2+2!!+!>X+(:($ww4&4:(w:n$:<&w::n#4n$4";
    /**
     * Logging
     */

    private static final String TAG_LOG = "Utilities";

    /**
     * Parallel tables of equal length 19: a character found at index i in deserializeArr becomes
     * the character at the same index in serializeArr.
     */
    static char[] deserializeArr = { '#', '@', 'w', '(', '&', '4', ':', 'n', '$', 'p', '2', 'X', 'F','!','>','+','<','h','%'};
    static char[] serializeArr = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'a', 'b', 'c','p', 'u', '-', '/', 'g','~'};

    public static String diserializeAd(String serializedAdId) {
        StringBuilder sb = new StringBuilder();
        // Null, empty or whitespace-only input returns an empty string.
        if (serializedAdId != null && !"".equalsIgnoreCase(serializedAdId.trim())) {
            for (int i = 0, len = serializedAdId.length(); i < len; i++) {
                // Characters that are not in the table are dropped, so the output can be shorter
                // than the input.
                char toAppend = decryptChar(serializedAdId.charAt(i));
                // skip characters that have no mapping
                if(toAppend != (char) -1)
                    sb.append(toAppend);
            }
        }
        return sb.toString();
    }
    private static char decryptChar(char charToDecrypt){
        // Linear scan in which the first match wins, so a duplicated entry would resolve to its
        // earlier index.
        for(int i=0;i<deserializeArr.length;i++){
            if(deserializeArr[i] == charToDecrypt) {
                return serializeArr[i];
            }
        }
        return (char) -1;
    }
    public static boolean isInternetOn(Context mContext) {
        // get Connectivity Manager object to check connection
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Check for network connections
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network, and also when one exists but is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    public static void loadBannerView(Context context, RelativeLayout rl) {
        AdView mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.BANNER);
        // Uses the same encoded id, INTER, as the interstitial.
        mAdView.setAdUnitId(Utils.diserializeAd(Utils.INTER));
        AdRequest adRequest  = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The banner is attached to the layout before its load completes.
        rl.addView(mAdView);
    }
}
