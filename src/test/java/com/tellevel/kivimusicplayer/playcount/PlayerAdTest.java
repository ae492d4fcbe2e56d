/*
 * Checks that each song start is counted in the "play_counts_with_ad" preferences and that the
 * fifth start asks the "player" ad waterfall for an interstitial, then for native ads from the
 * same networks, while songs keep playing. Song starts are counted by a listener for event 20008
 * on the shared EventDispatcher. The networks asked are read back from AdLoader2 log lines.
 * PlayerScreen.close runs after each test.
 */
package com.tellevel.kivimusicplayer.playcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.heroescapelib.event.EventListener;
import com.tellevel.kivi.AppTestBase;
import com.tellevel.kivimusicplayer.ui.activity.PlayerScreen;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The player's ad: every fifth song start asks the "player" placement's ad waterfall. */
@Config(shadows = PlayerScreen.HeldAudio.class)
public class PlayerAdTest extends AppTestBase {

    /**
     * The test compares whole lists, so both the order and the seven entries must match what the
     * loader logs.
     */
    static final List<String> WATERFALL = Arrays.asList("admob", "inmobi", "mopub", "appnext", "yeahmobi", "ironsource", "applovin");

    @After
    public void close() {
        PlayerScreen.close();
    }

    /** The networks asked, in order, for ads of the given kind ("interstitial" or "native"). */
    static List<String> asked(String kind) {
        List<String> names = new ArrayList<>();
        // A matching line looks like "admob:start to load native ad"; the text before the first
        // colon, here "admob", is the network's name.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdLoader2")) {
            if (item.msg.endsWith(":start to load " + kind + " ad")) names.add(item.msg.substring(0, item.msg.indexOf(':')));
        }
        return names;
    }

    static int counted() {
        // Gives -1 while no count has been stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("play_counts_with_ad", 0).getInt("play_counts", -1);
    }

    @Test
    public void everyFifthSongStartAsksTheAdWaterfallAndPlayingGoesOn() throws Exception {
        AtomicInteger starts = new AtomicInteger();
        EventDispatcher.getInstance().addListener(new EventListener() {
            @Override
            public boolean onEvent(int code, long param1, long param2, Object data) {
                if (code == 20008) starts.incrementAndGet();
                return false;
            }
        });
        PlayerScreen.play(PlayerScreen.chooseOnCellular("Harbor Lights"));
        // Songs 1 to 6 start one after another, as letGo lets each song end and the next begin.
        for (int song = 1; song <= 6; song++) {
            final int n = song;
            PlayerScreen.waitFor(() -> starts.get() == n && PlayerScreen.playing());
            ShadowLooper.idleMainLooper();
            // The count wraps at five: starts 1 to 4 store 1 to 4, the fifth stores 0 and the
            // sixth stores 1 again.
            assertEquals(n % 5, counted());
            if (n < 5) {
                assertTrue(asked("interstitial").isEmpty());
            } else {
                // The log keeps every earlier line, so at the sixth start the same single
                // waterfall pass still matches, which shows the sixth start asked for nothing.
                assertEquals("asked once, at the fifth start", WATERFALL, asked("interstitial"));
                PlayerScreen.waitFor(() -> asked("native").size() == WATERFALL.size());
                assertEquals("then the native ads of the same networks", WATERFALL, asked("native"));
            }
            // The sixth song is left playing for close to end.
            if (n < 6) PlayerScreen.letGo();
        }
    }
}
