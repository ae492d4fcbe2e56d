/*
 * Shows the same playlist layout as PlayListPanel, but in a focusable PopupWindow sized to its
 * content. Tapping a row sets the playing index, tells the optional Listener, and closes the
 * popup. A touch outside the popup closes it through OutsideTouchClose.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.adapter.PlaylistAdapter;

public class PlayListPopup {

    public PopupWindow createPopup(final Context context, final PlayList list, final Listener listener) {
        View v = LayoutInflater.from(context).inflate(R.layout.playlist_in_player_expandlayout, null);
        ListView lvPlaylist = (ListView) v.findViewById(R.id.lvPlaylist);
        lvPlaylist.setAdapter(new PlaylistAdapter(context, list));

        final PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.total_transparent_bg));
        // The interceptor sees touches before the content view does, and only ACTION_OUTSIDE is
        // consumed.
        popupWindow.setTouchInterceptor(new OutsideTouchClose(this, popupWindow));

        lvPlaylist.setOnItemClickListener(new ItemSelectClick(this, list, listener, popupWindow));

        return popupWindow;
    }

    /**
     * Receives the row position the user picked.
     */
    public static interface Listener {
        void onSelect(int position);
    }

}
