/*
 * Handles a tap on the background of the in-player playlist panel by asking the panel's listener
 * to close it; it does nothing if no listener is set.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.view.View;

class PanelBackgroundClick implements View.OnClickListener {
    final /*synthetic*/ PlayListPanel panel;

    PanelBackgroundClick(PlayListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.menu != null) {
            panel.menu.onClose();
        }
    }
}
