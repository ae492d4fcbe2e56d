/*
 * Drives MainActivity's side drawer and the flags a launch intent can carry, using the real launch
 * path. pick opens the drawer with the top bar's menu button and clicks an item. It then runs the
 * looper and expects the drawer closed, exactly one fragment in the main container and the
 * matching top bar title. The flags test rebuilds MainActivity from an intent, reads the
 * activities it started from newest to oldest, and then checks the page left showing.
 */
package com.tellevel.kivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TextView;

import com.tellevel.kivi.pojo.Trending;
import com.tellevel.kivi.ui.activity.MusicTrendingDetailsActivity;
import com.tellevel.kivi.ui.fragment.AboutFragment;
import com.tellevel.kivi.ui.fragment.DownloadFragment;
import com.tellevel.kivi.ui.fragment.FeedbackFragment;
import com.tellevel.kivi.ui.fragment.PiazzaFragment;
import com.tellevel.kivi.ui.fragment.SettingFragment;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;
import com.tellevel.kivimusicplayer.ui.fragments.MusicMainFragment;
import com.tellevel.swingmusic.ui.activity.MediaComposeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The side drawer's items and the flags a notification opens the main screen with. */
public class MainDrawerTest extends AppTestBase {

    static MainActivity openMain() {
        // Read access is granted on top of the write access that launch grants, before the splash
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return launch().get();
    }

    /** The one fragment showing in the main container. */
    static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments that are added, not hidden and placed in the main container count, so
            // hidden pages the manager keeps are ignored.
            if (f != null && f.isAdded() && !f.isHidden() && f.getId() == R.id.flMainFragmentContainer) {
                // A second visible page fails the test at once; if no page shows, null is
                // returned.
                assertNull("one page at a time", shown);
                shown = f;
            }
        }
        return shown;
    }

    static void pick(MainActivity main, int item, Class<?> page, String title) {
        // The drawer is opened first, as a user would do, so the item is clicked inside an open
        // drawer.
        main.findViewById(R.id.llMenu).performClick();
        main.findViewById(item).performClick();
        // Lets the work posted by the click run before the drawer, page and title are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(((DrawerLayout) main.findViewById(R.id.dlDrawerLayout)).isDrawerOpen(Gravity.LEFT));
        assertEquals(page, shown(main).getClass());
        assertEquals(title, ((TextView) main.findViewById(R.id.tvTopBarContent)).getText().toString());
    }

    @Test
    public void eachDrawerItemOpensItsPage() {
        MainActivity main = openMain();
        assertEquals(PiazzaFragment.class, shown(main).getClass());
        pick(main, R.id.llLeftMenuDownloads, DownloadFragment.class, "Downloads");
        pick(main, R.id.llLeftMenuMusic, MusicMainFragment.class, "Music");
        pick(main, R.id.llLeftMenuSetting, SettingFragment.class, "Settings");
        pick(main, R.id.llLeftMenuFeedback, FeedbackFragment.class, "Feedback");
        pick(main, R.id.llLeftMenuAbout, AboutFragment.class, "About");
        // Home comes last, so the test ends back on the first page with the app's own title after
        // visiting every other item.
        pick(main, R.id.llLeftMenuHome, PiazzaFragment.class, "Kivi");

        // share and media compose leave the page as it is
        main.findViewById(R.id.llLeftMenuShare).performClick();
        // Share shows a dialog rather than a page; it is dismissed so it does not cover the next
        // click.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        main.findViewById(R.id.llLeftMediaCompose).performClick();
        assertEquals(MediaComposeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Media compose starts another activity instead of swapping fragments, so the home page is
        // still the one shown.
        assertEquals(PiazzaFragment.class, shown(main).getClass());
    }

    @Test
    public void launchFlagsOpenThePlayerTheDownloadsAndTheTrendingInThatOrder() {
        // Only the effects of a normal start are needed here; the activity under test is the one
        // built below from the intent.
        openMain();
        Trending trending = new Trending();
        trending.setName("Top Songs This Week");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("toPlayMusic", true).putExtra("toDownload", true)
                .putExtra("toTrending", true).putExtra("trending", trending);
        // All three flags and the trending item travel on one intent, so a single setup has to
        // handle every flag.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // the most recent start comes first
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicTrendingDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Top Songs This Week", ((Trending) details.getSerializableExtra("trending")).getName());
        // Read second, this shows the player was started before the trending details.
        assertEquals(MusicPlayActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The downloads flag swaps the page instead of starting an activity, so Downloads stays
        // showing with its title.
        assertEquals(DownloadFragment.class, shown(main).getClass());
        assertEquals("Downloads", ((TextView) main.findViewById(R.id.tvTopBarContent)).getText().toString());
    }
}
