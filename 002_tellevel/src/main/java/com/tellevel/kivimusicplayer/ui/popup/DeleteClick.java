/*
 * Handles the delete entry of the playlist menu: it closes the popup, then calls
 * PlaylistManager.deletePlaylist with the playlist and the caller's callback. PlayListMenu
 * attaches it only to lists whose type is not 0.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.view.View;
import android.widget.PopupWindow;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.manager.PlaylistManager;
import com.tellevel.kivimusicplayer.pojo.PlayList;

class DeleteClick implements View.OnClickListener {
    final /*synthetic*/ PlayListMenu menu;
    final /*synthetic*/ PopupWindow window;
    final /*synthetic*/ PlayList list;
    final /*synthetic*/ Callback callback;

    DeleteClick(PlayListMenu menu, PopupWindow window, PlayList list, Callback callback) {
        this.menu = menu;
        this.window = window;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before the delete call, so the call's outcome does not affect
        // closing it.
        window.dismiss();
        PlaylistManager.getInstance().deletePlaylist(list, callback);
    }
}
