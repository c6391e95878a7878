/*
 * Checks three Utils helpers against Robolectric's environment. isInternetOn is tried with the
 * default, a disconnected and a missing active network. loadBannerView is tried with a recording
 * AdView server, and diserializeAd with null, blank and sample input.
 */
package branera.whatsapplication.whatsup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class UtilsTest extends AppTest {

    @Test
    public void internetIsOnOnlyWithConnectedActiveNetwork() {
        ConnectivityManager manager = app().getSystemService(ConnectivityManager.class);
        // Robolectric starts with a connected active network, so this is true before anything is
        // changed.
        assertTrue(Utils.isInternetOn(app()));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(Utils.isInternetOn(app()));
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(Utils.isInternetOn(app()));
    }

    @Test
    public void bannerIsAddedWithBannerSizeAndRequested() {
        List<AdRequest> requests = new ArrayList<>();
        // AppTest resets this to null after the test.
        AdView.server = requests::add;
        RelativeLayout layout = new RelativeLayout(app());
        Utils.loadBannerView(app(), layout);
        // assertSame requires the banner to use the BANNER constant itself, not merely an equal
        // size.
        assertSame(AdSize.BANNER, ((AdView) layout.getChildAt(0)).getAdSize());
        assertEquals(1, requests.size());
    }

    @Test
    public void diserializeAdMapsEachKnownCharacterAndBlankGivesEmpty() {
        // Null input and whitespace-only input both give an empty string.
        assertEquals("", Utils.diserializeAd(null));
        assertEquals("", Utils.diserializeAd("  "));
        assertEquals("12", Utils.diserializeAd("#?@"));
    }
}
