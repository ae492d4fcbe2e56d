/*
 * Shows a short toast after a song has been added to a newly created playlist, and ignores
 * failures.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.widget.Toast;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.pojo.PlayList;

class AddCallback implements Callback<PlayList> {
    final /*synthetic*/ CreatedListener parent;

    AddCallback(CreatedListener createdListener) {
        this.parent = createdListener;
    }

    @Override
    public void onSuccess(PlayList data, String... extralMsg) {
        // The Context is reached through CreatedListener, then NewPlayListClick, then the
        // AddToPlayListDialog2 whose createDialog stored it, so createDialog must have run first.
        Toast.makeText(parent.parent.context,
                parent.parent.context.getResources().getString(R.string.kivimusicplayer_add_to_play_list_success),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(String message, int code) {
    }
}
