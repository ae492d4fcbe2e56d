/*
 * Handles the delete entry of the stored-track menu: it closes the popup and opens a confirm
 * dialog whose two buttons are separate listener classes. It holds the menu, context, music and
 * callback so DeleteConfirmListener can pass them on to CancelReport.deleteMusic.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.pojo.Music;

class DeleteClickListener implements View.OnClickListener {
    final CancelReport cancelReport;
    final PopupWindow menu;
    final Context context;
    final Music music;
    final Callback callback;
    /**
     * Set in onClick from show(), before any button can fire, and read by both button listeners to
     * close the dialog.
     */
    AlertDialog deleteDialog;

    DeleteClickListener(CancelReport report, PopupWindow popupWindow, Context ctx, Music musicToDelete, Callback responseCallback) {
        cancelReport = report;
        menu = popupWindow;
        context = ctx;
        music = musicToDelete;
        callback = responseCallback;
    }

    @Override
    public void onClick(View v) {
        menu.dismiss();
        deleteDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.kivimusicplayer_delete_music_tips_title)
                .setNegativeButton(R.string.cancel, new DeleteCancelListener(this))
                .setPositiveButton(R.string.confirm, new DeleteConfirmListener(this))
                .show();
    }
}
