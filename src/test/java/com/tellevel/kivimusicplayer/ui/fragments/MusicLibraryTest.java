/*
 * Checks the Music tab's Audio and Video pages, song deletion and search against files placed
 * where the app looks. The MusicTab helpers name download files as the app does and set their
 * modification times, answer media store queries with fixed rows, and wait for the tab's scan
 * dialog to close before any rows are read.
 */
package com.tellevel.kivimusicplayer.ui.fragments;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevel.kivi.MainActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivi.ui.activity.MusicSearchActivity;
import com.tellevel.kivimusicplayer.pojo.PlayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The Music tab's Audio and Video pages: the app's own folders and the device's media store. */
public class MusicLibraryTest extends MusicTab {

    @Test
    public void audioAndVideoPagesListTheAppFoldersAndTheMediaStore() throws Exception {
        // Modification times 1000 and 2000 decide the order, and the later file is listed first.
        File older = download(Environment.DIRECTORY_MUSIC, "a1", "Older", 1000);
        download(Environment.DIRECTORY_MUSIC, "a2", "Newer", 2000);
        // A stray file in the app's folder is not listed, as the expected rows show.
        new File(older.getParentFile(), "notes.txt").createNewFile();
        download(Environment.DIRECTORY_MOVIES, "v1", "Clip", 1000);
        File beach = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "beach.mp3");
        beach.createNewFile();
        // Pairs of path and title: the first row's file exists and the second's does not, and only
        // the existing one is listed.
        mediaStore(beach.getPath(), "Beach", "/sdcard/Music/gone.mp3", "Gone");

        MainActivity main = openMusicTab();
        ListView audio = (ListView) main.findViewById(R.id.lvPlaylist);
        // The media store row shows as its file name without extension, not its stored title.
        assertEquals("newest download first, then the media store's existing files",
                asList("Newer", "Older", "beach"), rows(audio, R.id.tvMusicName));
        // The duration is the last field of the download's name: 215 seconds, which is 3 minutes
        // 35.
        assertEquals("03:35", ((TextView) row(audio, 0).findViewById(R.id.tvDuration)).getText().toString());

        row(audio, 1).performClick();
        // Tapping a row starts the player with every listed song, with the tapped one current.
        PlayList played = (PlayList) shadowOf(main).getNextStartedActivity().getSerializableExtra("playList");
        assertEquals(3, played.getMusics().size());
        assertEquals("Older", played.getCurrentMusic().getDisplayName());

        main.findViewById(R.id.tvVideoIndicator).performClick();
        // Switching pages loads in the background, so the looper and worker threads are given time
        // first.
        settle();
        GridView videos = (GridView) main.findViewById(R.id.gvVideos);
        assertEquals(1, videos.getAdapter().getCount());
        TextView title = (TextView) videos.getAdapter().getView(0, null, videos).findViewById(R.id.tvMusicName);
        assertEquals("Clip", title.getText().toString());
    }

    @Test
    public void deletingADownloadedSongRemovesItsFileAndRow() throws Exception {
        File song = download(Environment.DIRECTORY_MUSIC, "a1", "Song A", 1000);
        download(Environment.DIRECTORY_MUSIC, "b2", "Song B", 2000);
        MainActivity main = openMusicTab();
        ListView audio = (ListView) main.findViewById(R.id.lvPlaylist);
        // Row 1 is Song A, because its older time puts it after Song B.
        row(audio, 1).findViewById(R.id.ivOperation).performClick();
        popupItem(R.id.llDelete).performClick();
        // Deletion waits for the confirm dialog, and settling lets the file removal and row
        // refresh finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        assertFalse(song.exists());
        assertEquals("File deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("Song B"), rows(audio, R.id.tvMusicName));
    }

    @Test
    public void searchFindsLibrarySongsByName() throws Exception {
        download(Environment.DIRECTORY_MUSIC, "a1", "Older", 1000);
        download(Environment.DIRECTORY_MUSIC, "a2", "Newer", 2000);
        MainActivity main = launch().get();
        main.findViewById(R.id.rlSearch).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        MusicSearchActivity search = Robolectric.buildActivity(MusicSearchActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.etSearch)).setText("NEW");
        search.findViewById(R.id.rlSearchConfirm).performClick();
        ListView results = (ListView) search.findViewById(R.id.lvSearchResult);
        // Results come in asynchronously. The upper-case query still matches Newer, so matching
        // ignores case here, and Older does not match.
        waitFor(() -> names(results).contains("Newer"));
        assertFalse(names(results).contains("Older"));
    }

    /**
     * Rows without a name view are skipped instead of failing on a null view.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = (TextView) row(list, i).findViewById(R.id.tvMusicName);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }
}
