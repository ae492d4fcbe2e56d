/*
 * Builds the operations popup for one KiviMusic: a PopupWindow as wide as its content and 100 dp
 * tall, with rows for video download, audio download and adding to a playlist. Each row gets a
 * listener that holds the popup, context and music. Each listener dismisses the popup before
 * opening its own dialog. The caller must show the returned window.
 */
package com.tellevel.kivi.ui.trending;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.KiviMusic;

// 视频封面对应视频操作弹出框
public class VideoOperatePopup {
    public PopupWindow createPopup(final Context context, final KiviMusic kiviMusic) {
        View popupWindow = LayoutInflater
                .from(context)
                .inflate(R.layout.video_opreate_popwindow_layout, null);

        // The final true makes the window focusable, so it receives key events such as back while
        // it is shown.
        PopupWindow popWindow = new PopupWindow(popupWindow,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DeviceInfo.dpToPx(context, 100.0F), true);
        popWindow.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.total_transparent_bg));

        View downloadVideo = (View) popupWindow
                .findViewById(R.id.llDownloadVideo);
        View downloadAudio = (View) popupWindow
                .findViewById(R.id.llDownloadAudio);
        View addSong = (View) popupWindow
                .findViewById(R.id.llAddToPlayList);

        downloadAudio.setOnClickListener(new DownloadAudioClickListener(
                this, popWindow, context, kiviMusic));

        downloadVideo.setOnClickListener(new DownloadVideoClickListener(
                this, popWindow, context, kiviMusic));

        addSong.setOnClickListener(new AddToPlaylistClickListener(this,
                popWindow, context, kiviMusic));

        return popWindow;
    }
}
