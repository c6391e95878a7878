/*
 * Starts the app as a home-screen launcher would and prints what its first screen shows, asserting
 * nothing. start() resolves the package's MAIN/LAUNCHER activity and runs it to resumed with
 * Robolectric. It then passes that activity's view tree to print(), and also the latest dialog's
 * tree if that dialog is still showing. print() walks the tree depth first and writes one line per
 * visible view that has an app id or some text.
 */
package branera.whatsapplication.whatsup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start in its host: resolves the manifest's launcher activity as a launcher does,
 * starts it and prints what the screen shows, each visible view's id name and text.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // This is null when the manifest declares no launcher activity, and the test then fails
        // here.
        ActivityInfo launcher = context.getPackageManager().resolveActivity(launch, 0).activityInfo;
        Class<? extends Activity> type = Class.forName(launcher.name).asSubclass(Activity.class);
        // setup() runs create, start and resume, so the dump shows the screen as resumed.
        Activity activity = Robolectric.buildActivity(type, launch.setClassName(context, launcher.name)).setup().get();
        System.out.println("Screen " + launcher.name);
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog on top");
            print(dialog.getWindow().getDecorView());
        }
    }

    static void print(View view) {
        // A view that is invisible or gone ends the walk, so its children are skipped even when
        // they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
        // An empty text field with hint H prints as (H).
        if (text.length() == 0 && view instanceof TextView && ((TextView) view).getHint() != null) {
            text = "(" + ((TextView) view).getHint() + ")";
        }
        boolean own = view.getId() != View.NO_ID
                && view.getResources().getResourcePackageName(view.getId()).equals(view.getContext().getPackageName());
        // A framework layout with no id and no text prints nothing, but its children are still
        // visited below.
        if (own || text.length() > 0) {
            System.out.println("  " + (id.isEmpty() ? view.getClass().getSimpleName() : id) + ": " + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
