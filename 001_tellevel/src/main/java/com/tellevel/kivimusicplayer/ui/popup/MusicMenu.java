/*
 * Builds the in-player popup for a track. createMenu offers video and audio download: each entry
 * closes the popup and dispatches event 20001 with the track, and the format the track already has
 * is marked and made unclickable. createAddMenu reuses the same layout with both download rows
 * hidden and offers only add-to-playlist through AddToPlayListDialog. Both return a focusable
 * popup sized to its content, which the caller positions and shows.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;

public class MusicMenu {

    private static final String TAG = MusicMenu.class.getSimpleName();


    public MusicMenu() {

    }

    /**
     * Returns null after logging when music is null. A path type of 0 leaves both download rows
     * unmarked and clickable.
     */
    public PopupWindow createMenu(final Context context, final Music music, Callback<PlayList> callback) {


        if (music == null) {

            Logger.error(TAG, "music is null~");
            return null;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.music_in_player_opreate_popwindow_layout, null);
        View addToPlayList = view.findViewById(R.id.llAddToPlayList);
        View download = view.findViewById(R.id.llDownload);
        View audiodownload = view.findViewById(R.id.llAudioDownload);
        TextView videondtext = (TextView) view.findViewById(R.id.tvDownload);
        TextView audiotext = (TextView) view.findViewById(R.id.tvAudioDownload);
        View videoIcon = view.findViewById(R.id.ivCompleteIcon);
        View audioIcon = view.findViewById(R.id.ivAudioCompleteIcon);


        // This menu only downloads; the add row is hidden and gets no listener.
        addToPlayList.setVisibility(View.GONE);
        final PopupWindow menu = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        menu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.total_transparent_bg));

        // format type 0 is video, 1 is audio; an already present format is marked and can't be downloaded again
        if (music.getPathType() == 0) {
            videoIcon.setVisibility(View.GONE);
        } else if (music.getFormatType() == 0) {
            videoIcon.setVisibility(View.VISIBLE);
            videondtext.setTextColor(context.getResources().getColor(R.color.kivimusicplayer_sub_text_color2));
            download.setClickable(false);
        } else if (music.getFormatType() == 1) {
            audioIcon.setVisibility(View.VISIBLE);
            audiotext.setTextColor(context.getResources().getColor(R.color.kivimusicplayer_sub_text_color2));
            audiodownload.setClickable(false);
        }


        // event 20001 requests a download; the first argument selects video (0) or audio (1)
        download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menu.dismiss();
                EventDispatcher.getInstance().dispatchEvent(20001, 0L, 0L, music);
            }
        });
        audiodownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menu.dismiss();
                EventDispatcher.getInstance().dispatchEvent(20001, 1L, 0L, music);
            }
        });
        // setOnClickListener makes a view clickable again, so the disabled state set above is
        // applied again here, after the listeners. For example, with a nonzero path type and
        // format type 1, download stays clickable and audio download is turned off.
        if (music.getPathType() != 0) {
            download.setClickable(music.getFormatType() != 0);
            audiodownload.setClickable(music.getFormatType() != 1);
        }
        return menu;
    }

    public PopupWindow createAddMenu(final Context context, final Music music, Callback<PlayList> callback) {

        View view = LayoutInflater.from(context).inflate(R.layout.music_in_player_opreate_popwindow_layout, null);
        View addToPlayList = view.findViewById(R.id.tvAddToPlayList);
        View download = view.findViewById(R.id.llDownload);
        View audiodownload = view.findViewById(R.id.llAudioDownload);
        // With both download rows hidden, adding to a playlist is the only action this menu
        // offers.
        download.setVisibility(View.GONE);
        audiodownload.setVisibility(View.GONE);
        final PopupWindow menu = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        menu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.total_transparent_bg));
        addToPlayList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
                new AddToPlayListDialog().createDialog(context, music).show();
            }
        });

        return menu;
    }


}
