/*
 * Checks that the home screen's ad slots end up hidden and empty when no network has an ad, while
 * the chart titles still show. It also checks that the ad log records each slot asking Facebook
 * first and AdMob second. The test launches through the shared base and lets the main looper and
 * other threads run. It then reads the view tree under the root scroll view and the lines logged
 * under the AdPlatformView tag.
 */
package com.tellevel.advertisementlib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tellevel.kivi.AppTestBase;
import com.tellevel.kivi.MainActivity;
import com.tellevel.kivi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The ad slots of the home charts: each asks its placement's networks (Facebook, then AdMob) and,
 * with no ad from either, stays hidden while the charts show.
 */
public class HomeAdsTest extends AppTestBase {

    @Test
    public void chartAdSlotsAskFacebookThenAdmobAndStayHiddenWithoutAnAd() throws Exception {
        MainActivity main = launch().get();
        // Twenty rounds of 100 ms of looper time each give posted work two seconds of simulated
        // time, and the real 10 ms sleeps let work on other threads progress between the idles.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        ViewGroup sections = (ViewGroup) ((ViewGroup) main.findViewById(R.id.svRootView)).getChildAt(0);
        List<View> slots = new ArrayList<>();
        for (int i = 0; i < sections.getChildCount(); i++) {
            // The class must match exactly, so subclasses of FrameLayout are not counted as slots.
            if (sections.getChildAt(i).getClass() == FrameLayout.class) slots.add(sections.getChildAt(i));
        }
        assertEquals("one after the first chart, one after the third", 2, slots.size());
        for (View slot : slots) {
            assertEquals(View.GONE, slot.getVisibility());
            assertEquals(0, ((ViewGroup) slot).getChildCount());
        }
        List<String> shown = new ArrayList<>();
        collectTexts(sections, shown);
        assertTrue(shown.toString(), shown.containsAll(List.of("Top Songs This Week", "Calm Evenings", "Popular Singers")));

        List<String> asked = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdPlatformView")) {
            // Each message is kept from two characters past its first ']', which drops a bracketed
            // prefix and its space: "[x] admob no ad" becomes "admob no ad".
            asked.add(item.msg.substring(item.msg.indexOf(']') + 2));
        }
        int facebook = Collections.frequency(asked, "facebook onError:No fill");
        // At least one Facebook no-fill must be logged, and the very first logged request must be
        // Facebook's.
        assertTrue(asked.toString(), facebook > 0 && asked.get(0).startsWith("facebook"));
        assertEquals("each slot then asks AdMob: " + asked, facebook, Collections.frequency(asked, "admob no ad"));
        // With F Facebook no-fills and F AdMob misses, the log must hold exactly 2F lines, so no
        // other ad message may appear; two slots give 2 + 2 = 4.
        assertEquals(asked.toString(), 2 * facebook, asked.size());
    }
}
