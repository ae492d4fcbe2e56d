/*
 * Builds a one-entry popup for reporting a lyrics error on a track. Choosing the entry closes the
 * popup and opens a confirm dialog. Confirming sends a lyrics-error message built by
 * MessageFactory through EventTracker and shows a toast. The dialog is kept in a field so both
 * button listeners can close it.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.tracking.MessageFactory;
import com.tellevel.kivimusicplayer.pojo.Music;

public class LyricsMenu {
    private static final String TAG = LyricsMenu.class.getSimpleName();
    /**
     * Shared by the two button listeners; each new report dialog replaces it.
     */
    AlertDialog dialog = null;

    public LyricsMenu() {

    }

    /**
     * Returns null after logging when music is null, so callers must check before showing the
     * popup.
     */
    public PopupWindow createMenu(
            final Context context,
            final Music music
    ) {


        if (music == null) {
            Logger.error(TAG, "music is null!!!");
            return null;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.lyrics_opreate_popwindow_layout, null);
        View lyricsErrorReport = view.findViewById(R.id.llLyricsErrorReport);
        // Fixed at 50 dp high, focusable, with a transparent background so a touch outside closes
        // it.
        final PopupWindow menu = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, DeviceInfo.dpToPx(context,50), true);
        menu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.total_transparent_bg));

        lyricsErrorReport.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menu.dismiss();
                showErrorReportDialog(context, music);
            }
        });

        return menu;
    }

    void showErrorReportDialog(final Context context, final Music music) {

        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the field rather than the dialog parameter; show() sets it before any
                // button can be pressed.
                LyricsMenu.this.dialog.dismiss();
            }
        };

        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                LyricsMenu.this.dialog.dismiss();
                EventTracker.send(MessageFactory.getInstance().createLyricsErrorMessage(music));
                Toast.makeText(context, context.getResources().getString(R.string.lyrics_error_report_success), Toast.LENGTH_SHORT).show();
            }
        };

        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.lyrics_error_report_title)
                .setNegativeButton(R.string.cancel, cancelListener)
                .setPositiveButton(R.string.confirm, confirmListener)
                .show();
    }

}
