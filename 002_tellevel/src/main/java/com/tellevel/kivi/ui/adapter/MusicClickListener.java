package com.tellevel.kivi.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;

/**
 * Opens MusicPlayActivity with a Music object in the extras under the key "music".
 */
class MusicClickListener implements View.OnClickListener {

    final MusicAdapter adapter;

    MusicClickListener(MusicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, MusicPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", new Music());
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
