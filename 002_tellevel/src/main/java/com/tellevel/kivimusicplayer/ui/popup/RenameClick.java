/*
 * Handles the rename entry of the playlist menu: it closes the popup and opens a PlayListDialog in
 * edit mode for this playlist, with its current name filled in.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.tellevel.kivimusicplayer.pojo.PlayList;

class RenameClick implements View.OnClickListener {
    final /*synthetic*/ PlayListMenu menu;
    final /*synthetic*/ PopupWindow window;
    final /*synthetic*/ Context context;
    final /*synthetic*/ PlayListDialog.SaveListener listener;
    final /*synthetic*/ PlayList list;

    RenameClick(PlayListMenu menu, PopupWindow window, Context context, PlayListDialog.SaveListener listener, PlayList list) {
        this.menu = menu;
        this.window = window;
        this.context = context;
        this.listener = listener;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        // Edit mode needs the playlist as the varargs argument, and without it createDialog throws
        // IllegalStateException. The given SaveListener receives the renamed list once the update
        // succeeds.
        new PlayListDialog().setMode2(PlayListDialog.MODE_EDIT)
                .createDialog(context, listener, list).show();
    }
}
