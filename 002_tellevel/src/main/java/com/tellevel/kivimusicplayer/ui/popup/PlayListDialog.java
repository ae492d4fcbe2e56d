/*
 * Builds the dialog for naming a playlist, either creating a new one or renaming an existing one.
 * setMode2 picks the mode and returns this for chaining. createDialog inflates the view, fills in
 * the current name in edit mode, and wires DismissClick and SaveClick. SaveClick makes the
 * PlaylistManager call, and the SaveListener hears of the result through CreateCallback or
 * UpdateCallback.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tellevel.kivimusicplayer.AppResources;
import com.tellevel.kivimusicplayer.pojo.PlayList;

public class PlayListDialog {
    public static final int MODE_CREATE = 0;
    public static final int MODE_EDIT = 1;
    /**
     * The mode stays MODE_CREATE when setMode2 is not called.
     */
    int mode = MODE_CREATE;

    public PlayListDialog setMode2(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * The varargs list is read only in edit mode, where its first element is the playlist to
     * rename; in create mode it may be empty.
     */
    public Dialog createDialog(Context context, PlayListDialog.SaveListener listener, PlayList... list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View v = LayoutInflater.from(context).inflate(AppResources.Layouts.dialog_create_or_edit_play_list, null);
        TextView tvTitle = (TextView) v.findViewById(AppResources.ViewIds.tvTitle);
        EditText etPlaylistName = (EditText) v.findViewById(AppResources.ViewIds.etPlaylistName);
        View tvCancel = v.findViewById(AppResources.ViewIds.tvCancel);
        View tvConfirm = v.findViewById(AppResources.ViewIds.tvConfirm);

        builder.setView(v);
        final Dialog dialog = builder.create();

        if (mode == MODE_EDIT) { //update
            // Edit mode with no playlist throws IllegalStateException while the dialog is being
            // built, before anything is returned.
            if (list.length > 0) {
                etPlaylistName.setText(list[0].getName());
            } else {
                throw new IllegalStateException("You should give me playlist if you want update it,forget or wrong call setMode()?");
            }
        }
        tvTitle.setText(context.getResources().getString(AppResources.Strings.kivimusicplayer_playlist_dialog_update_title));

        tvCancel.setOnClickListener(new DismissClick(this, dialog));
        // SaveClick gets the same list array and dialog, so it can rename list[0] and then close
        // the dialog.
        tvConfirm.setOnClickListener(new SaveClick(this, etPlaylistName, listener, list, dialog));

        return dialog;
    }

    /**
     * Called with the created or updated playlist when PlaylistManager reports success.
     */
    public static interface SaveListener {
        void onPlayListSaved(PlayList list);
    }

}
