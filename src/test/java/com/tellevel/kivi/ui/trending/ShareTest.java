/*
 * Checks the share dialog from the drawer and the share prompt shown once a download finishes. In
 * the drawer dialog, Twitter opens a tweet link, Facebook opens the Facebook screen and cancel
 * opens nothing. The prompt's tweet is started for a result, and a success is thanked with a
 * toast. Screens are read from Robolectric's record of started activities, with the permission
 * screen passed over.
 */
package com.tellevel.kivi.ui.trending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.facebook.FacebookActivity;
import com.tellevel.heroescapelib.ui.activity.PermissionsActivity;
import com.tellevel.kivi.AppTestBase;
import com.tellevel.kivi.MainActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivi.SystemDownloads;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sharing the app from the drawer, and the share prompt once the downloads are done. */
public class ShareTest extends AppTestBase {

    @Before
    public void newProcess() {
        SystemDownloads.newProcess();
    }

    /** The next screen the activity opened, passing over the permission screen. */
    static Intent opened(Activity from) {
        // Intents for PermissionsActivity are skipped, and null comes back once no other screen
        // was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(PermissionsActivity.class.getName())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    static Dialog openShare(MainActivity main) {
        main.findViewById(R.id.llLeftMenuShare).performClick();
        ShadowLooper.idleMainLooper();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        return share;
    }

    @Test
    public void drawerShareOpensTwitterOrFacebookSharing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        MainActivity main = launch().get();
        Dialog share = openShare(main);
        share.findViewById(R.id.llTwitterShare).performClick();
        assertFalse(share.isShowing());
        // The Twitter choice closes the dialog and opens a twitter.com link carrying the share
        // text and the site URL as query parameters.
        Uri tweet = opened(main).getData();
        assertEquals("twitter.com", tweet.getHost());
        assertEquals(main.getString(R.string.share_content), tweet.getQueryParameter("text"));
        assertEquals("http://www.app-site.example", tweet.getQueryParameter("url"));

        openShare(main).findViewById(R.id.llFacebookShare).performClick();
        assertEquals(FacebookActivity.class.getName(), opened(main).getComponent().getClassName());

        share = openShare(main);
        share.findViewById(R.id.rlCancelShare).performClick();
        assertFalse(share.isShowing());
        // Cancel closes the dialog and starts no screen, so opened finds nothing.
        assertNull(opened(main));
    }

    @Test
    public void finishedDownloadsOfferSharingAndATweetIsThanked() throws Exception {
        DownloadHost host = new DownloadHost(100000);
        MainActivity main = launch().get();
        // The first cell of the trending grid; its operation menu leads to the audio download.
        View row = ((GridView) main.findViewById(R.id.gvMusicTrending)).getChildAt(0);
        row.findViewById(R.id.llOpreation).performClick();
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.llDownloadAudio).performClick();
        LinearLayout qualities = ShadowDialog.getLatestDialog().findViewById(R.id.llContainer);
        assertTrue(DownloadHost.waitFor(() -> qualities.getChildCount() > 0));
        qualities.getChildAt(0).performClick();
        // the downloads page is on screen while the song downloads
        main.findViewById(R.id.llLeftMenuDownloads).performClick();
        // Pending fragment transactions run now so the downloads page is in the view tree before
        // it is laid out.
        main.getSupportFragmentManager().executePendingTransactions();
        layout(main.getWindow().getDecorView());
        layout(main.getWindow().getDecorView());

        // The share prompt is recognised as the dialog holding the Twitter share view.
        assertTrue(DownloadHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.llTwitterShare) != null));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The result is ignored: the wait only lets time pass, so a further finish dialog would
        // have become the latest by the next check.
        DownloadHost.waitFor(() -> false);
        assertSame("the share prompt is the one finish dialog", prompt, ShadowDialog.getLatestDialog());

        prompt.findViewById(R.id.llTwitterShare).performClick();
        assertFalse(prompt.isShowing());
        ShadowActivity.IntentForResult tweet = shadowOf(main).getNextStartedActivityForResult();
        // Records with other request codes are passed over until the one with 9008.
        while (tweet.requestCode != 9008) {
            tweet = shadowOf(main).getNextStartedActivityForResult();
        }
        assertEquals(main.getString(R.string.share_content), tweet.intent.getData().getQueryParameter("text"));
        assertEquals("http://www.musicshare.example", tweet.intent.getData().getQueryParameter("url"));
        // The tweet carries its image as a content URI from the app's file provider.
        assertEquals("content://com.tellevel.kivi.fileprovider/external_files/Pictures/share.png",
                tweet.intent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // A RESULT_OK answer to the tweet brings the thank-you toast.
        shadowOf(main).receiveResult(tweet.intent, Activity.RESULT_OK, null);
        assertEquals(main.getString(R.string.thank_you), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Measures and lays the window out at exactly 1080 x 1920 pixels, so views get sizes and
     * positions.
     */
    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
