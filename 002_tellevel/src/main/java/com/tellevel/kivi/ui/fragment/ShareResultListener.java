/*
 * Receives the outcome of a share started by ShareFragment.shareOnTwitter; the result, error and
 * cancel callbacks all return without doing anything.
 */
package com.tellevel.kivi.ui.fragment;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {
    final ShareFragment owner;

    ShareResultListener(ShareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }
}
