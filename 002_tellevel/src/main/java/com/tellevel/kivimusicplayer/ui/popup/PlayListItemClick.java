/*
 * Handles a row click in the in-player playlist panel: it sets the clicked position as the list's
 * playing index. If a listener is set, it then reports the selection and asks the listener to
 * close the panel.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.view.View;
import android.widget.AdapterView;

import com.tellevel.kivimusicplayer.pojo.PlayList;

class PlayListItemClick implements AdapterView.OnItemClickListener {
    final /*synthetic*/ PlayListPanel panel;
    final /*synthetic*/ PlayList list;

    PlayListItemClick(PlayListPanel panel, PlayList list) {
        this.panel = panel;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        list.setPlayingIndex(position);
        if (panel.menu != null) {
            panel.menu.onSelect(position);
            // The selection is reported before the close request.
            panel.menu.onClose();
        }
    }
}
