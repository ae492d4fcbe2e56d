/*
 * Builds the panel that lists the current playlist inside the player and slides it up from below.
 * createView must run before slideIn, which animates the view that createView stored. Tapping the
 * background closes the panel through the Listener. Tapping a song makes it the playing one,
 * reports its position and closes the panel.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.adapter.PlaylistAdapter;

public class PlayListPanel {

    /**
     * Null until setListener is called; every click checks it, so the panel also works without a
     * listener.
     */
    Listener menu;
    private View view;
    public void setListener(Listener listener) {
        menu = listener;
    }

    public View createView(final PlayList playList, Activity activity)
    {
        view = LayoutInflater.from(activity).inflate(R.layout.playlist_in_player_expandlayout,null);
        final ListView listView = (ListView) view.findViewById(R.id.lvPlaylist);
        final PlaylistAdapter adapter2 = new PlaylistAdapter(activity, playList);
        listView.setAdapter(adapter2);
        view.findViewById(R.id.vBg).setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if ( menu != null)
                {
                   menu.onClose();
                }

            }
        });
        listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The playing index is set on the playlist even when no listener is attached.
                playList.setPlayingIndex(position);
                if (menu != null) {
                    menu.onSelect(position);
                    menu.onClose();
                }

            }
        });
        // Scrolls so the row above the playing song is first, which keeps the playing row just
        // below the top.
        listView.setSelection(playList.getPlayingIndex()-1);

                return view;
    }

    public void slideIn(Context context)
    {
        // Starts 400 dp below its place and moves up into it over 200 ms; fill-after keeps the
        // view at its end position once the animation finishes.
        TranslateAnimation slide = new TranslateAnimation(0 , 0, DeviceInfo.dpToPx(context, 400),0 );
        slide.setDuration(200);
        slide.setFillAfter(true);
        view.startAnimation(slide);
    }

    public interface Listener {
        public void onClose();
        public void onSelect(int position);
    }


}
