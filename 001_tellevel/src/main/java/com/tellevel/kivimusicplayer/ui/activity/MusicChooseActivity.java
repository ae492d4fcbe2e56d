/*
 * Shows a list of music for the user to pick one item and hands the pick back to the caller as the
 * activity result. On create it shows a loading dialog and, on the shared work handler, asks the
 * music manager for online musics. On success the entries are mapped and appended to the shared
 * musics list, the adapter is refreshed on the main thread, and local musics are loaded; on
 * failure it goes straight to local loading. The local loader appends its items, refreshes the
 * adapter again and dismisses the dialog. Tapping a row stores that item and finishes, and finish
 * packs it into the result intent.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.heroescapelib.ui.dialog.LoadingDialog;
import com.tellevel.kivimedialib.core.pojo.KiviMediaMusic;
import com.tellevel.kivimedialib.ui.adapter.MusicListAdapter;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.media.MusicLoader;
import com.tellevel.kivimusicplayer.playlist.MusicManager;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.util.ArrayList;
import java.util.List;

public class MusicChooseActivity extends BaseActivity {
    /**
     * Result code passed to setResult when a music was picked; finishing without a pick leaves the
     * platform's default cancelled result.
     */
    public static final int RESULT_MUSIC = 0x02;

    private MusicListAdapter adapter;
    private Dialog loadingDialog;
    /**
     * Backing list for the adapter, filled with online items first and local ones after; row
     * positions index into it, so it must stay in step with what the adapter shows.
     */
    private List<KiviMediaMusic> musics;
    /**
     * Stays null until a row is tapped; finish treats null as "no result".
     */
    private KiviMediaMusic selectedMusic = null;

    /**
     * Launches for a result; the caller receives RESULT_MUSIC with the chosen item under the extra
     * key "music".
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MusicChooseActivity.class), requestCode);
    }

    public MusicChooseActivity() {
        musics = new ArrayList<>();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_music_choose);

        ListView listView = (ListView) findViewById(R.id.lvMusics);
        // Starts with no data; rows appear once a load posts replaceAll with the musics list.
        adapter = new MusicListAdapter(MusicChooseActivity.this, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the item up in musics by row position, which relies on the adapter having
                // been given this same list.
                selectedMusic = musics.get(position);
                finish();
            }

        });

        // Passes false straight through to MusicLoader.startLoading.
        loadMusics(false);
    }

    private void loadMusics(final boolean showLocal) {
        // Kept in a field so the local-load callback can dismiss it later.
        loadingDialog = new LoadingDialog().create3(this);
        loadingDialog.show();
        // The online query runs off the main thread; results are posted back to the main handler
        // before the adapter is touched.
        AppExecutor.getInstance().getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                MusicManager.getInstance().queryOnlineMusics(new Callback() {
                    @Override
                    public void onSuccess(Object data, String... extras) {
                        addMusics((List<Music>) data, extras);
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // No online items are added, but local loading still runs so the list can
                        // fill and the dialog can close.
                        loadLocalMusics(showLocal);
                    }

                    public void addMusics(List<Music> data, String... extras) {
                        for (Music hMusic : data) {
                            KiviMediaMusic music = hMusic.createAndMappingToKiviMediaMusic();
                            musics.add(music);
                        }

                        AppExecutor.getInstance().getMainHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                adapter.replaceAll(musics);
                                // Local loading starts only after the online items are on screen,
                                // so local entries follow online ones in the list.
                                loadLocalMusics(showLocal);
                            }

                        });
                    }

                });
            }

        });
    }

    private void loadLocalMusics(final boolean showLocal) {
        new MusicLoader().startLoading(this, new MusicLoader.MusicLoadCallback() {
            @Override
            public void onMusicsLoaded(List<Music> musicList) {
                for (Music hMusic : musicList) {
                    KiviMediaMusic music = hMusic.createAndMappingToKiviMediaMusic();
                    musics.add(music);
                }

                AppExecutor.getInstance().getMainHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        adapter.replaceAll(musics);

                        // The null and showing check keeps dismiss from running on a dialog that
                        // is already gone.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                });
            }
        }, showLocal);
    }

    @Override
    public void finish() {
        // Only a tapped row sets a result; back navigation finishes with none set.
        if (selectedMusic != null) {
            // Reuses the launching intent as the result carrier, adding the pick under "music".
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("music", selectedMusic);
            intent.putExtras(bundle);

            setResult(RESULT_MUSIC, intent);
        }

        super.finish();
    }
}
