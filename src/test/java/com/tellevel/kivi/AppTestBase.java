/*
 * Gives app tests a running stub server plus helpers that act as a user and read the screen. The
 * server starts once per test class and its address is published in the kivi.server property
 * before any activity is built. launch drives the splash through to MainActivity. tap,
 * collectTexts and writePicture then work on that activity's views, drawn with native graphics so
 * sizes and positions are real.
 */
package com.tellevel.kivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevel.kivi.ui.activity.LaunchActivity;
import com.tellevel.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The program as a user starts it, for tests: the stand-in server runs on this machine and the app
 * is pointed at it (kivi.server); {@link #launch()} starts the launcher activity and follows it to
 * MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        // The address is set before any test in the class builds an activity, and it uses whatever
        // port the server reports.
        System.setProperty("kivi.server", "http://127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the launcher until it hands on, and returns the activity it started. */
    public static ActivityController<MainActivity> launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        // 2.5 seconds of main-looper time lets the splash's delayed work run before back is
        // pressed.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        // After back is pressed, the splash must have started MainActivity and must be finishing,
        // as the checks below require.
        launch.get().onBackPressed();
        Intent next = shadowOf(launch.get()).getNextStartedActivity();
        assertNotNull("the splash opens the main screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.get().isFinishing());
        // MainActivity is built from the exact intent the splash sent, so any extras it carries
        // arrive as on a device.
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /**
     * A finger taps the window at a point of the view (fx of its width across, halfway down), once
     * the screen has settled (its scrolls run as it draws): what lies on top there takes it.
     */
    public static void tap(View view, float fx) {
        // A second of looper time first lets pending layouts and scrolls settle.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = view.getRootView();
        // Drawing into a throwaway bitmap runs the draw pass, in which scrolls apply, so the
        // window location read next matches what is on screen.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For example, a view at x=100 that is 200 wide, tapped with fx 0.25, is hit at x=150,
        // halfway down its height.
        float x = at[0] + view.getWidth() * fx, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up follows down by 50 ms at the same point, a short tap, and both go through the root so
        // whichever view lies on top takes them.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work that the tap posted, such as click handlers, before the caller checks the
        // result.
        ShadowLooper.idleMainLooper();
    }

    public static void collectTexts(View view, List<String> out) {
        // A view that is invisible or gone is skipped along with its whole subtree, so texts
        // inside a hidden parent never count.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank labels add nothing to the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static void writePicture(View root, File file) throws Exception {
        // The root is measured exactly to a fixed 1080 by 1920 frame, so the picture's size does
        // not depend on the test window.
        int width = 1080;
        int height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the output folder if it is missing; the stream below then replaces any earlier
        // file in full.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
