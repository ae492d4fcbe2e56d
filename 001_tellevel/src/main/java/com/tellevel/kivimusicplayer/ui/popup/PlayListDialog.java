/*
 * Builds the dialog that names a new playlist or renames an existing one. The caller picks the
 * mode with setMode2 before createDialog, and the mode is read twice: when the dialog is built, to
 * prefill the name in edit mode, and again on confirm. Confirm sends the playlist to the
 * PlaylistManager singleton. Only on success does the dialog close and the SaveListener get the
 * saved playlist; a failure shows the reason in a toast and leaves the dialog open for another
 * try.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.playlist.PlaylistManager;
import com.tellevel.kivimusicplayer.pojo.PlayList;

public class PlayListDialog {
    public static final int MODE_CREATE=0;
    public static final int MODE_EDIT=1;
    /**
     * Defaults to MODE_CREATE, so a caller that never calls setMode2 gets the create flow.
     */
    int mode=0;


    /**
     * Returns this so the call can be chained into createDialog, as PlayListMenu does. Any int is
     * accepted; a value other than the two modes makes confirm do nothing.
     */
    public PlayListDialog setMode2(int mode){
       this.mode=mode;
        return this;
    }


    /**
     * In MODE_EDIT at least one playlist must be passed; only the first is used, and it is
     * renamed in place before being sent to PlaylistManager.
     */
    public Dialog createDialog(final Context context, final SaveListener listener, final PlayList... playLists){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_create_or_edit_play_list,null);

        final TextView tvTitle= (TextView) view.findViewById(R.id.tvTitle);
        final EditText etMessage=(EditText) view.findViewById(R.id.etPlaylistName);
        View tvCancel=view.findViewById(R.id.tvCancel);
        View tvConfirm=view.findViewById(R.id.tvConfirm);

        builder.setView(view);
        // The dialog is created before the click listeners below, because they capture it in order
        // to dismiss it.
        final Dialog dialog=builder.create();


        if(mode==MODE_EDIT){
            // Fails while the dialog is being built, not on confirm, when edit mode has no
            // playlist to prefill.
            if(playLists.length>0)
                etMessage.setText(playLists[0].getName());
            else
                throw new IllegalStateException("You should give me playlist if you want update it,forget or wrong call setMode()?");
        }


        tvTitle.setText(context.getResources().getString(R.string.kivimusicplayer_playlist_dialog_update_title));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new playlist starts with zero songs and type 1; PlayListMenu shows the
                // delete entry for any type other than 0, so these can be deleted later.
                if(mode==MODE_CREATE){
                    PlayList playList=new PlayList();
                    playList.setName(etMessage.getText().toString());
                    playList.setNumOfMusics(0);
                    playList.setType(1);
                    // The playList argument of onSuccess shadows the local one, so the listener
                    // gets the object PlaylistManager reports back.
                    PlaylistManager.getInstance().addPlaylist(playList, new Callback<PlayList>() {

                        @Override
                        public void onSuccess(PlayList playList, String... arg) {
                            if (dialog!=null&&dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if(listener!=null){
                                listener.onPlayListSaved(playList);
                            }
                        }

                        @Override
                        public void onFailure(String reason, int error) {
                            // The dialog stays open on failure and keeps the typed name.
                            Toast.makeText(context,reason, Toast.LENGTH_LONG).show();
                        }
                    });
                }else if(mode==MODE_EDIT){
                    if(playLists.length>0){
                        PlayList playList=playLists[0];
                        // The caller's object is changed before the update call, so its new name
                        // stays set on that object whatever the update's outcome.
                        playList.setName(etMessage.getText().toString());
                        PlaylistManager.getInstance().updatePlaylist(playList,new Callback<PlayList>() {

                            @Override
                            public void onSuccess(PlayList playList, String... arg) {
                                if (dialog!=null&&dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                if(listener!=null){
                                    listener.onPlayListSaved(playList);
                                }
                            }

                            @Override
                            public void onFailure(String reason, int error) {
                                Toast.makeText(context,reason, Toast.LENGTH_LONG).show();
                            }
                        });
                    }else
                        throw new IllegalStateException("You should give me playlist if you want update it,forget or wrong call setMode()?");
                }

            }
        });
       return dialog;
    }



    /**
     * Called once for each successful create or rename, with the saved playlist.
     */
    public interface SaveListener {
        void onPlayListSaved(PlayList playList);
    }

}
