package com.tellevel.kivimusicplayer.ui.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevel.heroescapelib.database.PlayerDatabase;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.kivi.AppTestBase;
import com.tellevel.kivi.MainActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivimusicplayer.playlist.PlaylistManager;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.activity.PlayListDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The Music tab as a user meets it, for the playlist and library tests: songs put where the app
 * finds them (its own folders, the device's media store), the drawer item, and the rows, menus and
 * dialogs its screens show. Each test starts from a fresh install's playlists (Favorites only): the
 * app's database object and its event dispatcher outlive one test in this JVM, so the rows are
 * cleared first, and the screens and services left listening (by earlier tests, and by each test
 * when it ends) are let go.
 */
public abstract class MusicTab extends AppTestBase {

    @Before
    @After
    public void letGoOfScreens() throws Exception {
        Field listeners = EventDispatcher.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((Set<?>) listeners.get(null)).removeIf(l -> l instanceof Context || l instanceof Fragment);
    }

    @Before
    public void freshInstall() {
        SQLiteDatabase db = PlayerDatabase.getDatabase().getWritableDatabase();
        for (String table : new String[]{"music_playlist", "music", "playlist"}) {
            db.delete(table, null, null);
        }
        PlaylistManager.getInstance().createFavoritePlaylist();
    }

    /** A file named as the app names its downloads, in its folder of the given type (Music, Movies). */
    public static File download(String type, String id, String title, long modified) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(type), "Kivi");
        dir.mkdirs();
        File file = new File(dir, id + "^~^" + title + "^~^Artist " + id + "^~^215");
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }

    /** The device's media store, answering the rows given (path, title) to any query. */
    public static void mediaStore(String... pathAndTitle) {
        MediaStore.rows = new MatrixCursor(new String[]{"_data", "title", "_display_name", "mime_type", "artist",
                "album", "is_ringtone", "is_music", "is_notification", "duration", "_size"});
        for (int i = 0; i < pathAndTitle.length; i += 2) {
            MediaStore.rows.addRow(new Object[]{pathAndTitle[i], pathAndTitle[i + 1], new File(pathAndTitle[i]).getName(),
                    "audio/mpeg", "Someone", "Somewhere", 0, 1, 0, 180000, 1000});
        }
        Robolectric.setupContentProvider(MediaStore.class, "media");
    }

    public static class MediaStore extends ContentProvider {
        static MatrixCursor rows;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return rows; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    /** Opens the Music tab and waits for its song scan to end (its loading dialog shown, then gone). */
    public static MainActivity openMusicTab() {
        MainActivity main = launch().get();
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.llLeftMenuMusic).performClick();
        waitFor(() -> {
            Dialog scan = ShadowDialog.getLatestDialog();
            return scan != before && scan.findViewById(R.id.tvInfo) != null && !scan.isShowing();
        });
        return main;
    }

    /** Lets the main thread and the app's background work run for a while. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            settle();
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The text of the given view in each row of the list. */
    public static List<String> rows(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The Playlists page, each row as "name count". */
    public static List<String> playlists(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.lvCreatedPlayList);
        List<String> names = rows(list, R.id.tvPlayListName);
        List<String> counts = rows(list, R.id.tvPlayListCounts);
        for (int i = 0; i < names.size(); i++) names.set(i, names.get(i) + " " + counts.get(i));
        return names;
    }

    /** The playlists as the app has them stored, each as "name count". */
    public static List<String> stored() {
        final List<String> names = new ArrayList<>();
        PlaylistManager.getInstance().getPlaylists(new Callback<List<PlayList>>() {
            @Override
            public void onSuccess(List<PlayList> lists, String... extras) {
                for (PlayList list : lists) names.add(list.getName() + " " + list.getMusics().size());
            }

            @Override
            public void onFailure(String message, int code) {
            }
        });
        return names;
    }

    public static View popupItem(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** The rows of the add-to-playlist dialog on screen, laid out as shown. */
    public static RecyclerView choices() {
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    /** Types a name into the playlist name dialog on screen and confirms it; returns the dialog. */
    public static Dialog saveName(String name) {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPlaylistName)).setText(name);
        dialog.findViewById(R.id.tvConfirm).performClick();
        settle();
        return dialog;
    }

    /** Adds the Audio page's song to the playlist of the given row, through the song's menu. */
    public static void addToPlaylist(MainActivity main, int song, int playlist) {
        row((ListView) main.findViewById(R.id.lvPlaylist), song).findViewById(R.id.ivOperation).performClick();
        popupItem(R.id.tvAddToPlayList).performClick();
        choices().getChildAt(playlist).performClick();
        settle();
    }

    public static PlayListDetailsActivity openPlaylist(MainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.lvCreatedPlayList);
        list.performItemClick(row(list, position), position, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PlayListDetailsActivity.class, next).setup().get();
    }
}
