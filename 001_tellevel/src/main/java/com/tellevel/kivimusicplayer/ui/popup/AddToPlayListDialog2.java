package com.tellevel.kivimusicplayer.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.kivimusicplayer.AppResources;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.adapter.VideoItemClickListener;

/**
 * Builds the play-queue panel for a playlist. Tapping a row makes it the playing index and tells
 * the listener.
 */
public class AddToPlayListDialog2 {

    private DialogAdapter list;
    private View view;
    /**
     * The listener may stay null; taps then only change the playing index.
     */
    public void setListener(DialogAdapter listener) {
        list = listener;
    }

    public View createView(final PlayList playList, Activity activity)
    {
        view = LayoutInflater.from(activity).inflate(AppResources.LayoutIds.playlist_in_player_expandlayout,null);
        final ListView listView = (ListView) view.findViewById(AppResources.ViewIds.lvPlaylist);
        final VideoItemClickListener adapter2 = new VideoItemClickListener(activity, playList);
        listView.setAdapter(adapter2);
        view.findViewById(AppResources.ViewIds.vBg).setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if ( list != null)
                {
                   list.getItemCount();
                }

            }
        });
        listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is stored before the listener runs, so the listener sees the new
                // value.
                playList.setPlayingIndex(position);
                if (list != null) {
                    list.onItemSelected(position);
                    list.getItemCount();
                }

            }
        });
        // Puts the row before the playing one at the top. A playing index of 5 shows row 4 first.
        listView.setSelection(playList.getPlayingIndex()-1);

                return view;
    }

    /**
     * Call only after createView, which sets view. The panel slides up from 400dp below into place
     * over 200 ms and keeps its end position.
     */
    public void animateIn(Context context)
    {
        TranslateAnimation slide = new TranslateAnimation(0 , 0, DeviceInfo.dpToPx(context, 400),0 );
        slide.setDuration(200);
        slide.setFillAfter(true);
        view.startAnimation(slide);
    }

    public interface DialogAdapter {
        public void getItemCount();
        public void onItemSelected(int position);
    }


}
