/*
 * Handles the play now entry of the playlist menu: it closes the popup, resets the playlist's
 * playing index to 0, and passes the list to MusicPlayActivity.startWithPlayList.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;

class PlayNowClick implements View.OnClickListener {
    final /*synthetic*/ PlayListMenu menu;
    final /*synthetic*/ PopupWindow window;
    final /*synthetic*/ PlayList list;
    final /*synthetic*/ Context context;

    PlayNowClick(PlayListMenu menu, PopupWindow window, PlayList list, Context context) {
        this.menu = menu;
        this.window = window;
        this.list = list;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        // The index is reset to 0 before the list is passed on, which replaces any earlier playing
        // position.
        list.setPlayingIndex(0);
        MusicPlayActivity.startWithPlayList(context, list);
    }
}
