/*
 * Drives the Music tab's Playlists page through Robolectric, using MusicTab helpers to download
 * songs, open the tab and read the lists back. After each change the tests check both the
 * on-screen list and stored(). Entries such as "Road trip 1" end in a number that rises when a
 * song is added. menu and confirm are the two steps most actions share: open a row's operation
 * popup and pick an item, then accept the latest alert dialog and let queued work settle.
 */
package com.tellevel.kivimusicplayer.ui.fragments;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tellevel.kivi.MainActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;
import com.tellevel.kivimusicplayer.ui.activity.PlayListDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Making, renaming, playing and deleting playlists on the Music tab's Playlists page, and a playlist's songs. */
public class PlaylistEditTest extends MusicTab {

    /**
     * Opens the operation popup of row playlist in the created-playlists list and clicks the popup
     * item whose id is item. Row 0 is Favorites in every list asserted here, so index 1 is the
     * first playlist a test made.
     */
    static void menu(MainActivity main, int playlist, int item) {
        row((ListView) main.findViewById(R.id.lvCreatedPlayList), playlist).findViewById(R.id.llOpereation).performClick();
        popupItem(item).performClick();
    }

    /**
     * Accepts the most recent alert dialog, such as a delete confirmation, then calls settle()
     * before the assertions read the lists.
     */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void createRenamePlayAndDeleteAPlaylist() throws Exception {
        // One downloaded song is enough: it goes into the new playlist and later is its current
        // song when the playlist is played.
        download(Environment.DIRECTORY_MUSIC, "a1", "Song A", 1000);
        MainActivity main = openMusicTab();
        // Tapping the add icon opens the name dialog that saveName fills in and saves.
        main.findViewById(R.id.ivAddPlayList).performClick();
        saveName("Road trip");
        // Afterwards the new playlist reads "Road trip 1" while Favorites stays at 0, so the song
        // went only into row 1.
        addToPlaylist(main, 0, 1);
        assertEquals(asList("Favorites 0", "Road trip 1"), playlists(main));

        menu(main, 1, R.id.llRename);
        // Runs queued main-thread work so the rename dialog is showing before its name field is
        // read.
        ShadowLooper.idleMainLooper();
        // The rename dialog opens with the current name already filled in.
        assertEquals("Road trip", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etPlaylistName)).getText().toString());
        saveName("Night drive");
        assertEquals(asList("Favorites 0", "Night drive 1"), playlists(main));

        menu(main, 1, R.id.llPlaynow);
        // Play now starts MusicPlayActivity with the whole playlist as a serializable extra under
        // "playList".
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicPlayActivity.class.getName(), play.getComponent().getClassName());
        PlayList list = (PlayList) play.getSerializableExtra("playList");
        assertEquals("Night drive", list.getName());
        assertEquals("Song A", list.getCurrentMusic().getDisplayName());

        menu(main, 1, R.id.llDelete);
        // Deleting asks first; only after the positive button does the row go, from both the
        // screen and stored().
        confirm();
        assertEquals(asList("Favorites 0"), playlists(main));
        assertEquals(asList("Favorites 0"), stored());
    }

    @Test
    public void takenAndEmptyNamesAndTheFavouritesMenu() {
        MainActivity main = openMusicTab();
        // Each name is tried twice, and the second try of each must be refused.
        for (String name : new String[]{"Road trip", "Road trip", "", ""}) {
            main.findViewById(R.id.ivAddPlayList).performClick();
            Dialog dialog = saveName(name);
            // A refused name keeps the dialog open, so whether it still shows tells which toast to
            // expect: the duplicate message, or none at all.
            boolean taken = dialog.isShowing();
            assertEquals(taken ? "A playlist with this name already exists" : null, ShadowToast.getTextOfLatestToast());
            dialog.dismiss();
            // Clears the toast so the next pass cannot see this pass's message.
            ShadowToast.reset();
        }
        // The empty name is accepted the first time and listed as " 0", then refused as a
        // duplicate the second time.
        assertEquals("an empty name makes a nameless playlist, once", asList("Favorites 0", "Road trip 0", " 0"), playlists(main));
        assertEquals(playlists(main), stored());

        menu(main, 1, R.id.llRename);
        // Saving the rename dialog with the playlist's own name counts as taken too.
        assertTrue("keeping the name is refused too", saveName("Road trip").isShowing());
        assertEquals("A playlist with this name already exists", ShadowToast.getTextOfLatestToast());

        // Row 0 is Favorites; its popup hides the Delete item, so it cannot be removed.
        row((ListView) main.findViewById(R.id.lvCreatedPlayList), 0).findViewById(R.id.llOpereation).performClick();
        assertEquals(View.GONE, popupItem(R.id.llDelete).getVisibility());
    }

    @Test
    public void playlistSongsPlayFromTheTappedOneAndCanBeRemoved() throws Exception {
        download(Environment.DIRECTORY_MUSIC, "a1", "Song A", 2000);
        download(Environment.DIRECTORY_MUSIC, "b2", "Song B", 1000);
        MainActivity main = openMusicTab();
        // Both songs go into Favorites; its details screen then lists them as Song A, Song B.
        addToPlaylist(main, 0, 0);
        addToPlaylist(main, 1, 0);
        PlayListDetailsActivity favourites = openPlaylist(main, 0);
        ListView songs = (ListView) favourites.findViewById(R.id.lvMusics);
        assertEquals(asList("Song A", "Song B"), rows(songs, R.id.tvMusicName));

        // Tapping the second song (position 1) starts the player at index 1, not at the top of the
        // list.
        songs.performItemClick(row(songs, 1), 1, 0);
        Intent play = shadowOf(favourites).getNextStartedActivity();
        assertEquals(1, ((PlayList) play.getSerializableExtra("playList")).getPlayingIndex());

        // Removing Song A from the details screen takes the same confirm step; afterwards
        // Favorites on the Music tab counts 1.
        row(songs, 0).findViewById(R.id.llOperate).performClick();
        popupItem(R.id.llDelete).performClick();
        confirm();
        assertEquals(asList("Song B"), rows(songs, R.id.tvMusicName));
        assertEquals(asList("Favorites 1"), playlists(main));
    }
}
