/*
 * Click handler created for each row by MusicAdapter.getView, holding that row's music item.
 */
package com.tellevel.kivi.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;

/**
 * Opens MusicPlayActivity with the row's music in the extras under the key "music".
 */
class MusicClickListener implements View.OnClickListener {

    /**
     * Supplies the context used to build the intent and to start the activity.
     */
    final MusicAdapter adapter;
    /**
     * The row's item; MusicAdapter passes a KiviMusic here, so KiviMusic is a Music.
     */
    final Music music;

    MusicClickListener(MusicAdapter adapter, Music music) {
        this.adapter = adapter;
        this.music = music;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, MusicPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
