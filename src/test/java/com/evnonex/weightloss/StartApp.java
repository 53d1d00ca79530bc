/*
 * Runs the app under Robolectric with native graphics so a real bitmap of the launch screen can be
 * produced. The cross-promo base URL and the process lifecycle provider are set up before the
 * launcher activity is built, so that launch sees them. The main looper is then pumped for a while
 * with real sleeps between rounds. After that, every window root is collected, ordered by window
 * type, and walked for visible text while being drawn onto one shared canvas, which is finally
 * written out as a PNG.
 */
package com.evnonex.weightloss;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.evnonex.weightloss.activities.CrossPromoMainActivity;
import com.evnonex.weightloss.utils.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Starts the app as Android would (README: the start command): the manifest's Application, the
 * lifecycle provider, then the launcher activity; prints the texts on screen and draws the screen
 * to target/start-screen.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Taken from the crossPromoBaseUrl system property when given, so a run can point at
        // another server; otherwise the fixed default is used.
        AdConfig.crossPromoBaseUrl = System.getProperty("crossPromoBaseUrl", "http://localhost:9/");
        // Registered ahead of the activity, matching the order Android uses at process start.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        CrossPromoMainActivity activity = Robolectric.buildActivity(CrossPromoMainActivity.class, launch).setup().get();
        // Thirty rounds of idling plus a 100 ms real sleep give about three seconds for work on
        // other threads to post results back to the main looper, which then runs them.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View decor = activity.getWindow().getDecorView();
        // The canvas is sized from the activity's decor view, so any dialog drawn later is clipped
        // to that area. createBitmap throws if the decor has a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        List<View> roots = new ArrayList<>();
        // WindowManagerGlobal holds one root per added window, so dialogs shown by the activity
        // are listed here alongside the activity's own window.
        for (String name : windows.getViewRootNames()) {
            roots.add(windows.getRootView(name));
        }
        // Bottom to top, as the window manager stacks them: the activity, then its dialogs.
        roots.sort(Comparator.comparingInt(root -> ((WindowManager.LayoutParams) root.getLayoutParams()).type));
        for (View root : roots) {
            System.out.println("== window " + ((WindowManager.LayoutParams) root.getLayoutParams()).getTitle());
            printTexts(root);
            // All roots share one canvas, so a window drawn later paints over the ones before it.
            root.draw(canvas);
        }
        // FileOutputStream fails if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen drawn to target/start-screen.png");
    }

    /**
     * Depth-first walk in child order. A view that is INVISIBLE or GONE is skipped together with
     * its whole subtree, and empty TextViews are not printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
