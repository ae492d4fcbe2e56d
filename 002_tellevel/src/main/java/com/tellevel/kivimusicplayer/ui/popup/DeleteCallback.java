/*
 * Handles the result of deleting a DownloadTask2. It first passes the outcome to the owner's own
 * callback, if one is set, and then shows a long toast saying whether the delete succeeded or
 * failed.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.widget.Toast;

import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.R;

class DeleteCallback implements Callback<DownloadTask2> {
    final /*synthetic*/ DownloadTaskDeleteClick owner;

    DeleteCallback(DownloadTaskDeleteClick deleteClick) {
        this.owner = deleteClick;
    }

    @Override
    public void onSuccess(DownloadTask2 data, String... extralMsg) {
        if (owner.callback != null) {
            // On success the data and extra messages are passed on unchanged.
            owner.callback.onSuccess(data, extralMsg);
        }
        Toast.makeText(owner.context, owner.context.getResources().getString(R.string.kivimusicplayer_delete_success), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(String message, int code) {
        if (owner.callback != null) {
            // On failure the caller gets a fixed message and code -1 instead of the original
            // message and code.
            owner.callback.onFailure("can not delete the file", -1);
        }

        Toast.makeText(owner.context, owner.context.getResources().getString(R.string.kivimusicplayer_delete_fail), Toast.LENGTH_LONG).show();
    }
}
