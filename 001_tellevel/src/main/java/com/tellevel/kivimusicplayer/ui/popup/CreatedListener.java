/*
 * Builds a focusable popup that lists a playlist's entries. Picking an entry sets it as the
 * playlist's playing index, passes the position to an optional listener and closes the popup. A
 * touch outside the popup also closes it. The popup is returned without being shown, so the caller
 * must display it.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tellevel.kivimusicplayer.AppResources;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.adapter.VideoItemClickListener;

public class CreatedListener{


    public PopupWindow createPopup(Context context, final PlayList playList, final OnIndexSelectedListener selectedListener){
        View popup= LayoutInflater.from(context).inflate(AppResources.LayoutIds.playlist_in_player_expandlayout,null);

        ListView lvMusic=(ListView)popup.findViewById(AppResources.ViewIds.lvPlaylist);
        lvMusic.setAdapter(new VideoItemClickListener(context, playList));

        // The true argument makes the popup focusable, so it takes focus while it is shown.
        final PopupWindow popupWindow=new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        Drawable transBg=context.getResources().getDrawable(AppResources.DrawableIds.total_transparent_bg);
        popupWindow.setBackgroundDrawable(transBg);

        // Only an outside touch is consumed, and it closes the popup. Other events return false,
        // so the list still handles them normally.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result=false;
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    popupWindow.dismiss();
                    result=true;
                }
                return result;
            }
        });

        lvMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The playlist is updated before the callback runs, so the listener already sees
                // the new playing index.
                playList.setPlayingIndex(position);
                if(selectedListener!=null){
                    selectedListener.onIndexSelected(position);
                }
                popupWindow.dismiss();
            }
        });

    return popupWindow;
    }



    public interface OnIndexSelectedListener{
        void onIndexSelected(int index);
    }
}
