/*
 * Shows a share sheet with Facebook, Twitter and cancel options, and provides a helper that turns
 * share.png in the app's external image directory into a Uri other apps can use. createDialog
 * stores the created dialog in a field that every click listener reads, and each listener
 * dismisses the sheet before starting its share flow. Facebook shares a link titled and described
 * with the share_content string. Twitter composes a tweet with that text, the image and the same
 * link.
 */
package com.tellevel.swingmusic.ui.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.swingmusic.R;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class ShareDialogHelper {

    /**
     * Assigned only at the end of createDialog. The listeners can still read it because clicks
     * come after the dialog exists.
     */
    private Dialog dialog = null;

    public Dialog createDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View view = LayoutInflater.from(activity).inflate(R.layout.view_share, null);
        builder.setView(view);

        View facebookShareView = view.findViewById(R.id.llFacebookShare);

        final String shareContent = activity.getResources().getString(R.string.share_content);

        facebookShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Uri uri = getShareImageUri(activity);
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("http://www.musicapp.example"))
                        .setContentTitle(shareContent)
                        .setContentDescription(shareContent)
                        .build();
                ShareDialog shareDialog = new ShareDialog(activity);
                // AUTOMATIC lets the Facebook SDK pick the share mode, such as the native app or
                // the web dialog.
                shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
            }
        });

        View twitterShareView = view.findViewById(R.id.llTwitterShare);
        twitterShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    Uri uri = getShareImageUri(activity);
                    TweetComposer.Builder composer = new TweetComposer.Builder(activity);
                    composer.text(shareContent);
                    composer.image(uri);
                    composer.url(new URL("http://www.musicapp.example"));
                    composer.show();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        });

        View cancelButton = view.findViewById(R.id.rlCancelShare);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = builder.create();
        return dialog;
    }

    public static Uri getShareImageUri(Context context) {
        String path = StorageDirs.getExternalImageDir(context) + "/share.png";
        File file = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context,
                    "com.tellevel.swingmusic.fileprovider",
                    file);
        } else {
            uri = Uri.fromFile(new File(path));
        }
        return uri;
    }
}
