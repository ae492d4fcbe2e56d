/*
 * Passes a successfully created playlist to the SaveListener of the SaveClick that started the
 * create. A null listener or a failure has no effect.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.heroescapelib.datasource.Callback;

class CreateCallback implements Callback<PlayList> {
    final /*synthetic*/ SaveClick saver;

    CreateCallback(SaveClick saveClick) {
        this.saver = saveClick;
    }

    @Override
    public void onSuccess(PlayList data, String... extralMsg) {
        if (saver.listener != null) {
            saver.listener.onPlayListSaved(data);
        }
    }

    @Override
    public void onFailure(String message, int code) {
    }
}
