/*
 * Checks the three ways a song reaches a playlist: the Home chart's song popup, a library song's
 * popup that can make a new playlist on the spot, and the favourite toggle in the player screen.
 * Each test reads the result back from the Music tab's playlist list and, where songs are listed,
 * from a playlist's details screen. The player test builds PlayerService itself and registers its
 * binder with the shadow application, so a bindService call for that component receives it.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevel.kivi.MainActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivimusicplayer.player.PlayerService;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;
import com.tellevel.kivimusicplayer.ui.fragments.MusicTab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding a song to a playlist (from a chart's menu or the Music tab's song menu) and to Favorites. */
public class AddToPlaylistTest extends MusicTab {

    @Test
    public void chartSongAddedToFavouritesOnceShowsInTheMusicTab() {
        MainActivity main = openMusicTab();
        assertEquals(asList("Favorites 0"), playlists(main));
        main.findViewById(R.id.llLeftMenuHome).performClick();
        GridView chart = (GridView) main.findViewById(R.id.gvMusicTrending);
        // The chart fills in asynchronously; waitFor holds until its first cell exists.
        waitFor(() -> chart.getChildCount() > 0);
        String title = ((TextView) chart.getChildAt(0).findViewById(R.id.tvMusicName)).getText().toString();
        // The same chart song is added twice; both times the toast reports success, yet Favorites
        // ends with one song, so a repeat is not stored again.
        for (int i = 0; i < 2; i++) {
            chart.getChildAt(0).findViewById(R.id.llOpreation).performClick();
            popupItem(R.id.llAddToPlayList).performClick();
            // The first choice in the playlist picker is Favorites, the only playlist at this
            // point.
            choices().getChildAt(0).performClick();
            assertEquals("Added to the playlist", ShadowToast.getTextOfLatestToast());
        }

        main.findViewById(R.id.llLeftMenuMusic).performClick();
        // Lets the switch back to the Music tab finish before the list is read.
        settle();
        assertEquals(asList("Favorites 1"), playlists(main));
        ListView songs = (ListView) openPlaylist(main, 0).findViewById(R.id.lvMusics);
        assertEquals(asList(title), rows(songs, R.id.tvMusicName));
    }

    @Test
    public void librarySongGoesIntoANewPlaylistMadeFromItsMenu() throws Exception {
        download(Environment.DIRECTORY_MUSIC, "a1", "Song A", 1000);
        MainActivity main = openMusicTab();
        row((ListView) main.findViewById(R.id.lvPlaylist), 0).findViewById(R.id.ivOperation).performClick();
        popupItem(R.id.tvAddToPlayList).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        saveName("Road trip");

        assertEquals("Added to the playlist", ShadowToast.getTextOfLatestToast());
        // Only Road trip gains the song; Favorites stays at 0.
        assertEquals(asList("Favorites 0", "Road trip 1"), playlists(main));
        ListView songs = (ListView) openPlaylist(main, 1).findViewById(R.id.lvMusics);
        assertEquals(asList("Song A"), rows(songs, R.id.tvMusicName));
    }

    @Test
    public void favouriteInThePlayerAddsThenRemovesThePlayingSong() throws Exception {
        download(Environment.DIRECTORY_MUSIC, "a1", "Song A", 1000);
        MainActivity main = openMusicTab();
        // Tapping a library row starts the player screen; its intent is replayed below into a real
        // activity.
        row((ListView) main.findViewById(R.id.lvPlaylist), 0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        Application app = RuntimeEnvironment.getApplication();
        // The service is created by Robolectric so the player screen has something to bind to.
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), service.onBind(null));
        MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class, next).setup().get();
        ImageView favourite = (ImageView) player.findViewById(R.id.button_favorite_toggle);
        // The toggle first shows the zan drawable, before the song is a favourite.
        waitFor(() -> shadowOf(favourite.getDrawable()).getCreatedFromResId() == R.drawable.zan);

        favourite.performClick();
        // After one tap the icon switches to ic_favorite_yes and Favorites counts the song; a
        // second tap takes it back out.
        waitFor(() -> shadowOf(favourite.getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_yes);
        assertEquals(asList("Favorites 1"), playlists(main));

        favourite.performClick();
        waitFor(() -> shadowOf(favourite.getDrawable()).getCreatedFromResId() == R.drawable.zan);
        assertEquals(asList("Favorites 0"), playlists(main));
    }
}
