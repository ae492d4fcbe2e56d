/*
 * Checks that each setting on the drawer's settings page is stored and takes effect where the app
 * reads it. Play quality and play format are checked on a sample song, the mobile-data switch on
 * starting the player, the lock-screen switch through a PlayerService log line, and the
 * all-messages box through a MessageNotifier log line. A second launch must then show every choice
 * again. The other test fills the caches, checks the size shown, cleans them, and checks that a
 * tap at zero bytes deletes nothing. Log checks use exact matches on messages captured by
 * ShadowLog.
 */
package com.tellevel.kivi.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.kivi.AppTestBase;
import com.tellevel.kivi.MainActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivi.notification.MessageNotifier;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.ui.activity.MessageSettingActivity;
import com.tellevel.kivimusicplayer.player.PlayerService;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;
import com.tellevel.messagerbird.model.Message;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The settings page of the drawer: each choice is stored and read where the app uses it. */
public class SettingsTest extends AppTestBase {

    /**
     * Each call launches a new MainActivity, so a second call shows the settings as read back from
     * storage, not as held by the earlier screen.
     */
    static MainActivity openSettings() {
        MainActivity main = launch().get();
        main.findViewById(R.id.llLeftMenuSetting).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    /** A song from the network with three video qualities. */
    static KiviMusic song() {
        // The three stream URLs are distinct plain words, so the URL returned shows which quality
        // setting was applied.
        KiviMusic song = new KiviMusic();
        song.setVideoId("stubsong001");
        song.setName("Morning Over Glass");
        song.setVideoHighQualityStreamUrl("high");
        song.setVideoMediumQualityStreamUrl("medium");
        song.setVideoLowQualityStreamUrl("low");
        return song;
    }

    @Test
    public void choicesAreStoredAndReadWhereTheAppUsesThem() throws Exception {
        MainActivity main = openSettings();
        main.findViewById(R.id.rlMusicQuality).performClick();
        ListView qualities = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvMusicQualityChoose);
        // Position 2 is the third entry, shown as "Low"; afterwards the song's play URL must be
        // its low-quality one.
        qualities.performItemClick(qualities.getAdapter().getView(2, null, qualities), 2, 2);
        assertEquals("Low", text(main, R.id.tvCurrentChoosedQuality));
        assertEquals("low", song().obtainVideoPlayUrl());

        assertEquals("Audio", text(main, R.id.tvCurrentPlayFormat));
        main.findViewById(R.id.rlDefaultPlayFormat).performClick();
        assertEquals("Video", text(main, R.id.tvCurrentPlayFormat));
        assertEquals("Default play format changed", ShadowToast.getTextOfLatestToast());
        // After the switch to Video, the song's type must be 0.
        assertEquals(0, song().getMusicType());

        // Playing over mobile data asks first, unless the switch allows it.
        PlayList songs = KiviMusic.mappingKiviMusicsToPlayList(java.util.Collections.singletonList(song()), 0);
        // Intents started earlier are cleared, so the null check below sees only what this call
        // started.
        shadowOf(main).clearNextStartedActivities();
        // The latest dialog is kept so a new one can be told apart by identity.
        Dialog before = ShadowDialog.getLatestDialog();
        MusicPlayActivity.startWithPlayList(main, songs);
        assertTrue(ShadowDialog.getLatestDialog() != before);
        // While asking, the player must not start.
        assertNull(shadowOf(main).getNextStartedActivity());
        ((Switch) main.findViewById(R.id.switchUseWithCelluar)).performClick();
        // With the switch on, the same call starts the player screen at once.
        MusicPlayActivity.startWithPlayList(main, songs);
        assertEquals(MusicPlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The lock-screen player is on until switched off.
        Switch screenLock = (Switch) main.findViewById(R.id.switchScreenLock);
        assertTrue(screenLock.isChecked());
        screenLock.performClick();
        // The service is created only now, after the switch was turned off, and the screen-off
        // broadcast goes through the application so the service can receive it.
        Robolectric.buildService(PlayerService.class).create();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertTrue(logged("PlayerService", "user close screen lock,no need to show screen control"));

        main.findViewById(R.id.rlPushMessage).performClick();
        MessageSettingActivity messages = Robolectric.buildActivity(MessageSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        CheckBox all = (CheckBox) messages.findViewById(R.id.cbAllMessage);
        assertTrue(all.isChecked());
        all.performClick();
        // Unchecking the all-messages box makes the per-type boxes no longer clickable.
        assertFalse(messages.findViewById(R.id.cbTrendingMessage).isClickable());
        Message trending = new Message();
        trending.setType(0);
        // The notifier is handed a message directly and must log that all messages are disabled.
        new MessageNotifier().onMessage(trending);
        assertTrue(logged("MessageNotifier", "User disabled all message receive"));

        // Opened again, the page shows what was chosen.
        MainActivity again = openSettings();
        assertEquals("Low", text(again, R.id.tvCurrentChoosedQuality));
        assertEquals("Video", text(again, R.id.tvCurrentPlayFormat));
        assertTrue(((Switch) again.findViewById(R.id.switchUseWithCelluar)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.switchScreenLock)).isChecked());
        // A fresh settings screen built without an Intent must show the all-messages box
        // unchecked, as stored.
        assertFalse(((CheckBox) Robolectric.buildActivity(MessageSettingActivity.class).setup().get()
                .findViewById(R.id.cbAllMessage)).isChecked());
    }

    @Test
    public void cleaningEmptiesTheCachesItsSizeCounts() throws Exception {
        // The jar holds 2048 bytes and the cached file none, so the shown size is 2048 / 1024 =
        // 2K.
        File core = StorageDirs.getCoreDir(RuntimeEnvironment.getApplication());
        File plugin = new File(core, "custom_extractor.jar");
        File cached = new File(StorageDirs.getExternalCacheDir(RuntimeEnvironment.getApplication()), "config.json");
        try (FileOutputStream out = new FileOutputStream(plugin)) {
            out.write(new byte[2048]);
        }
        new FileOutputStream(cached).close();
        MainActivity main = openSettings();
        assertEquals("(2K)", text(main, R.id.tvCachesSize));
        main.findViewById(R.id.llCleanCaches).performClick();
        // Cleaning sets the shown size to 0B and deletes files in both the core and the external
        // cache directory.
        assertEquals("(0B)", text(main, R.id.tvCachesSize));
        assertFalse(plugin.exists() || cached.exists());

        // At 0 bytes a tap cleans nothing.
        File later = new File(StorageDirs.getExternalCacheDir(RuntimeEnvironment.getApplication()), "later.json");
        new FileOutputStream(later).close();
        main.findViewById(R.id.llCleanCaches).performClick();
        assertTrue(later.exists());
    }
}
