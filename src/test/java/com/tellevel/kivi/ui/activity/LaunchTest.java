package com.tellevel.kivi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tellevel.heroescapelib.ui.activity.PermissionsActivity;
import com.tellevel.kivi.AppTestBase;
import com.tellevel.kivi.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The splash's rules: the first launch after install asks for no ad and opens main on the 2000 ms
 * fallback; a launch after an earlier one asks for the launch ad and opens main on its answer; a
 * second splash in the same process opens main at once; main opens once; back is ignored; back on
 * the permission screen grants nothing.
 */
public class LaunchTest extends AppTestBase {

    static LaunchActivity splash() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    static void assertOpensMain(LaunchActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull("main opens once", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void firstLaunchOpensMainOnTheFallbackOnceAndALaterSplashAtOnce() {
        LaunchActivity splash = splash();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        assertNull("the first launch waits for the 2000 ms fallback", shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // an ad answer arriving after the fallback opens nothing more
        new LaunchAdListener(splash).onAdFailed();
        assertOpensMain(splash);
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("launch_counter", Context.MODE_PRIVATE)
                .getInt("launch_count", 0));

        LaunchActivity again = splash();
        assertOpensMain(again);
    }

    @Test
    public void laterLaunchAsksForTheAdAndOpensMainOnItsAnswer() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("launch_counter", Context.MODE_PRIVATE)
                .edit().putInt("launch_count", 1).commit();
        LaunchActivity splash = splash();
        Intent next = null;
        // the networks answer on other threads; the splash's clock stands still meanwhile
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals("the ad networks answer no ad before the fallback", MainActivity.class.getName(),
                next.getComponent().getClassName());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backOnThePermissionScreenOpensNothing() {
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent ask = shadowOf(splash).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        shadowOf(splash).receiveResult(ask, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertNull("the storage permission was not given", shadowOf(splash).getNextStartedActivity());
    }
}
