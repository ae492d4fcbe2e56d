/*
 * Receives the result of the push token upload started in MBFirebaseInstanceIDService and only
 * logs it under that service's tag. Success goes through onTokenUploaded, and failure ignores the
 * message and code.
 */
package com.tellevel.messagerbird.service;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.messagerbird.model.PushToken;

class UploadCallback implements Callback<PushToken> {
    final MBFirebaseInstanceIDService service;

    UploadCallback(MBFirebaseInstanceIDService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(PushToken result, String... key) {
        onTokenUploaded(result, key);
    }

    public void onTokenUploaded(PushToken token, String... key) {
        Logger.debug(MBFirebaseInstanceIDService.TAG, "upload user push token success~");
    }

    @Override
    public void onFailure(String msg, int code) {
        Logger.error(MBFirebaseInstanceIDService.TAG, "upload user push token fail!!!");
    }
}
