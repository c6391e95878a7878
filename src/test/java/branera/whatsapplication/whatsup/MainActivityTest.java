/*
 * Checks MainActivity, the screen the launcher opens. The tests cover its consent flow at start
 * and through the update button, the number check, and the delayed move to Activity000. They also
 * cover the consent extras on every ad request and the native ad it shows and reloads. Each test
 * starts the screen through launch(). Results are read from ConsentPreferences, Robolectric's
 * dialog and toast shadows, and the request lists that AppTest fills.
 */
package branera.whatsapplication.whatsup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    @Test
    public void launcherOpensNumberScreenUnderActionBar() {
        MainActivity main = launch().get();
        assertTrue(main.getSupportActionBar().isShowing());
        assertTrue(main.findViewById(R.id.numberedt).isShown());
    }

    @Test
    public void consentOnStartAsksInEeaWhenUnknownAndHidesUpdateOutside() {
        // With nothing set, the status is UNKNOWN and the location counts as in the EEA, so the
        // form must already be showing once setup() returns.
        MainActivity main = launch().get();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // This object, made from the first activity, reads the same consent preferences file that
        // the second activity writes, so the last assertion sees that write.
        ConsentPreferences prefs = new ConsentPreferences(main);
        assertTrue(form.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_update_consent).getVisibility());
        assertTrue(prefs.isUserInEEA());
        // Item 0 is the first option the form was built with, and choosing it must save
        // PERSONALIZED.
        shadowOf(form).clickOnItem(0);
        assertEquals(ConsentStatus.PERSONALIZED, prefs.getUserConsent());

        ConsentInformation information = ConsentInformation.getInstance(main);
        information.setRequestLocationInEeaOrUnknown(false);
        information.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        // With a known status outside the EEA, no new form appears, so the latest dialog is still
        // the first one. The update button is hidden, and the status from the update is saved.
        MainActivity outside = launch().get();
        assertEquals(View.INVISIBLE, outside.findViewById(R.id.btn_update_consent).getVisibility());
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(ConsentStatus.NON_PERSONALIZED, prefs.getUserConsent());
    }

    @Test
    public void updateConsentShowsFormAndSavesChoice() {
        // A known status set before start means no form appears at launch; the form shows only
        // through the update button, where item 1 saves NON_PERSONALIZED.
        ConsentInformation.getInstance(app()).setConsentStatus(ConsentStatus.PERSONALIZED);
        MainActivity main = launch().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        main.findViewById(R.id.btn_update_consent).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(ConsentStatus.NON_PERSONALIZED, new ConsentPreferences(main).getUserConsent());
    }

    @Test
    public void submitRejectsBadNumbersAndOpensStepScreenAfterWait() {
        MainActivity main = launch().get();
        EditText number = main.findViewById(R.id.numberedt);
        // A 9-digit string and an 11-character one with a dot are both refused, each with one
        // toast and no screen change even 3 s later.
        for (String bad : new String[]{"012345678", "0123.456789"}) {
            number.setText(bad);
            main.findViewById(R.id.submitbtn).performClick();
        }
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Number format incorrect", ShadowToast.getTextOfLatestToast());
        later(3000);
        assertNull(next(main));

        // Ten digits pass: a progress dialog shows, and exactly 3000 ms later it is dismissed and
        // Activity000 is started. At 2999 ms nothing has been started yet.
        number.setText("0123456789");
        main.findViewById(R.id.submitbtn).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Connection please wait!", shadowOf(progress).getMessage());
        later(2999);
        assertNull(next(main));
        later(1);
        assertFalse(progress.isShowing());
        assertEquals(Activity000.class.getName(), opened(main));
        // the served interstitial was shown and closed, and the next one requested
        assertEquals(2, interstitialRequests.size());
    }

    @Test
    public void adRequestsCarryTheSavedConsentOnBothAdScreens() {
        // Indexed by ordinal: UNKNOWN adds no extras, NON_PERSONALIZED adds npa=1 and PERSONALIZED
        // adds pa=1.
        String[] expected = {"", "npa=1", "pa=1"};
        for (ConsentStatus status : ConsentStatus.values()) {
            ConsentInformation.getInstance(app()).setConsentStatus(status);
            // This first start lets the consent update save the status into ConsentPreferences.
            // Its requests are then discarded, so only requests made once the saved value matches
            // are checked.
            launch();
            interstitialRequests.clear();
            nativeRequests.clear();
            // the next start, and the interstitials requested again after each one closes
            MainActivity main = launch().get();
            ((EditText) main.findViewById(R.id.numberedt)).setText("0123456789");
            main.findViewById(R.id.submitbtn).performClick();
            later(3000);
            offers().get().findViewById(R.id.proccedbtn).performClick();
            // The interstitials are one when MainActivity starts and one after its ad closes, then
            // one when Activity111 starts and one after the proceed click's ad closes. The native
            // ads are one for MainActivity's slot and four for the offers screen.
            assertEquals(4, interstitialRequests.size());
            assertEquals(5, nativeRequests.size());
            for (AdRequest request : interstitialRequests) {
                assertEquals(status.name(), expected[status.ordinal()], consentExtras(request));
            }
            for (AdRequest request : nativeRequests) {
                assertEquals(status.name(), expected[status.ordinal()], consentExtras(request));
            }
        }
    }

    @Test
    public void nativeAdFillsSlotAndReloadsEvery30sOnlyWhileResumed() {
        served = ad("Chat", "1.99", "Store", 4.0);
        ActivityController<MainActivity> controller = launch();
        FrameLayout slot = controller.get().findViewById(R.id.myads);
        NativeAppInstallAdView view = (NativeAppInstallAdView) slot.getChildAt(0);
        assertEquals("Chat", ((TextView) view.getHeadlineView()).getText().toString());
        assertEquals("Body", ((TextView) view.getBodyView()).getText().toString());
        assertEquals("Install", ((Button) view.getCallToActionView()).getText().toString());
        assertSame(served.getIcon().getDrawable(), ((ImageView) view.getIconView()).getDrawable());
        assertSame(served.getImages().get(0).getDrawable(), ((ImageView) view.getImageView()).getDrawable());
        assertEquals("1.99", ((TextView) view.getPriceView()).getText().toString());
        assertEquals("Store", ((TextView) view.getStoreView()).getText().toString());
        assertEquals(4.0f, ((RatingBar) view.getStarRatingView()).getRating(), 0f);

        // While paused, 60 s pass with no new request, although two 30 s reloads would fit in that
        // time.
        controller.pause();
        later(60000);
        assertEquals(1, nativeRequests.size());
        // The next ad lacks price, store and stars, so the reloaded view must hide all three.
        NativeAppInstallAd plain = served = ad("Plain", null, null, null);
        controller.resume();
        later(30000);
        assertEquals(2, nativeRequests.size());
        // There is still one child, because the reload replaces the ad view in the slot instead of
        // adding a second one.
        assertEquals(1, slot.getChildCount());
        view = (NativeAppInstallAdView) slot.getChildAt(0);
        assertEquals(plain.getHeadline(), ((TextView) view.getHeadlineView()).getText().toString());
        assertEquals(View.INVISIBLE, view.getPriceView().getVisibility());
        assertEquals(View.INVISIBLE, view.getStoreView().getVisibility());
        assertEquals(View.INVISIBLE, view.getStarRatingView().getVisibility());
    }
}
