/*
 * Shows an activity filled with ads, plus a button that leads to Activity222. On creation it reads
 * the stored consent choice and turns it into an extras bundle for AdMob requests. It then starts
 * loading an interstitial and four native app-install ads, each rendered into its own placeholder
 * frame through populateAppInstallAdView, and records how many non-system apps are installed.
 * While the activity is resumed, a Handler reloads the four native ads every 30 seconds; onPause
 * and onStop cancel the pending tick and clear shouldLoadAd so that the loader methods return
 * early. The proceed button recounts installed apps, opens Activity222 and shows the interstitial,
 * which loads a new ad once it is closed.
 */
package branera.whatsapplication.whatsup;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the views, requests and loaders shared by onCreate, the four loadAds methods, the ad
 * callbacks and the lifecycle methods; most are assigned in onCreate, and btn and lastAdView are
 * assigned later by native ad callbacks.
 */
public class Activity111 extends AppCompatActivity {

    NativeExpressAdView ad;
    /**
     * Number of non-system apps counted when onCreate runs; the proceed click compares a fresh
     * count against it.
     */
    int initialAppCount;
    /**
     * Latest count of non-system apps, refreshed in onRestart and on each proceed click.
     */
    int installedAppCount;
    /**
     * Call-to-action button of the most recently loaded native ad; each of the four load callbacks
     * overwrites it, and onResume reads its text.
     */
    public Button btn;
    ImageView img1, img2, img3, img4, img5, img6, img7, img8, img9, img10;
    private InterstitialAd mInterstitialAd;
    FrameLayout frameLayout, frameLayout2, frameLayout3, frameLayout4, frameLayout5, frameLayout6;
    PublisherAdRequest request, request2, request3, request4, request5, request6;
    LinearLayout container;
    NativeAppInstallAdView lastAdView = null;
    AdLoader adLoader, adLoader2, adLoader3, adLoader4, adLoader5, adLoader6;
    public int click;
    Button proceedBtn;

    ConsentStatus mConsentStatus;
    boolean isUserInEEA;

    /**
     * Checked at the top of every loadAds method; it starts true so the loads in onCreate run, is
     * cleared by onPause and onStop, and is set again by onResume.
     */
    private boolean shouldLoadAd = true;

    Handler h = new Handler();
    /**
     * Reload period in milliseconds: 30000 ms is 30 seconds between native ad refreshes.
     */
    int delay = 30000;
    /**
     * Pending reload tick, kept in a field so onPause and onStop can remove it from h.
     */
    Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_1);

        ConsentPreferences consentPreferences = new ConsentPreferences(Activity111.this);
        // A status that is neither PERSONALIZED nor NON_PERSONALIZED adds no key, so the bundle
        // stays empty and the request carries no personalisation extra.
        mConsentStatus = consentPreferences.getUserConsent();
        isUserInEEA = consentPreferences.isUserInEEA();

        // Ad personalisation follows the stored consent choice
        Bundle bundle = new Bundle();
        if (mConsentStatus == ConsentStatus.PERSONALIZED) {
            bundle.putString("pa", "1");
        } else if (mConsentStatus == ConsentStatus.NON_PERSONALIZED) {
            bundle.putString("npa", "1");
        }
        // This same request object is reused by the close listener below, so every interstitial
        // reload carries the same consent extras.
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                .build();

        // The ad unit ID comes from Utils.diserializeAd(Utils.INTER); loading starts here, before
        // any button press can call show.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Utils.diserializeAd(Utils.INTER));
        mInterstitialAd.loadAd(adRequest);

        // Two seconds after creation this only logs when the interstitial has not finished
        // loading; it does not retry or wait further.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!mInterstitialAd.isLoaded()) {
                    Log.d("TAG", "the interstitial wasn't loaded yet.");
                }
            }
        }, 2000);

        // Baseline count taken at creation; for example, 3 user apps now and 4 at click time gives
        // 4 > 3 in the click handler.
        initialAppCount = getInstalledApps().size();
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);
        img5 = findViewById(R.id.img5);
        img6 = findViewById(R.id.img6);
        img7 = findViewById(R.id.img7);
        img8 = findViewById(R.id.img8);
        img9 = findViewById(R.id.img9);
        img10 = findViewById(R.id.img10);
        // After 3.5 seconds, showImages sets all ten image views to VISIBLE.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showImages();
            }
        }, 3500);

        frameLayout = findViewById(R.id.fl_adplaceholder);
        frameLayout2 = findViewById(R.id.fl_adplaceholder2);
        frameLayout3 = findViewById(R.id.fl_adplaceholder3);
        frameLayout4 = findViewById(R.id.fl_adplaceholder4);
        proceedBtn = findViewById(R.id.proccedbtn);
        container = findViewById(R.id.container);

        // Second bundle built with the same consent rule, shared by all four native requests.
        Bundle extras = new Bundle();
        if (mConsentStatus == ConsentStatus.PERSONALIZED) {
            extras.putString("pa", "1");
        } else if (mConsentStatus == ConsentStatus.NON_PERSONALIZED) {
            extras.putString("npa", "1");
        }
        // Each native slot gets its own identically built request; loadAds to loadAds4 reuse these
        // on every reload.
        request = new PublisherAdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        request2 = new PublisherAdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        request3 = new PublisherAdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        request4 = new PublisherAdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        // The app ID comes from Utils.diserializeAd(Utils.ADMOB_APP_ID); initialisation runs
        // before the four native loaders start.
        MobileAds.initialize(this, Utils.diserializeAd(Utils.ADMOB_APP_ID));
        // shouldLoadAd is still true at this point, so all four slots request an ad immediately;
        // any later load comes from the onResume timer.
        loadAds();
        loadAds2();
        loadAds3();
        loadAds4();

        proceedBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Recounts non-system apps at click time. Both branches start Activity222 and then
                // call show on the interstitial.
                installedAppCount = getInstalledApps().size();
                if (installedAppCount > initialAppCount) {
                    Intent i = new Intent(Activity111.this, Activity222.class);
                    startActivity(i);
                    mInterstitialAd.show();

                } else {
                    Intent ia = new Intent(Activity111.this, Activity222.class);
                    startActivity(ia);
                    mInterstitialAd.show();

                }
            }
        });
        // When the interstitial is dismissed, a new ad is loaded with the same request, so a later
        // click has one to show.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(adRequest);
            }
        });

    }

    /**
     * Makes all ten images visible; called once, from the 3.5-second post in onCreate.
     */
    private void showImages() {
        img1.setVisibility(View.VISIBLE);
        img2.setVisibility(View.VISIBLE);
        img3.setVisibility(View.VISIBLE);
        img4.setVisibility(View.VISIBLE);
        img5.setVisibility(View.VISIBLE);
        img6.setVisibility(View.VISIBLE);
        img7.setVisibility(View.VISIBLE);
        img8.setVisibility(View.VISIBLE);
        img9.setVisibility(View.VISIBLE);
        img10.setVisibility(View.VISIBLE);
    }

    /**
     * Registers each asset view with the ad view and fills it, then binds the ad. lastAdView keeps
     * the last ad view filled by any of the four slots.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView appinstallAdView) {
        // Asset views are registered and filled first, and setNativeAd is called only after all
        // texts and images are set.
        lastAdView = appinstallAdView;
        lastAdView.setHeadlineView(appinstallAdView.findViewById(R.id.appinstall_headline));
        lastAdView.setImageView(appinstallAdView.findViewById(R.id.appinstall_image));
        lastAdView.setBodyView(appinstallAdView.findViewById(R.id.appinstall_body));
        lastAdView.setCallToActionView(appinstallAdView.findViewById(R.id.appinstall_call_to_action));
        lastAdView.setIconView(appinstallAdView.findViewById(R.id.appinstall_app_icon));
        lastAdView.setPriceView(appinstallAdView.findViewById(R.id.appinstall_price));
        lastAdView.setStarRatingView(appinstallAdView.findViewById(R.id.appinstall_stars));
        lastAdView.setStoreView(appinstallAdView.findViewById(R.id.appinstall_store));
        ((TextView) lastAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) lastAdView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) lastAdView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) lastAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        // Only the first image is used; an empty list leaves the image view as it was inflated.
        List<NativeAd.Image> images = nativeAppInstallAd.getImages();

        if (images.size() > 0) {
            ((ImageView) lastAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        // A missing price, store or rating makes its view INVISIBLE, which keeps its space in the
        // layout; a present value is shown and made VISIBLE.
        if (nativeAppInstallAd.getPrice() == null) {
            lastAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            lastAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) lastAdView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }
        if (nativeAppInstallAd.getStore() == null) {
            lastAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            lastAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) lastAdView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }
        // The rating arrives as a Double while RatingBar takes a float, hence floatValue; for
        // example, 4.5 becomes 4.5f.
        if (nativeAppInstallAd.getStarRating() == null) {
            lastAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) lastAdView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            lastAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // Reads back the call-to-action text set above; it logs "CLICK" when the text equals CLICK
        // in any letter case, and "INSTALL" for any other text, including empty.
        Button callToActionBtn = lastAdView.findViewById(R.id.appinstall_call_to_action);
        String text = callToActionBtn.getText().toString();
        if (text.equalsIgnoreCase("CLICK")) {
            Log.d("text", "CLICK");
        } else {
            Log.d("text", "INSTALL");
        }
        lastAdView.setNativeAd(nativeAppInstallAd);

        // isPressed reports the button's state at this moment, right after binding.
        if (lastAdView.getCallToActionView().isPressed()) {
            Log.d("Data", "abc");
        }
    }

    /**
     * Returns app labels, not package names; two apps sharing one label both appear, so the size
     * counts packages.
     */
    public ArrayList<String> getInstalledApps() {
        ArrayList<String> res = new ArrayList<String>();
        // Flags 0 asks the package manager for no extra details per package.
        List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            // Only apps not installed as part of the system image
            if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                String appName = p.applicationInfo.loadLabel(getPackageManager()).toString();
                res.add(appName);
                // The tag uses the index into the full package list, so system apps leave gaps;
                // for example, with index 2 a system app, the tags run App >0, App >1, App >3.
                Log.e("App >" + i, appName);
            }
        }
        return res;
    }

    /**
     * Fills an app-install ad view from a content ad: headline, body, call to action and first
     * image are set, while icon, price, star rating and store views are registered but left as
     * inflated.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd, NativeAppInstallAdView appinstallAdView) {
        appinstallAdView.setHeadlineView(appinstallAdView.findViewById(R.id.appinstall_headline));
        appinstallAdView.setImageView(appinstallAdView.findViewById(R.id.appinstall_image));

        appinstallAdView.setBodyView(appinstallAdView.findViewById(R.id.appinstall_body));
        appinstallAdView.setCallToActionView(appinstallAdView.findViewById(R.id.appinstall_call_to_action));

        appinstallAdView.setIconView(appinstallAdView.findViewById(R.id.appinstall_app_icon));

        appinstallAdView.setPriceView(appinstallAdView.findViewById(R.id.appinstall_price));
        appinstallAdView.setStarRatingView(appinstallAdView.findViewById(R.id.appinstall_stars));
        appinstallAdView.setStoreView(appinstallAdView.findViewById(R.id.appinstall_store));

        ((TextView) appinstallAdView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) appinstallAdView.getBodyView()).setText(nativeContentAd.getBody());
        ((Button) appinstallAdView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        if (images.size() > 0) {
            ((ImageView) appinstallAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        appinstallAdView.setNativeAd(nativeContentAd);
    }

    /**
     * Returns the MD5 of s as lowercase hex, 32 characters for the 16-byte digest, or "" if the
     * runtime has no MD5. getBytes uses the platform default charset, so non-ASCII input is hashed
     * in that encoding.
     */
    public String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance(MD5);
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns a signed byte into 0..255; byte -1 gives 255 and "ff"
                // instead of "ffffffff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Single-digit values get a leading zero; 0x0A gives "a" and is written "0a",
                // keeping two hex characters per byte.
                if (h.length() < 2) {
                    hexString.append('0');
                }
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Requests one native app-install ad for the first placeholder. It returns without loading
     * while shouldLoadAd is false. loadAds2 to loadAds4 do the same for placeholders 2 to 4, each
     * with its own loader field and request.
     */
    private void loadAds() {
        if (!shouldLoadAd) {
            return;
        }
        adLoader = new AdLoader.Builder(this, Utils.diserializeAd(Utils.ADMOB_NAT))
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                        // The placeholder is looked up again inside the callback; the ad view is
                        // inflated with no parent, so it can be added to the frame below.
                        frameLayout = findViewById(R.id.fl_adplaceholder);
                        NativeAppInstallAdView appinstallAdView = (NativeAppInstallAdView) getLayoutInflater()
                                .inflate(R.layout.ad_list, null);
                        // btn now points at this ad's call-to-action button, replacing the one
                        // from whichever slot loaded before.
                        btn = appinstallAdView.findViewById(R.id.appinstall_call_to_action);

                        populateAppInstallAdView(appInstallAd, appinstallAdView);

                        // Clearing the frame first keeps one ad per frame, so each 30-second
                        // reload replaces the previous ad instead of stacking it.
                        frameLayout.removeAllViews();
                        frameLayout.addView(appinstallAdView);
                    }
                })
                .withAdListener(new AdListener() {

                    // A failed load leaves the frame's current content unchanged; while resumed,
                    // the next timer tick requests again.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        adLoader.loadAd(request);
    }

    private void loadAds2() {
        if (!shouldLoadAd) {
            return;
        }
        // Same ad unit ID as the other slots; the slots differ only in placeholder, loader field
        // and request.
        adLoader2 = new AdLoader.Builder(this, Utils.diserializeAd(Utils.ADMOB_NAT))
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                        frameLayout2 = findViewById(R.id.fl_adplaceholder2);
                        NativeAppInstallAdView appinstallAdView = (NativeAppInstallAdView) getLayoutInflater()
                                .inflate(R.layout.ad_list, null);
                        btn = appinstallAdView.findViewById(R.id.appinstall_call_to_action);
                        // populateAppInstallAdView sets lastAdView, so whichever slot loads last
                        // is the one onResume sees.
                        populateAppInstallAdView(appInstallAd, appinstallAdView);
                        frameLayout2.removeAllViews();
                        frameLayout2.addView(appinstallAdView);
                    }
                })
                .withAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        adLoader2.loadAd(request2);
    }

    private void loadAds3() {
        if (!shouldLoadAd) {
            return;
        }
        // Third slot, filling fl_adplaceholder3 with request3.
        adLoader3 = new AdLoader.Builder(this, Utils.diserializeAd(Utils.ADMOB_NAT))
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                        frameLayout3 = findViewById(R.id.fl_adplaceholder3);
                        NativeAppInstallAdView appinstallAdView = (NativeAppInstallAdView) getLayoutInflater()
                                .inflate(R.layout.ad_list, null);
                        btn = appinstallAdView.findViewById(R.id.appinstall_call_to_action);
                        populateAppInstallAdView(appInstallAd, appinstallAdView);
                        // Clearing before adding keeps a single ad in the third frame across
                        // reloads.
                        frameLayout3.removeAllViews();
                        frameLayout3.addView(appinstallAdView);
                    }
                })
                .withAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        adLoader3.loadAd(request3);
    }

    private void loadAds4() {
        if (!shouldLoadAd) {
            return;
        }
        // Fourth slot, filling fl_adplaceholder4 with request4.
        adLoader4 = new AdLoader.Builder(this, Utils.diserializeAd(Utils.ADMOB_NAT))
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                        frameLayout4 = findViewById(R.id.fl_adplaceholder4);
                        NativeAppInstallAdView appinstallAdView = (NativeAppInstallAdView) getLayoutInflater()
                                .inflate(R.layout.ad_list, null);
                        btn = appinstallAdView.findViewById(R.id.appinstall_call_to_action);
                        populateAppInstallAdView(appInstallAd, appinstallAdView);
                        // Clearing before adding keeps a single ad in the fourth frame across
                        // reloads.
                        frameLayout4.removeAllViews();
                        frameLayout4.addView(appinstallAdView);
                    }
                })
                .withAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        adLoader4.loadAd(request4);
    }

    @Override
    protected void onResume() {
        // Re-enables loading; the first reload tick comes delay ms (30 s) after resuming, not
        // immediately.
        shouldLoadAd = true;
        // Reload all native ads every delay milliseconds while resumed
        h.postDelayed(runnable = new Runnable() {
            public void run() {
                loadAds();
                loadAds2();
                loadAds3();
                loadAds4();
                // The runnable is kept from the first post on, so onPause and onStop remove the
                // pending tick even before it has run.
                runnable = this;
                h.postDelayed(runnable, delay);
            }
        }, delay);
        super.onResume();
        // lastAdView stays null until a native ad callback has run, so the button check is skipped
        // before then.
        if (lastAdView != null) {
            // btn is assigned in the same load callback that sets lastAdView, so it is non-null
            // whenever lastAdView is.
            if (btn.getText().toString().equalsIgnoreCase("CLICK")) {
                Log.d("abc", "text");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Repeats the cancellation done in onPause: removes the pending tick and blocks further
        // loads.
        h.removeCallbacks(runnable);
        shouldLoadAd = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes installedAppCount when the activity comes back from being stopped.
        installedAppCount = getInstalledApps().size();
    }

    @Override
    protected void onPause() {
        // Removes the pending reload and clears shouldLoadAd before pausing, so no native ad loads
        // while paused; onResume restores both.
        h.removeCallbacks(runnable);
        shouldLoadAd = false;
        super.onPause();
    }

}
