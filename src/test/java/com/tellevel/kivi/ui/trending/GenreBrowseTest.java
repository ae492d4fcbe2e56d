/*
 * Browses a genre from the Genres tab of the main screen. The genre page opens from the intent the
 * main screen started and loads songs ten at a time as its list is dragged to the end. Its
 * play-all button then starts the player. A genre with no songs shows the end-of-data text and
 * starts no player.
 */
package com.tellevel.kivi.ui.trending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.tellevel.heroescapelib.ui.widget.MyPullToZoomListViewEx;
import com.tellevel.kivi.MainActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivi.ui.activity.GenreActivity;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GenreBrowseTest extends HomeTabs {

    /** Opens a genre from the Genres tab. */
    static GenreActivity openGenre(String name) throws Exception {
        MainActivity main = launch().get();
        final View root = main.getWindow().getDecorView();
        main.findViewById(R.id.tvGenreIndicator).performClick();
        // Waits until the laid-out tab shows Classical; the other four genres must be listed too.
        waitFor(() -> shows(root, "Classical"));
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("Pop", "Rock", "Jazz", "Electronic")));
        tap(findText(root, name));
        // Robolectric records the intent without starting the screen, so the test builds it from
        // the last GenreActivity intent.
        return Robolectric.buildActivity(GenreActivity.class, started(main, GenreActivity.class)).setup().get();
    }

    @Test
    public void genrePageLoadsPageByPageAndPlaysAll() throws Exception {
        GenreActivity genre = openGenre("Pop");
        final View page = genre.getWindow().getDecorView();
        final ListView list = ((MyPullToZoomListViewEx) genre.findViewById(R.id.lvGenreMusicList)).getLv();
        assertEquals("Pop", ((android.widget.TextView) genre.findViewById(R.id.tvGenreName)).getText().toString());
        assertEquals("17", ((android.widget.TextView) genre.findViewById(R.id.tvSongsNumber)).getText().toString());
        // the first page holds ten songs
        waitFor(() -> rows(list) == 10);
        // the user drags to the end of the list: the next page follows, then an empty one
        waitFor(() -> {
            dragUp(list, 5000);
            return rows(list) == 17;
        });
        waitFor(() -> {
            dragUp(list, 5000);
            return shows(page, "No more data");
        });
        genre.findViewById(R.id.ivPlayAll).performClick();
        PlayList playList = (PlayList) started(genre, MusicPlayActivity.class).getSerializableExtra("playList");
        assertEquals(17, playList.getMusics().size());
        assertEquals("Morning Over Glass", playList.getCurrentMusic().getDisplayName());
    }

    @Test
    public void aGenreWithoutSongsSaysSoAndPlaysNothing() throws Exception {
        GenreActivity genre = openGenre("Classical");
        final View page = genre.getWindow().getDecorView();
        // With zero songs the end-of-data text shows, and play all leaves no player intent behind,
        // so started returns null.
        waitFor(() -> shows(page, "No more data"));
        assertEquals("0", ((android.widget.TextView) genre.findViewById(R.id.tvSongsNumber)).getText().toString());
        genre.findViewById(R.id.ivPlayAll).performClick();
        assertNull(started(genre, MusicPlayActivity.class));
    }
}
