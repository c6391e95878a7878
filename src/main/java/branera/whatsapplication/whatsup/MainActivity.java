/*
 * Runs a screen that shows ads according to the user's consent choice and only moves to the next
 * screen after a phone number is entered. onCreate reads the stored consent status and asks the
 * consent SDK for a fresh one. It then builds the interstitial and native ad requests with "pa" or
 * "npa" extras taken from the stored value. loadAds fills the FrameLayout with a native
 * app-install ad, and onResume repeats that every delay milliseconds until onPause stops the loop
 * through shouldLoadAd and removeCallbacks. Consent changes are written back to ConsentPreferences
 * from both the SDK update callback and the consent form.
 */
package branera.whatsapplication.whatsup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Cleared in onPause so that a native ad load already queued on the handler returns early
     * while the screen is hidden.
     */
    private boolean shouldLoadAd = true;
    private InterstitialAd mInterstitialAd;
    EditText numberedt;
    PublisherAdRequest request;
    Button submitbtn;
    LinearLayout container;
    FrameLayout frameLayout;
    AdLoader adLoader;
    Handler h = new Handler ();
    /**
     * Interval between native ad reloads: 30 * 1000 = 30000 ms, that is, 30 seconds.
     */
    int delay = 30 * 1000; // milliseconds
    /**
     * Holds the reload task that is currently scheduled, so onPause can remove it from h.
     */
    Runnable runnable;
    public int click;
    String device_id;
    /**
     * Starts false, so the consent button does nothing until the SDK callback reports an EEA or
     * unknown location.
     */
    boolean isUserInEEA = false;
    ProgressDialog progress;
    ConsentStatus mConsentStatus;
    ConsentForm mConsentForm;
    ConsentPreferences mPrefs;
    Button btnUpdateConsent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mPrefs = new ConsentPreferences(this);
        // Read from storage before the SDK update returns; the ad requests below are built from
        // this stored value, not from the fresh status.
        mConsentStatus = mPrefs.getUserConsent();
        btnUpdateConsent  = findViewById(R.id.btn_update_consent);
        btnUpdateConsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside the EEA the button does nothing, even if it is visible.
                if(isUserInEEA) {
                    loadConsentForm();
                }
            }
        });

        // Consent SDK handling logic
        String[] publisherIds = {Utils.diserializeAd(Utils.ADMOB_PUBLISHER_ID)};

        ConsentInformation consentInformation = ConsentInformation.getInstance(MainActivity.this);
        // The callback runs later, after the ad requests further down in onCreate have already
        // been built.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                mConsentStatus = consentStatus;
                mPrefs.saveUserConsent(mConsentStatus);
                // Unknown locations count the same as the EEA, so the form is also offered when
                // the location cannot be determined.
                isUserInEEA = consentInformation.isRequestLocationInEeaOrUnknown();
                // Only a status the user has never answered opens the form automatically; a user
                // who has already chosen uses the button instead.
                if(isUserInEEA && consentStatus == ConsentStatus.UNKNOWN) {
                    loadConsentForm();
                    btnUpdateConsent.setVisibility(View.VISIBLE);
                    // The EEA flag is saved only on this branch.
                    mPrefs.saveIsUserInEEA(isUserInEEA);
                } else {
                    Log.d("CONSENTSDK", "user is in EEA ? : "+ isUserInEEA + ", ConsentStatus : "+ consentStatus);
                    if(!isUserInEEA) {
                        // In the EEA with a known status, the button keeps whatever visibility the
                        // layout gives it.
                        btnUpdateConsent.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Utils.diserializeAd(Utils.INTER));

        // PERSONALIZED adds "pa"="1" and NON_PERSONALIZED adds "npa"="1"; UNKNOWN adds neither, so
        // the request carries no consent extra.
        Bundle adExtras = new Bundle();
        if(mConsentStatus == ConsentStatus.PERSONALIZED) {
            adExtras.putString("pa", "1");
        } else if (mConsentStatus == ConsentStatus.NON_PERSONALIZED) {
            adExtras.putString("npa", "1");
        }
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, adExtras)
                .build();
        mInterstitialAd.loadAd(adRequest);
        Handler handler = new Handler();
        // Only logs after 2000 ms; it does not retry the load or block the later show().
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!mInterstitialAd.isLoaded()) {
                    Log.d("TAG", "the interstitial wasn't loaded yet.");
                }
            }
        }, 2000);

        frameLayout = findViewById(R.id.myads);
        // Uses the same consent mapping as adExtras, but in a separate bundle for the native
        // request that every loadAds call reuses.
        Bundle extras1 = new Bundle();
        if (mConsentStatus == ConsentStatus.PERSONALIZED) {
            extras1.putString("pa", "1");
        } else if (mConsentStatus == ConsentStatus.NON_PERSONALIZED) {
            extras1.putString("npa", "1");
        }
        request = new PublisherAdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras1)
                .build();

        // Called after the interstitial load has already started above.
        MobileAds.initialize(this, Utils.diserializeAd(Utils.ADMOB_APP_ID));
        // request must be built before this call, because loadAds passes it to the AdLoader.
        loadAds();
        numberedt = findViewById(R.id.numberedt);
        submitbtn = findViewById(R.id.submitbtn);
        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = numberedt.getText().toString();
                // Rejects input shorter than 10 characters or containing a dot. For example,
                // "123456789" (9 characters) fails and "1234567890" passes. Other non-digit
                // characters are not checked.
                if (number.length()<10 || number.contains(".")) {
                    Toast.makeText(MainActivity.this, "Number format incorrect", Toast.LENGTH_SHORT).show();
                }  else {
                    // Stored in the field so the delayed task below dismisses this particular
                    // dialog.
                    progress = new ProgressDialog(MainActivity.this);
                    progress.setMessage("Connection please wait!");
                    progress.setCancelable(true);
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progress.show();
                    Handler handlerAt = new Handler ();
                    // After 3000 ms the dialog closes, the next screen starts and the interstitial
                    // is shown, in that order; show() is called whether or not the ad has loaded.
                    handlerAt.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            Intent intent = new Intent(MainActivity.this, Activity000.class);
                            MainActivity.this.startActivity(intent);
                            mInterstitialAd.show();
                        }
                    }, 3000);
                }
            }

        });

        // Reloads the same consent-tagged request each time the interstitial closes, so a later
        // submit has a fresh ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                mInterstitialAd.loadAd(adRequest);
            }
        });
    }

    /**
     * Builds a new AdLoader on every call, so each periodic reload replaces the previous loader.
     */
    private void loadAds() {
        // Lets a reload task that fires after onPause end without making a request.
        if (!shouldLoadAd) {
            return;
        }
        adLoader = new AdLoader.Builder(this, Utils.diserializeAd(Utils.ADMOB_NAT))
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        frameLayout = findViewById(R.id.myads);
                        NativeAppInstallAdView adView = (NativeAppInstallAdView)getLayoutInflater()
                                .inflate(R.layout.ad_list, null);
                        populateAppInstallAdView(ad, adView);
                        // Clears any earlier ad so that repeated loads keep only the newest ad in
                        // the frame.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                })
                .withAdListener(new AdListener() {
                    // Load failures are ignored; the next timed reload from onResume is the only
                    // retry.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adLoader.loadAd(request);
    }

    /**
     * Registers each asset view of the inflated layout with the ad view and then fills it.
     * setNativeAd is called last, after every asset view has been set and filled.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        List<NativeAd.Image> myCustomImages = nativeAppInstallAd.getImages();

        // Only the first image is shown; with no images, the image view keeps its layout default.
        if (myCustomImages.size() > 0) {
            ImageView mainImage = (ImageView) adView.getImageView();
            mainImage.setImageDrawable(myCustomImages.get(0).getDrawable());
        }

        // Price, store and rating views are hidden when the ad leaves that asset null; INVISIBLE
        // keeps their space in the layout.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAppInstallAd);
    }

    @Override
    protected void onResume() {
        // Set back to true before scheduling, so the first reload, due in delay ms, is not
        // skipped.
        shouldLoadAd = true;
        // The first reload waits a full delay, because onCreate has already loaded the initial ad.
        h.postDelayed(runnable = new Runnable(){
            public void run(){
                loadAds();
                // Assigning the running task back to the field keeps removeCallbacks in onPause
                // aimed at the next pending post.
                runnable=this;
                h.postDelayed(runnable, delay);
            }
        }, delay);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Removes the pending reload; shouldLoadAd also stops a task that runs anyway.
        h.removeCallbacks(runnable); //stop handler when activity not visible
        shouldLoadAd = false;
        super.onPause();
    }

    private void loadConsentForm() {
        // If the URL cannot be parsed, the builder receives null.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy-policy.example/policy");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // A new form is built on every call and offers both the personalized and non-personalized
        // choices.
        mConsentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.d("CONSENTSDK", "onConsentFormLoaded called");
                        // The form is shown only after it finishes loading, and only to EEA users.
                        if(isUserInEEA) {
                            displayConsentForm();
                        }
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.d("CONSENTSDK", "onConsentFormClosed called : "+ consentStatus);
                        // The new choice is saved, but the ad requests built in onCreate keep
                        // their old extras until the activity is created again.
                        mConsentStatus = consentStatus;
                        mPrefs.saveUserConsent(mConsentStatus);
                        // Consent form was closed.

                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.d("CONSENTSDK", "OnConsentFormError : "+ errorDescription);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        mConsentForm.load();
    }

    private void displayConsentForm() {
        // Skips the call when no form has been built or the form is already on screen.
        if (mConsentForm != null && !mConsentForm.isShowing()) {
            mConsentForm.show();
        }
    }
}
