/*
 * Checks the screens after MainActivity: the step screen's button, and on the offers screen the
 * four native ad slots, delayed images, proceed button and installed-app helpers. It also checks
 * the last screen's layout. Tests reach the offers screen through AppTest's offers(), add packages
 * through Robolectric's package manager shadow, and count ad requests in AppTest's lists.
 */
package branera.whatsapplication.whatsup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class ScreensTest extends AppTest {

    /**
     * The four ad slots of the offers screen, each of which requests its own native ad.
     */
    private static final int[] SLOTS = {R.id.fl_adplaceholder, R.id.fl_adplaceholder2, R.id.fl_adplaceholder3,
            R.id.fl_adplaceholder4};

    @Test
    public void stepScreenButtonOpensOffers() {
        Activity000 step = Robolectric.buildActivity(Activity000.class).setup().get();
        step.findViewById(R.id.nextbtn).performClick();
        assertEquals(Activity111.class.getName(), opened(step));
    }

    @Test
    public void offersFillSlotsShowImagesLaterAndReloadOnlyWhileResumed() {
        served = ad("Chat", "1.99", "Store", 4.0);
        ActivityController<Activity111> controller = offers();
        Activity111 offers = controller.get();
        // There are four requests at creation, one per slot. The images are still invisible at
        // 3000 ms and visible by 3500 ms, so they appear within that window.
        assertEquals(4, nativeRequests.size());
        assertImages(offers, View.INVISIBLE);
        later(3000);
        assertImages(offers, View.INVISIBLE);
        later(500);
        assertImages(offers, View.VISIBLE);

        // While paused for 60 s there are no requests. After resuming, 30 s bring exactly one more
        // request per slot, 8 in all, and each slot still holds a single view.
        controller.pause();
        later(60000);
        assertEquals(4, nativeRequests.size());
        served = ad("Plain", null, null, null);
        controller.resume();
        later(30000);
        assertEquals(8, nativeRequests.size());
        for (int slot : SLOTS) {
            FrameLayout layout = offers.findViewById(slot);
            assertEquals(1, layout.getChildCount());
            NativeAppInstallAdView view = (NativeAppInstallAdView) layout.getChildAt(0);
            assertEquals("Plain", ((TextView) view.getHeadlineView()).getText().toString());
            assertEquals(View.INVISIBLE, view.getPriceView().getVisibility());
        }
    }

    private static void assertImages(Activity111 offers, int visibility) {
        for (int i = 1; i <= 10; i++) {
            // getIdentifier gives 0 for a missing name, and findViewById(0) then finds nothing, so
            // the layout must hold img1 to img10.
            int id = offers.getResources().getIdentifier("img" + i, "id", offers.getPackageName());
            assertEquals("img" + i, visibility, offers.findViewById(id).getVisibility());
        }
    }

    @Test
    public void proceedOpensLastScreenWhetherOrNotAnAppWasInstalled() {
        Activity111 offers = offers().get();
        offers.findViewById(R.id.proccedbtn).performClick();
        assertEquals(Activity222.class.getName(), opened(offers));
        // The first click comes before any install and the second after one. Both must open
        // Activity222, and the two count fields must differ by that one install.
        install("com.example.chat", "Chat", 0);
        offers.findViewById(R.id.proccedbtn).performClick();
        assertEquals(offers.initialAppCount + 1, offers.installedAppCount);
        assertEquals(Activity222.class.getName(), opened(offers));
        // each click showed the served interstitial, and each close requested the next one
        assertEquals(3, interstitialRequests.size());
    }

    @Test
    public void lastScreenOpensWithItsLayout() {
        Activity222 last = Robolectric.buildActivity(Activity222.class).setup().get();
        assertTrue(last.findViewById(R.id.donetext).isShown());
    }

    @Test
    public void installedAppsLeaveOutSystemAppsAndMd5KeepsLeadingZeros() {
        install("com.example.system", "System app", ApplicationInfo.FLAG_SYSTEM);
        install("com.example.chat", "Chat", 0);
        Activity111 offers = offers().get();
        List<String> apps = offers.getInstalledApps();
        assertTrue(apps.contains("Chat"));
        assertFalse(apps.contains("System app"));
        // The digest of "a" starts with a zero, so a 31-character result would fail here.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", offers.md5("a"));
    }

    private static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = label;
        // nonLocalizedLabel gives the package its label, and FLAG_SYSTEM marks it as a system app.
        // Robolectric resets the package manager for each test.
        shadowOf(app().getPackageManager()).installPackage(info);
    }
}
