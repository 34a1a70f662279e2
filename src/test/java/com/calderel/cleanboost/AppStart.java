/*
 * Runs under Robolectric only to perform a real start. The launcher activity is found by resolving
 * the MAIN/LAUNCHER intent for this package and loading the resolved class by name, so whichever
 * activity the manifest marks as launcher is the one started. A storage prompt is detected as a
 * pending start-for-result and is answered by pausing, granting, returning the result and
 * resuming. Nothing is asserted: the PNG file and the printed lines are the whole output.
 */
package com.calderel.cleanboost;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;

/**
 * The start command (see README): starts the app as Android does, from its launcher entry and
 * with its own Application, answers the storage prompt as a user tapping Allow, then saves the screen to
 * target/start-screen.png and prints the texts that it shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CrashApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        // asSubclass throws ClassCastException when the resolved class is not an Activity, which
        // ends the run there.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window so the decor view can be drawn.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch).setup().visible();
        Activity activity = controller.get();
        // A runtime permission request is recorded as an activity started for result; null means
        // the activity asked for nothing.
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        if (prompt != null) {
            // Prints the permission names carried in the request intent's extra.
            System.out.println("The system asks for " + String.join(", ", prompt.intent.getStringArrayExtra(
                    "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")) + "; answered Allow");
            // Pausing before the grant and resuming after it matches the system prompt covering
            // the activity while the user answers.
            controller.pause();
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Returns the prompt's own intent with RESULT_OK, so the activity's result handling
            // runs after the permissions are already granted.
            shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, null);
            controller.resume();
        }
        // Idling the main looper runs the work posted during start and resume before the screen is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; if either size were 0, createBitmap
        // would throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream throws when the target directory doesn't exist, and try-with-resources
        // closes the file on every path.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.activityInfo.name + "; screen saved to target/start-screen.png");
        printTexts(screen);
    }

    /**
     * A depth-first walk. A view that isn't VISIBLE cuts off its whole subtree. A TextView with
     * text prints that text; otherwise any view with a content description prints the description.
     * Groups then recurse into their children in index order.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("  image: " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
