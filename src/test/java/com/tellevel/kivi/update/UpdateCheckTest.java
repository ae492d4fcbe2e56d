/*
 * Drives the main screen's update check against the test server's configuration answer. serverSays
 * edits the answer's updateInfo, launch or restartMain starts MainActivity, and updateDialog lets
 * the check run before it reads the latest dialog. A forced answer is followed through the
 * download, the ACTION_VIEW installer intent, the saved apk and, on the next start, an
 * install-only button. A no-update answer, a stale cache answered for another version code and a
 * put-off tip run in one test whose steps depend on their order.
 */
package com.tellevel.kivi.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tellevel.kivi.AppTestBase;
import com.tellevel.kivi.MainActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivi.SystemDownloads;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The update check at each start of the main screen, as the server's answer says. */
public class UpdateCheckTest extends AppTestBase {

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        // Runs before every test, so each test starts SystemDownloads as a new process would and
        // does not see an earlier test's downloads.
        SystemDownloads.newProcess();
    }

    @SuppressWarnings("unchecked")
    static void serverSays(int versionCode, int status, String tips) {
        // The casts are unchecked because the server configuration is a tree of Object maps;
        // writing into it changes what every later request in the test receives, and a later call
        // overwrites the same three fields.
        Map<String, Object> info = (Map<String, Object>) ((Map<String, Object>) server.config().get("appConfiguration")).get("updateInfo");
        info.put("versionCode", versionCode);
        // The tests use 0 for no update, 1 for a tip the user can put off and 2 for a forced
        // update.
        info.put("currentVersionStatus", status);
        info.put("tipsMessage", tips);
    }

    /** Lets the check run (it answers 2 s after the configuration); returns the update dialog on show, or null. */
    static Dialog updateDialog() throws Exception {
        // 30 rounds of 100 ms advance the main looper by 3 s, past the check's 2 s delay, while
        // the 10 ms real sleeps let background threads deliver.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog with the sure_btn counts as the update dialog, so another dialog
        // or a dismissed one gives null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.sure_btn) != null ? dialog : null;
    }

    static void restartMain() {
        // A new MainActivity is a new start, and the update check runs again.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    Intent installer() {
        // Drains the started-activity queue up to the first ACTION_VIEW intent; any intents before
        // it are dropped, and null means none was started.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) return i;
        }
        return null;
    }

    @Test
    public void forcedUpdateDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        serverSays(46, 2, "Version 2 is out");
        launch();
        Dialog dialog = updateDialog();
        assertNotNull(dialog);
        assertEquals("Version 2 is out", ((TextView) dialog.findViewById(R.id.content_txt)).getText().toString());
        // A forced update hides the cancel button, and back is ignored, so the only way on is the
        // download.
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel_btn).getVisibility());
        dialog.onBackPressed();
        assertTrue("a forced update can't be put off", dialog.isShowing());
        TextView download = dialog.findViewById(R.id.sure_btn);
        assertEquals(app.getString(R.string.download_and_install), download.getText().toString());
        download.performClick();
        assertFalse(dialog.isShowing());

        // Exactly one download must have finished, for the apk address as the test server rewrites
        // it.
        assertEquals(Collections.singletonList(server.rewrite("https://cdn.example/apk/app-update.apk")), SystemDownloads.complete());
        Intent install = installer();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI from the app's FileProvider for the apk saved under
        // Download in the external files dir.
        assertEquals("content://com.tellevel.kivi.fileprovider/external_files/Download/app-update.apk", install.getData().toString());
        File apk = new File(app.getExternalFilesDir(null), "Download/app-update.apk");
        assertEquals(22, apk.length());

        // The same forced answer on the next start finds the apk already on disk, so the button
        // reads install and nothing is downloaded again.
        restartMain();
        dialog = updateDialog();
        TextView install2 = dialog.findViewById(R.id.sure_btn);
        assertEquals("the apk is already there", app.getString(R.string.install), install2.getText().toString());
        install2.performClick();
        assertNotNull(installer());
        assertTrue("nothing more to download", SystemDownloads.complete().isEmpty());
    }

    @Test
    public void tipShowsOncePerIntervalAndAnAnswerForAnotherVersionIsDropped() throws Exception {
        serverSays(46, 0, "");
        launch();
        assertNull("no update", updateDialog());

        File cached = new File(app.getExternalCacheDir(), "config/app_configuration.json");
        // Dating the cached configuration 3 h back (3 × 3,600,000 = 10,800,000 ms) makes it old
        // enough that the next start asks the server again.
        assertTrue(cached.setLastModified(System.currentTimeMillis() - 3 * 3600000L));
        serverSays(45, 2, "For version 45");
        restartMain();
        assertNull(updateDialog());
        // An answer naming version 45 raises no dialog, and the cached file holding it is deleted.
        assertFalse("the other version's answer is not kept", cached.exists());

        serverSays(46, 1, "Try version 2");
        restartMain();
        Dialog tip = updateDialog();
        assertEquals("Try version 2", ((TextView) tip.findViewById(R.id.content_txt)).getText().toString());
        // A tip keeps its cancel button, and cancelling closes it.
        tip.findViewById(R.id.cancel_btn).performClick();
        assertFalse(tip.isShowing());

        // The next start, soon after, shows no tip even though the server still sends one.
        restartMain();
        assertNull("one tip a day", updateDialog());
    }
}
