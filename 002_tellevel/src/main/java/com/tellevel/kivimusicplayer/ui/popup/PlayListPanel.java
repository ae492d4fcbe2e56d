/*
 * Builds the playlist view shown inside the player and slides it up into place. createView
 * inflates the panel, fills its ListView from the playlist, and wires the background and row
 * clicks, which report to the Listener set with setListener. slideIn animates the view stored by
 * createView, so createView must run first.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.kivimusicplayer.AppResources;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.adapter.PlaylistAdapter;

public class PlayListPanel {
    /**
     * May be null; the click classes check it before use.
     */
    Listener menu;
    private View panelView;

    public void setListener(Listener menu) {
        this.menu = menu;
    }

    public View createView(PlayList list, Activity activity) {
        panelView = LayoutInflater.from(activity).inflate(AppResources.Layouts.playlist_in_player_expandlayout, null);
        ListView lvPlaylist = (ListView) panelView.findViewById(AppResources.ViewIds.lvPlaylist);
        lvPlaylist.setAdapter(new PlaylistAdapter(activity, list));

        View vBg = panelView.findViewById(AppResources.ViewIds.vBg);
        vBg.setOnClickListener(new PanelBackgroundClick(this));
        lvPlaylist.setOnItemClickListener(new PlayListItemClick(this, list));

        return panelView;
    }

    public void slideIn(Context context) {
        // The panel starts 400 dp below its final place and moves up to offset 0 over 200 ms.
        // fillAfter keeps it at the end position once the animation finishes.
        TranslateAnimation animation = new TranslateAnimation(0, 0, DeviceInfo.dpToPx(context, 400.0F), 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        panelView.startAnimation(animation);
    }

    public interface Listener {
        public void onClose();

        public void onSelect(int position);
    }

}
