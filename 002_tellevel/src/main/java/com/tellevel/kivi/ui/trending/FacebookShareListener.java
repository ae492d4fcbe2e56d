/*
 * Shares a link through Facebook from the share dialog. On click it dismisses the
 * ShareDialogHelper's dialog, builds a ShareLinkContent with the app site link and the share text
 * as its title, and shows the SDK's ShareDialog in AUTOMATIC mode.
 */
package com.tellevel.kivi.ui.trending;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

class FacebookShareListener implements View.OnClickListener {
    final ShareDialogHelper owner;
    final String text;
    final Activity activity;

    FacebookShareListener(ShareDialogHelper owner, String text, Activity activity) {
        this.owner = owner;
        this.text = text;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("http://www.app-site.example"))
                .setContentTitle(text).build();
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
    }
}
