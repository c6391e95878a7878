/*
 * Gives the app's Robolectric tests recorded ad requests, plus helpers to start screens, read the
 * intents they start and advance the main looper's clock. Before each test, the static servers of
 * InterstitialAd and AdLoader are pointed at lambdas that append to this instance's lists. After
 * each test, all three static servers go back to null.
 */
package branera.whatsapplication.whatsup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Runs the app in Robolectric with an ad server that fills every interstitial and serves {@link #served}. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    final List<AdRequest> interstitialRequests = new ArrayList<>();
    final List<PublisherAdRequest> nativeRequests = new ArrayList<>();
    /** The native ad served for each request; null serves none. */
    NativeAppInstallAd served;

    @Before
    public void serveAds() {
        InterstitialAd.server = interstitialRequests::add;
        // served is read at each request, not when the lambda is made, so a test can change it and
        // the next reload gets the new ad. A null value makes AdLoader report a no-fill failure.
        AdLoader.server = request -> {
            nativeRequests.add(request);
            return served;
        };
    }

    @After
    public void stopServing() {
        // These fields are static and outlive the test instance. Clearing them keeps later tests
        // from recording into this one's lists, and it also clears AdView.server, which only some
        // tests set.
        InterstitialAd.server = null;
        AdLoader.server = null;
        AdView.server = null;
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity as a launcher does. */
    static ActivityController<MainActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ActivityInfo launcher = app().getPackageManager().resolveActivity(intent, 0).activityInfo;
        assertEquals(MainActivity.class.getName(), launcher.name);
        return Robolectric.buildActivity(MainActivity.class, intent.setClassName(app(), launcher.name)).setup();
    }

    /** Opens the offers screen with the step screen's button. */
    static ActivityController<Activity111> offers() {
        Activity000 step = Robolectric.buildActivity(Activity000.class).setup().get();
        // Robolectric records the startActivity call instead of starting anything, so Activity111
        // is built from the intent the step screen really sent.
        step.findViewById(R.id.nextbtn).performClick();
        return Robolectric.buildActivity(Activity111.class, next(step)).setup();
    }

    static Intent next(Activity activity) {
        // Takes the intent off the shadow's queue, so each started activity is returned once; a
        // second call gives the next intent, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String opened(Activity activity) {
        Intent intent = next(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static void later(long millis) {
        // Runs each main-looper task that falls due within this many milliseconds. For example, a
        // task posted 3000 ms ahead runs on later(3000) but not on later(2999).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static NativeAppInstallAd ad(String headline, String price, String store, Double stars) {
        return new NativeAppInstallAd(headline, "Body", "Install", new NativeAd.Image(new ColorDrawable(Color.RED)),
                Collections.singletonList(new NativeAd.Image(new ColorDrawable(Color.BLUE))), price, store, stars);
    }

    /** The consent extras that a request carries, as "key=value". */
    static String consentExtras(AdRequest request) {
        // The request must carry an AdMobAdapter bundle, even an empty one, or keySet() fails on
        // null. An empty bundle gives "", and one holding npa "1" gives npa=1.
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        String text = "";
        for (String key : extras.keySet()) {
            text += key + "=" + extras.getString(key);
        }
        return text;
    }
}
