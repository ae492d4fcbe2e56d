/*
 * Handles a row click in the playlist popup: it sets the clicked row as the list's playing index,
 * tells the optional listener, then closes the popup.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.tellevel.kivimusicplayer.pojo.PlayList;

class ItemSelectClick implements AdapterView.OnItemClickListener {
    final /*synthetic*/ PlayListPopup owner;
    final /*synthetic*/ PlayList list;
    final /*synthetic*/ PlayListPopup.Listener listener;
    final /*synthetic*/ PopupWindow window;

    ItemSelectClick(PlayListPopup owner, PlayList list, PlayListPopup.Listener listener, PopupWindow window) {
        this.owner = owner;
        this.list = list;
        this.listener = listener;
        this.window = window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is used directly as the index into the playlist, which assumes the
        // adapter rows are in the list's order.
        list.setPlayingIndex(position);
        if (listener != null) {
            listener.onSelect(position);
        }
        // The popup is dismissed last, after the listener has run.
        window.dismiss();
    }
}
