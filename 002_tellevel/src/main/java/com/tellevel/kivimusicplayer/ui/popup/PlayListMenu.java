/*
 * Builds the options popup for one playlist, with play now, rename and delete entries. Each entry
 * gets a click class that holds the popup, so it can dismiss the popup before acting. PlayNowClick
 * starts playback, RenameClick opens an edit dialog that reports to the given SaveListener, and
 * DeleteClick passes the given callback to PlaylistManager.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.kivimusicplayer.AppResources;
import com.tellevel.kivimusicplayer.pojo.PlayList;

public class PlayListMenu {

    public PopupWindow createMenu(final Context context, final PlayList list, PlayListDialog.SaveListener listener, Callback<PlayList> callback) {
        View menuView = LayoutInflater.from(context).inflate(AppResources.Layouts.playlist_opreate_popwindow_layout, null);

        final PopupWindow window = new PopupWindow(menuView,
                ViewGroup.LayoutParams.WRAP_CONTENT, DeviceInfo.dpToPx(context, 120.0F), true);
        window.setBackgroundDrawable(context.getResources().getDrawable(AppResources.DrawableIds.total_transparent_bg));

        View llPlayNow = menuView.findViewById(AppResources.ViewIds.llPlaynow);
        View llDelete = menuView.findViewById(AppResources.ViewIds.llDelete);
        View llRename = menuView.findViewById(AppResources.ViewIds.llRename);

        llPlayNow.setOnClickListener(new PlayNowClick(this, window, list, context));
        llRename.setOnClickListener(new RenameClick(this, window, context, listener, list));

        // Lists of type 0 get no delete entry: the view is hidden and no listener is attached, so
        // the callback is never used for them.
        if (list.getType() == 0) {
            llDelete.setVisibility(View.GONE);
        } else {
            llDelete.setOnClickListener(new DeleteClick(this, window, list, callback));
        }

        return window;
    }

}
