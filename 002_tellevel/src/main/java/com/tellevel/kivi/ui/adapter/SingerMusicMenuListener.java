/*
 * Shows an operation popup for one music row of a MusicListAdapter, built with that adapter's
 * context.
 */
package com.tellevel.kivi.ui.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.ui.trending.VideoOperatePopup;

class SingerMusicMenuListener implements android.view.View.OnClickListener {
    final KiviMusic music;
    final MusicListAdapter adapter;
    final android.view.View anchor;

    SingerMusicMenuListener(MusicListAdapter musiclistadapter, KiviMusic kivimusic, android.view.View view) {
        adapter = musiclistadapter;
        music = kivimusic;
        anchor = view;
    }

    @Override
    public void onClick(View view) {
        PopupWindow popupWindow = new VideoOperatePopup()
                .createPopup(adapter.context, music);
        // A transparent background is applied before the popup drops down below the row's more
        // icon, which is the anchor stored at construction.
        popupWindow.setBackgroundDrawable(adapter.context.getResources().getDrawable(R.drawable.total_transparent_bg));
        popupWindow.showAsDropDown(anchor);
    }
}
