/*
 * Opens the operation popup for one music card of a MusicTrendingAdapter when the card's more icon
 * is clicked, using the adapter's context.
 */
package com.tellevel.kivi.ui.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.ui.trending.VideoOperatePopup;

class TrendingMusicMenuListener implements android.view.View.OnClickListener {

    final KiviMusic music;
    final MusicTrendingAdapter adapter;
    final android.view.View anchor;

    TrendingMusicMenuListener(MusicTrendingAdapter musictrendingadapter, KiviMusic kivimusic, View view) {
        adapter = musictrendingadapter;
        music = kivimusic;
        anchor = view;
    }

    @Override
    public void onClick(View view) {
        PopupWindow popupWindow = new VideoOperatePopup()
                .createPopup(adapter.context, music);
        // The background is set to a transparent drawable, then the popup drops down from the
        // anchor captured at bind time, not from the clicked view argument.
        popupWindow.setBackgroundDrawable(adapter.context.getResources().getDrawable(R.drawable.total_transparent_bg));
        popupWindow.showAsDropDown(anchor);
    }
}
