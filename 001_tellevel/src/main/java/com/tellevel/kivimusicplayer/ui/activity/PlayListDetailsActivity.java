/*
 * Lists the musics of one playlist, named by the int extra "playlistId", and starts playback from
 * a tapped row. It inherits the mini-player bar and its event handling, then adds its own layout
 * and list. The playlist is fetched once on create and fetched again when event 4001 or 20005
 * arrives; the reload feeds the existing adapter new musics instead of replacing it. When the bar
 * appears, the list gets bottom padding so its last rows stay reachable.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.heroescapelib.event.EventListener;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.playlist.PlaylistManager;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.adapter.PlayerMusicAdapter;

public class PlayListDetailsActivity extends MusicShowActivity implements EventListener {

    private static final String TAG = PlayListDetailsActivity.class.getSimpleName();
    private int playlistId;
    ListView musicListView;
    TextView titleView;
    PlayList playList;
    PlayerMusicAdapter adapter;

    /**
     * Puts the id under "playlistId"; callers must pass a real id, since -1 counts as missing.
     */
    public static void start(Context context, int playlistId) {
        Intent intent = new Intent(context, PlayListDetailsActivity.class);
        intent.putExtra("playlistId", playlistId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has built the float bar; the bar is attached on top of this
        // layout later, in onPostCreate.
        setContentView(R.layout.activity_playlist_detail);
        musicListView = (ListView) findViewById(R.id.lvMusics);
        titleView = (TextView) findViewById(R.id.tvNavTitle);

        playlistId = getIntent().getIntExtra("playlistId", -1);
        // Without an id the activity logs an error and finishes, and neither the click handler nor
        // the listener is set up.
        if (playlistId == -1) {
            Logger.error(TAG, "Need playlistId when create PlayListDetailsActivity");
            finish();
        } else {
            loadPlayList();
            musicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Rows exist only after loadPlayList has set playList and the adapter, so
                    // playList is set whenever a row can be tapped; the playing index is marked on
                    // it before it is handed to the player screen.
                    playList.setPlayingIndex(position);
                    MusicPlayActivity.startWithPlayList(PlayListDetailsActivity.this, playList);
                }
            });
            EventDispatcher.getInstance().addListener(this);
        }
    }

    private void loadPlayList() {
        // A failure is ignored, leaving the list empty and the title unset.
        PlaylistManager.getInstance().getPlaylist(playlistId, new Callback() {
            @Override
            public void onSuccess(Object data, final String... extras) {
                handlePlayList((PlayList) data, extras);
            }

            @Override
            public void onFailure(String message, int code) {
            }

            private void handlePlayList(final PlayList r, final String... extras) {
                playList = r;
                // A new adapter is built and the title is set from the playlist name.
                adapter = new PlayerMusicAdapter(r, PlayListDetailsActivity.this);
                musicListView.setAdapter(adapter);
                titleView.setText(r.getName());
            }

        });
    }

    private void reloadPlayList() {
        PlaylistManager.getInstance().getPlaylist(playlistId, new Callback() {
            @Override
            public void onSuccess(Object data, final String... extras) {
                handlePlayList((PlayList) data, extras);
            }

            @Override
            public void onFailure(String message, int code) {
            }

            private void handlePlayList(final PlayList r, final String... extras) {
                playList = r;
                // A reload updates the existing adapter in place; if none exists yet, it creates it and sets the title.
                if (adapter != null) {
                    adapter.setMusics(r.getMusics());
                } else {
                    adapter = new PlayerMusicAdapter(r, PlayListDetailsActivity.this);
                    musicListView.setAdapter(adapter);
                    titleView.setText(r.getName());
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().removeListener(this);
    }

    @Override
    public boolean onEvent(int eventId, long arg1, long arg2, Object data) {
        // The parent returns false for every event, so this check never exits early, and the
        // parent's bar updates still run first.
        if (super.onEvent(eventId, arg1, arg2, data))
            return true;
        switch (eventId) {
            // Both event ids trigger a full refetch of the playlist by id.
            case 4001:
            case 20005:
                reloadPlayList();
                break;
            default:
        }
        return false;
    }

    @Override
    protected void onFloatViewShown() {
        super.onFloatViewShown();
        // Pads the bottom of the list by 70 dp once the bar is shown.
        adjustToMusicFloatView(musicListView);
    }
}
