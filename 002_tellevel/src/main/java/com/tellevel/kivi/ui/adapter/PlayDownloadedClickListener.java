/*
 * Plays a finished download when its row is tapped. If the file at the task's path is gone, it
 * shows a short toast. Otherwise it builds a playlist from the adapter's whole downloads list,
 * starting at the stored position, and opens the music player.
 */
package com.tellevel.kivi.ui.adapter;

import android.view.View;
import android.widget.Toast;

import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.kivi.R;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;

import java.io.File;
import java.util.List;

class PlayDownloadedClickListener implements View.OnClickListener {
    final DownloadedListAdapter adapter;
    final DownloadTask2 task;
    final int position;

    PlayDownloadedClickListener(DownloadedListAdapter adapter, DownloadTask2 task, int position) {
        this.adapter = adapter;
        this.task = task;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        File file = new File(task.getFilePath());
        if(!file.exists()){
            Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.music_had_been_deleted), Toast.LENGTH_SHORT).show();
        }
        else {
            // Passes the whole list with the bind-time position, so the playlist covers all
            // downloads and starts at the tapped one.
            PlayList playList = Music.createAndMappingPlayListByDownloadTask(adapter.downloads, this.position);
            MusicPlayActivity.startWithPlayList(adapter.context, playList);
        }
    }
}
