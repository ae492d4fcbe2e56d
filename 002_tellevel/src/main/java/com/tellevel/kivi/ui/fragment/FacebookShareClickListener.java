package com.tellevel.kivi.ui.fragment;

import android.net.Uri;
import android.view.View;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Opens the Facebook link share dialog for the app's site when the Facebook entry is tapped.
 */
class FacebookShareClickListener implements View.OnClickListener {
    final ShareFragment owner;

    FacebookShareClickListener(ShareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(ShareFragment.KIVI_URL))
                .build();
        ShareDialog shareDialog = new ShareDialog(owner);
        // AUTOMATIC leaves the choice of presentation to the SDK. No callback is registered, so
        // the share result is not observed here.
        shareDialog.show(shareLinkContent, ShareDialog.Mode.AUTOMATIC);
    }
}
