/*
 * Covers typing into the search box: the suggestion popup lists only entries containing the typed
 * text, and picking one closes the popup, fills the box and runs a search. In the results, a
 * matching song file already in the album audio directory is listed before the network results. A
 * newly built search screen then shows the keyword first in its recent-searches grid, and tapping
 * it searches again. popup() reads whichever popup window Robolectric last saw the app show.
 */
package com.tellevel.kivi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.kivi.AppTestBase;
import com.tellevel.kivi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Suggestions while typing, local matches among the results, and the search history. */
public class SearchSuggestionTest extends AppTestBase {

    /**
     * Before any popup is shown this returns null, which is why the wait checks for null before
     * isShowing.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void typedTextSuggestsAPickedSuggestionSearchesAndIsKeptInTheHistory() throws Exception {
        // a song downloaded earlier, as the downloader names it: id^~^title^~^artist^~^ms
        try (FileOutputStream out = new FileOutputStream(new File(StorageDirs.getAlbumAudioDir(),
                "stublocal01^~^Harbor Lights (home demo)^~^Me^~^215000"))) {
            // Only the file's presence and name matter here; the test never reads its bytes.
            out.write(new byte[64]);
        }
        final MusicSearchActivity search = MusicSearchTest.openSearch();
        search.searchView.getEtSearch().setText("harb");
        // Suggestions appear on typing alone, without the confirm button, so the test waits for
        // the popup rather than for results.
        MusicSearchTest.waitFor(() -> popup() != null && popup().isShowing());
        ListView suggestions = (ListView) popup().getContentView().findViewById(R.id.llSuggestions);
        int pick = -1;
        // Every suggestion must contain "harb" ignoring case; the loop also finds the position of
        // the exact entry to pick.
        for (int i = 0; i < suggestions.getCount(); i++) {
            String text = suggestions.getAdapter().getItem(i).toString();
            assertTrue(text, text.toLowerCase().contains("harb"));
            if (text.equals("Harbor Lights")) pick = i;
        }
        // Only the position matters to the click; the view is null and the id is 0.
        suggestions.performItemClick(null, pick, 0);

        assertFalse(popup().isShowing());
        assertEquals("Harbor Lights", search.searchView.getText().toString());
        MusicSearchTest.waitFor(() -> MusicSearchTest.songs(search).contains("Harbor Lights"));
        List<String> songs = MusicSearchTest.songs(search);
        // The local match carries the full title from the file name, with its suffix, and comes
        // before the network song of the same name.
        assertEquals("the local match comes first", "Harbor Lights (home demo)", songs.get(0));

        search.finish();
        // Built with no Intent, as a fresh open, so the history it shows can only come from what
        // the previous screen stored.
        final MusicSearchActivity again = Robolectric.buildActivity(MusicSearchActivity.class).setup().get();
        GridView history = (GridView) again.findViewById(R.id.gvRecentSearches);
        // Position 0 is expected to hold the most recent keyword.
        TextView newest = (TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.tvKeywords);
        assertEquals("Harbor Lights", newest.getText().toString());
        history.performItemClick(null, 0, 0);
        assertEquals("Harbor Lights", again.searchView.getText().toString());
        MusicSearchTest.waitFor(() -> MusicSearchTest.songs(again).contains("Harbor Lights"));
    }
}
