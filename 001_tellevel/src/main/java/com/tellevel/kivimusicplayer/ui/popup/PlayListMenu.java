/*
 * Builds the popup of actions for one playlist: play it now, rename it, and delete it. Each action
 * first dismisses the popup. Play hands the list to MusicPlayActivity starting from its first
 * song, rename opens PlayListDialog in edit mode, and delete asks for confirmation before
 * PlaylistManager removes the playlist.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.playlist.PlaylistManager;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;

public class PlayListMenu {



    /**
     * The callback receives only the delete result; rename results go to listener through
     * PlayListDialog.
     */
    public PopupWindow createMenu(final Context context, final PlayList playList, final PlayListDialog.SaveListener listener, final Callback<PlayList> callback){
        View popup=LayoutInflater.from(context).inflate(R.layout.playlist_opreate_popwindow_layout,null);

        // The true flag makes the popup focusable, so it takes touch and key input ahead of the
        // screen beneath it.
        final PopupWindow popupWindow=new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        Drawable transBg=context.getResources().getDrawable(R.drawable.total_transparent_bg);
        popupWindow.setBackgroundDrawable(transBg);

        View llPlaynow = popup.findViewById(R.id.llPlaynow);
        View llDelete=popup.findViewById(R.id.llDelete);
        View llRename=popup.findViewById(R.id.llRename);


        llPlaynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Resets to the first song, so playback starts from the top whatever index the
                // playlist held before.
                playList.setPlayingIndex(0);
                MusicPlayActivity.startWithPlayList(context,playList);
            }
        });

        llRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                new PlayListDialog().setMode2(PlayListDialog.MODE_EDIT).createDialog(context,listener,playList).show();
            }
        });

        // Playlists of type 0 get no delete entry at all. Any other type can be deleted, including
        // type 1, which PlayListDialog gives to new lists.
        if(playList.getType()== 0){
            llDelete.setVisibility(View.GONE);
        }else {
            llDelete.setOnClickListener(new View.OnClickListener() {

                // Kept so the two buttons below can dismiss the dialog they belong to; it is
                // assigned from the result of show().
                private AlertDialog dialog;

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    dialog = new AlertDialog.Builder(context)
                            .setTitle(R.string.kivimusicplayer_delete_playlist_tips_title)
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialog.dismiss();
                                    popupWindow.dismiss();
                                    // The outcome goes only to callback; the menu itself does
                                    // nothing further after the delete.
                                    PlaylistManager.getInstance().deletePlaylist(playList, callback);
                                }
                            }).show();
                }
            });
        }


    return popupWindow;
    }





}
