/*
 * Handles a tap on the convert entry in a video row's popup.
 */
package com.tellevel.kivi.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.kivi.pojo.KiviVideo;
import com.tellevel.kivi.pojo.VideoConvertTask;
import com.tellevel.kivi.remote.ConvertTaskQueue;
import com.tellevel.kivi.ui.activity.VideoConvertActivity;

/**
 * Queues the row's video for conversion into "<audio dir>/<name>.m4a", starts it, and opens the
 * conversion list.
 */
class VideoConvertClickListener implements View.OnClickListener {

    final VideoListAdapter adapter;
    final PopupWindow popupWindow;
    final KiviVideo video;

    VideoConvertClickListener(VideoListAdapter adapter, PopupWindow popupWindow, KiviVideo video) {
        this.adapter = adapter;
        this.popupWindow = popupWindow;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        // The popup is closed first so it does not stay open over the conversion screen.
        popupWindow.dismiss();
        // Removes only the last extension: "clip.final.mp4" becomes "clip.final", and a name with
        // no dot is kept whole.
        String name = video.getName().replaceFirst("\\.[^.]*$", "");
        // Writes the result into the public audio directory with an .m4a extension.
        String audioPath = StorageDirs.getPublicAudioDir(adapter.context) + "/" + name + ".m4a";
        ConvertTaskQueue.getInstance().addTask(new VideoConvertTask(video, audioPath, null), true);
        // Uses the adapter's context to open the conversion list.
        adapter.context.startActivity(new Intent(adapter.context, VideoConvertActivity.class));
    }
}
