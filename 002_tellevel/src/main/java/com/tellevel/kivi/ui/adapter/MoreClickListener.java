/*
 * Opens the operations popup for one online song in the search list. Each click builds a new
 * VideoOperatePopup window for the music, gives it a transparent background drawable and drops it
 * below the anchor view, which the search adapter sets to the row's more icon.
 */
package com.tellevel.kivi.ui.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.ui.trending.VideoOperatePopup;

class MoreClickListener implements View.OnClickListener {
    final MusicSearchAdapter adapter;
    final KiviMusic music;
    final View anchor;

    MoreClickListener(MusicSearchAdapter adapter, KiviMusic music, View anchor) {
        this.adapter = adapter;
        this.music = music;
        this.anchor = anchor;
    }

    @Override
    public void onClick(View v) {
        PopupWindow popupWindow = new VideoOperatePopup().createPopup(adapter.context, music);
        popupWindow.setBackgroundDrawable(adapter.context.getResources().getDrawable(R.drawable.total_transparent_bg));
        popupWindow.showAsDropDown(anchor);
    }
}
