package com.tellevel.kivi.ui.activity;

import com.tellevel.heroescapelib.datasource.Callback;

/**
 * Closes the login screen once the playlists have been synced after a login, whatever the outcome.
 */
class PlaylistSyncCallback implements Callback {

    private final LoginActivity activity;

    PlaylistSyncCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, String... additions) {
        activity.dismissProgressDialog();
        activity.finish();
    }

    @Override
    public void onFailure(String message, int code) {
        activity.finish();
    }
}
