package com.tellevel.kivimusicplayer.ui.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.popup.PlayListMenu;

/**
 * Opens the menu for one play list. It builds a PlayListMenu popup with two callbacks, one that
 * redraws this row after a save and one that removes the list from the adapter after a delete,
 * then anchors the popup under the holder's operation view.
 */
class PlayListMoreClickListener implements View.OnClickListener {
    final PlayListAdapter adapter;
    final PlayList playList;
    final PlayListAdapter.PlayListHolder holder;

    PlayListMoreClickListener(PlayListAdapter adapter, PlayList playList, PlayListAdapter.PlayListHolder holder) {
        this.adapter = adapter;
        this.playList = playList;
        this.holder = holder;
    }


    @Override
    public void onClick(View v) {
        PopupWindow popupWindow = new PlayListMenu().createMenu(adapter.context, playList,new PlayListSelectCallback(this),
                new PlayListDeleteCallback(this));
        popupWindow.showAsDropDown(holder.operationView);
    }
}
