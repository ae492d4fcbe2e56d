/*
 * Exercises the search history through the MusicSearchRepository singleton. `history` copies the
 * record contents in the order `loadSearchRecords` delivers them. It returns the list as it stands
 * when the call returns, so it reads the history only if the callback has already run by then.
 * `save` stores one keyword. The test empties the history, saves 22 keywords and checks the order
 * that comes back.
 */
package com.tellevel.kivi.remote;

import static org.junit.Assert.assertEquals;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.AppTestBase;
import com.tellevel.kivi.pojo.SearchRecord;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search history keeps at most 20 keywords, newest first; a repeated one moves to the top. */
public class SearchHistoryTest extends AppTestBase {

    static List<String> history() {
        final List<String> out = new ArrayList<>();
        // Failures are ignored, so a failed load shows up as an empty list.
        MusicSearchRepository.getInstance().loadSearchRecords(new Callback<List<SearchRecord>>() {
            @Override
            public void onSuccess(List<SearchRecord> records, String... others) {
                for (SearchRecord r : records) out.add(r.getContent());
            }

            @Override
            public void onFailure(String message, int code) {
            }
        });
        return out;
    }

    static void save(String keyword) throws InterruptedException {
        SearchRecord record = new SearchRecord();
        record.setContent(keyword);
        MusicSearchRepository.getInstance().saveSearchRecord(record);
        Thread.sleep(5); // the records' times come from the wall clock
    }

    @Test
    public void historyKeepsTheTwentyNewestAndMovesARepeatToTheTop() throws Exception {
        // the database outlives a test here: start from an empty history, as after install
        final MusicSearchRepository repository = MusicSearchRepository.getInstance();
        repository.loadSearchRecords(new Callback<List<SearchRecord>>() {
            @Override
            public void onSuccess(List<SearchRecord> records, String... others) {
                // Each existing record is deleted with a null callback, which leaves no leftovers
                // from earlier tests in the database.
                for (SearchRecord r : records) repository.searchRecordCache.delete(r, null);
            }

            @Override
            public void onFailure(String message, int code) {
            }
        });
        // Saves k0 to k20, 21 keywords, which is one more than the limit, so k0 is expected to
        // drop out.
        for (int i = 0; i <= 20; i++) save("k" + i);
        save("k5");

        List<String> expected = new ArrayList<>(Arrays.asList("k5"));
        // Expected: k5 first, then k20 down to k1 without k5. That is 1 + 19 = 20 entries.
        for (int i = 20; i >= 1; i--) if (i != 5) expected.add("k" + i);
        assertEquals(expected, history());
    }
}
