/*
 * Builds a focusable popup menu for one KiviMusic item with three options: audio download, video
 * download and add to playlist. The item is converted to a Music up front. Each option's listener
 * closes the popup first and then shows the matching dialog built from that Music, so the popup
 * and a dialog are never open together. The popup is returned unshown for the caller to anchor.
 */
package com.tellevel.swingmusic.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.ui.popup.AddToPlayListDialog;
import com.tellevel.swingmusic.R;
import com.tellevel.kivi.pojo.KiviMusic;

public class OperateMenu {

    public PopupWindow createPopup(final Context context, final KiviMusic mv) {
        final View operateMenu = LayoutInflater.from(context).inflate(R.layout.video_opreate_popwindow_layout, null);
        // Passing true makes the popup focusable, so it receives key events such as back while it
        // is open.
        final PopupWindow popupWindow = new PopupWindow(operateMenu,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);
        Resources resources = context.getResources();
        // A background drawable is set, even a transparent one, because PopupWindow needs one to
        // dismiss on outside touches on older platform versions.
        popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.total_transparent_bg)) ;
        final View downloadVideo = operateMenu.findViewById(R.id.llDownloadVideo);
        final View downloadAudio = operateMenu.findViewById(R.id.llDownloadAudio);
        final View addToPlayListView = operateMenu.findViewById(R.id.llAddToPlayList);
        // Mapped once and captured by both download listeners, so both download dialogs receive
        // this same Music instance.
        final Music mappedMusic = mv.createMappedMusic();

        downloadAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // media type 1: audio
                Dialog dialog = new MusicDownloadChooseDialog().setMediaType(1)
                        .createDialog(context, mappedMusic);
                dialog.show();
            }
        });
        downloadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // media type 0: video
                Dialog dialog = new MusicDownloadChooseDialog().setMediaType(0)
                        .createDialog(context, mappedMusic);
                dialog.show();


            }
        });

        addToPlayListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                Dialog addDialog = new AddToPlayListDialog()
                        .createDialog(context, mv.createMappedMusic());
                addDialog.show();
            }
        });
        return popupWindow;
    }

}
