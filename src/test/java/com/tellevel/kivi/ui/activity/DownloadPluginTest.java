/*
 * Checks DownloadPluginActivity as the receiver of text shared by another app. The first test
 * resolves a share intent through the package manager, waits up to 15 s of wall time for the
 * screen to hold four children, and compares the texts shown. It then clicks the fourth child and
 * checks what was fetched and the file written. The second test checks that a link that isn't from
 * YouTube, or a share that isn't plain text, closes the screen.
 */
package com.tellevel.kivi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import com.tellevel.kivi.AppTestBase;
import com.tellevel.kivi.R;
import com.tellevel.kivi.SystemDownloads;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Job 9: a YouTube link shared by another app, offered for download one stream per button. */
public class DownloadPluginTest extends AppTestBase {

    static Intent share(String type, String text) {
        return new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_TEXT, text);
    }

    @Test
    public void sharedLinkIsDownloadedIntoTheAppsVideoFolder() throws Exception {
        SystemDownloads.newProcess();
        Application app = RuntimeEnvironment.getApplication();
        Intent shared = share("text/plain", "Listen to this https://youtu.be/stubsong003");
        // Resolving through the package manager checks the manifest's share filter, not just the
        // activity.
        ResolveInfo handler = app.getPackageManager().resolveActivity(shared, 0);
        assertEquals(DownloadPluginActivity.class.getName(), handler.activityInfo.name);
        DownloadPluginActivity activity = Robolectric.buildActivity(DownloadPluginActivity.class, shared).setup().get();
        ViewGroup screen = activity.findViewById(R.id.main_layout);
        // A wall-clock deadline, because stream look-ups answer on other threads while the looper
        // is idled in 10 ms steps.
        long end = System.currentTimeMillis() + 15000;
        while (screen.getChildCount() < 4 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        List<String> buttons = new ArrayList<>();
        collectTexts(screen, buttons);
        // no WebM stream, nothing under 360p
        assertEquals(Arrays.asList("360p", "360p dash", "Audio 128 kbit/s dash"), buttons);

        // The fourth child is clicked. The download starts and the screen closes.
        screen.getChildAt(3).performClick();
        assertTrue(activity.isFinishing());
        // One address was fetched, and it points at the local stub.
        List<String> fetched = SystemDownloads.complete();
        assertEquals(1, fetched.size());
        assertTrue(fetched.get(0).startsWith("http://127.0.0.1:"));
        // The audio file lands in the app's external "video" folder, named after the song.
        assertTrue(new File(app.getExternalFilesDir("video"), "Harbor Lights.m4a").length() > 0);
    }

    @Test
    public void sharedTextWithoutAYoutubeLinkOrNotTextIsRefused() {
        DownloadPluginActivity activity = Robolectric.buildActivity(DownloadPluginActivity.class,
                share("text/plain", "https://example.com/watch?x=1")).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.link_not_support), ShadowToast.getTextOfLatestToast());

        activity = Robolectric.buildActivity(DownloadPluginActivity.class,
                share("image/png", "https://youtu.be/stubsong003")).setup().get();
        assertTrue(activity.isFinishing());
        // The count covers the whole test, so the image share adds no toast beyond the first one.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
