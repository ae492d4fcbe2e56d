/*
 * Builds the popup menu shown over the lyrics, which has a single error report entry, and the
 * confirm dialog that entry opens. createMenu returns the PopupWindow with ErrorReportClick wired
 * to that entry. showErrorReportDialog builds and shows an AlertDialog and keeps it in the dialog
 * field, so its cancel and confirm handlers can dismiss it.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.AppResources;
import com.tellevel.kivimusicplayer.pojo.Music;

public class LyricsMenu {
    private static final String TAG = LyricsMenu.class.getSimpleName();
    /**
     * Holds the most recent error report dialog; it is null until showErrorReportDialog runs.
     */
    AlertDialog dialog = null;

    public PopupWindow createMenu(final Context context, final Music music) {
        // When music is null, the method logs and returns null, so callers must check the result
        // before showing it.
        if (music == null) {
            Logger.error(TAG, "music is null!!!");
            return null;
        }
        View menuView = LayoutInflater.from(context).inflate(AppResources.Layouts.lyrics_opreate_popwindow_layout, null);
        View errorReport = menuView.findViewById(AppResources.ViewIds.llLyricsErrorReport);
        final PopupWindow window = new PopupWindow(menuView,
                ViewGroup.LayoutParams.WRAP_CONTENT, DeviceInfo.dpToPx(context, 50.0F), true);
        // A background drawable is set because on older Android versions a PopupWindow needs one
        // to close on an outside touch or the back key.
        window.setBackgroundDrawable(context.getResources().getDrawable(AppResources.DrawableIds.total_transparent_bg));
        errorReport.setOnClickListener(new ErrorReportClick(this, window, context, music));
        return window;
    }

    final void showErrorReportDialog(Context context, final Music music) {
        // The dialog is kept in the field so that ErrorReportCancel and ErrorReportConfirm can
        // dismiss it.
        dialog = new AlertDialog.Builder(context)
                .setTitle(AppResources.Strings.lyrics_error_report_title)
                .setNegativeButton(AppResources.Strings.cancel, new ErrorReportCancel(this))
                .setPositiveButton(AppResources.Strings.confirm, new ErrorReportConfirm(this, music, context))
                .show();
    }

}
