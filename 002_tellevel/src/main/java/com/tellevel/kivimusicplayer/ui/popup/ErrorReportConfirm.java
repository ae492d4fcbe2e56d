/*
 * Handles the confirm button of the lyrics error report dialog. It dismisses the dialog, sends the
 * report message that MessageFactory builds for the music through EventTracker, and shows a short
 * success toast.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.tellevel.analytics.EventTracker;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.datasource.MessageFactory;
import com.tellevel.kivimusicplayer.pojo.Music;

class ErrorReportConfirm implements DialogInterface.OnClickListener {
    final /*synthetic*/ LyricsMenu owner;
    final /*synthetic*/ Music music;
    final /*synthetic*/ Context context;

    ErrorReportConfirm(LyricsMenu owner, Music music, Context context) {
        this.owner = owner;
        this.music = music;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dialog.dismiss();

        EventTracker.send(MessageFactory.getInstance().lyricsErrorReport(music));
        // The toast appears as soon as send returns; no delivery result is checked before it.
        Toast.makeText(context, context.getResources().getString(R.string.lyrics_error_report_success), Toast.LENGTH_SHORT).show();
    }
}
