/*
 * Screen listing the tracks of one playlist, identified by an integer id taken from the launching
 * intent. onCreate reads the id and starts a load whose PlayListLoadCallback fills playList, the
 * adapter and the title. It also registers with EventDispatcher. Event 4001 triggers a reload
 * through PlayListRefreshCallback, which replaces the adapter's music list in place. Tapping a row
 * stores that position as the playing index and opens MusicPlayActivity with the whole list.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.heroescapelib.event.EventListener;
import com.tellevel.kivimusicplayer.AppResources;
import com.tellevel.kivimusicplayer.manager.PlaylistManager;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.adapter.PlayerMusicAdapter;

public class PlayListDetailsActivity extends MusicShowActivity implements EventListener{
    ListView listView;
    TextView titleView;

    /**
     * Shared with the callbacks and the row listener. It is null until a load succeeds.
     */
    PlayList playList;
    PlayerMusicAdapter adapter;
    private static final String TAG = PlayListDetailsActivity.class.getSimpleName();

    private int playlistId;

    /**
     * Launch entry point: the id is passed as an int extra under the key that onCreate reads back.
     */
    public static void start(Context context, int playlistId) {
        Intent intent = new Intent(context, PlayListDetailsActivity.class);
        intent.putExtra("playlistId", playlistId);
        context.startActivity(intent);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_playlist_detail);
        listView = (ListView) findViewById(AppResources.ViewIds.lvMusics);
        titleView = (TextView) findViewById(AppResources.ViewIds.tvNavTitle);
        // If the extra is absent the default is -1, which is treated as missing just below.
        playlistId = this.getIntent().getIntExtra("playlistId", -1);

        if (playlistId == -1) {
            Logger.error(TAG, "Need playlistId when create PlayListDetailsActivity");
            // After finish, the dispatcher listener is never added, although onDestroy still calls
            // removeListener.
            finish();
        } else {
            loadPlaylist();
            listView.setOnItemClickListener(new PlayListItemClickListener(this));
            // Paired with removeListener in onDestroy, so the dispatcher stops calling this
            // activity after it is destroyed.
            EventDispatcher.getInstance().addListener( this);
        }
    }

    private void loadPlaylist() {
        // playList and adapter are set only in the callback's onSuccess. onFailure does nothing,
        // so a failed load leaves them null.
        PlaylistManager.getInstance().loadPlaylist(playlistId, new PlayListLoadCallback(this));
    }


    private void reloadPlaylist() {
        PlaylistManager.getInstance().loadPlaylist(playlistId, new PlayListRefreshCallback(this));
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().removeListener( this);
    }

    @Override public boolean onEvent(int type, long code, long beCode, Object o) {
        // The parent handler sees every event first; only type 4001 is handled here, and false is
        // returned for all types.
        super.onEvent(type, code, beCode, o);
        switch (type) {
            // Event 4001 reloads the shown playlist.
            case 4001: {
                reloadPlaylist();
                break;
            }
        }
        return false;
    }
}
