/*
 * Handles the "add to playlist" row of VideoOperatePopup. It dismisses the popup first and then
 * shows an AddToPlayListDialog2 built from music.createMappedMusic(), so the popup is gone before
 * the dialog appears.
 */
package com.tellevel.kivi.ui.trending;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivimusicplayer.ui.popup.AddToPlayListDialog2;

class AddToPlaylistClickListener implements View.OnClickListener {
    final VideoOperatePopup owner;
    final PopupWindow window;
    final Context context;
    final KiviMusic music;

    AddToPlaylistClickListener(VideoOperatePopup owner, PopupWindow window,
                               Context context, KiviMusic music) {
        this.owner = owner;
        this.window = window;
        this.context = context;
        this.music = music;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        new AddToPlayListDialog2().createDialog(context, music.createMappedMusic()).show();
    }
}
