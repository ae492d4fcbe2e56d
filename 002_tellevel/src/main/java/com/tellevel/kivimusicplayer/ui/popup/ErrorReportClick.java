/*
 * Handles the menu entry that starts a lyrics error report: it closes the lyrics popup and asks
 * LyricsMenu to show the confirm dialog for the same music and context.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.tellevel.kivimusicplayer.pojo.Music;

class ErrorReportClick implements View.OnClickListener {
    final /*synthetic*/ LyricsMenu owner;
    final /*synthetic*/ PopupWindow window;
    final /*synthetic*/ Context context;
    final /*synthetic*/ Music music;

    ErrorReportClick(LyricsMenu owner, PopupWindow window, Context context, Music music) {
        this.owner = owner;
        this.window = window;
        this.context = context;
        this.music = music;
    }

    @Override
    public void onClick(View v) {
        // The popup is closed before the dialog opens, so the two are not on screen at the same
        // time.
        window.dismiss();
        owner.showErrorReportDialog(context, music);
    }
}
