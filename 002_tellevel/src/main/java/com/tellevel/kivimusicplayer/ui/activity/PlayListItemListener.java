/*
 * Listener for the play screen's playlist panel. It plays a picked row or removes the panel.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import com.tellevel.kivimusicplayer.ui.popup.PlayListPanel;

class PlayListItemListener implements PlayListPanel.Listener {
    final MusicPlayActivity activity;

    PlayListItemListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int index) {
        activity.playList.setPlayingIndex(index);
        // The index is both stored on the playlist and passed explicitly to playPlayList, together
        // with the activity's player listener.
        activity.playPlayList(activity.playList, index, activity.playerListener);
    }

    @Override
    public void onClose() {
        // Detaches the panel from rootView and drops the activity's reference to it.
        activity.rootView.removeView(activity.playlistView);
        activity.playlistView = null;
    }
}
