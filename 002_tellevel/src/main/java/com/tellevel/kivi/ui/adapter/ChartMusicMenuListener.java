/*
 * Opens an operation popup for one music item when its menu icon is clicked, using the context of
 * the TrendingMusicAdapter it was built with.
 */
package com.tellevel.kivi.ui.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.ui.trending.VideoOperatePopup;

class ChartMusicMenuListener implements android.view.View.OnClickListener {
    final KiviMusic music;
    final TrendingMusicAdapter host;
    final android.view.View anchor;

    ChartMusicMenuListener(TrendingMusicAdapter trendingmusicadapter, KiviMusic kivimusic, android.view.View view) {
        host = trendingmusicadapter;
        music = kivimusic;
        anchor = view;
    }

    @Override
    public void onClick(View view) {
        PopupWindow popupWindow = new VideoOperatePopup()
                .createPopup(host.context, music);
        // The transparent background is set before showAsDropDown, and the popup hangs below the
        // anchor captured at construction rather than the view passed to onClick.
        popupWindow.setBackgroundDrawable(host.context.getResources().getDrawable(R.drawable.total_transparent_bg));
        popupWindow.showAsDropDown(anchor);
    }
}
