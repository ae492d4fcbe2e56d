/*
 * Opens MusicPlayActivity for one video when its play button is tapped. It passes only the Music
 * captured at bind time, not a play list.
 */
package com.tellevel.kivimusicplayer.ui.adapter;

import android.view.View;

import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;

class VideoItemClickListener implements View.OnClickListener {
    final VideoAdapter adapter;
    final Music video;
    VideoItemClickListener(VideoAdapter adapter, Music video) {
        this.adapter = adapter;
        this.video = video;
    }


    @Override
    public void onClick(View v) {
        MusicPlayActivity.startWithMusic(adapter.context, video);
    }

}
