/*
 * Builds the in-app share dialog and provides the share image URI. createShareDialog inflates the
 * share layout and attaches the Facebook, Twitter and cancel listeners, each holding this helper.
 * It stores the created dialog in the package-visible dialog field, which those listeners read to
 * dismiss it. getShareImageUri is static and does not depend on the dialog.
 */
package com.tellevel.kivi.ui.trending;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;

import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.kivi.R;

import java.io.File;

public class ShareDialogHelper {
    private static final String SHARE_URL = "http://www.app-site.example";
    /**
     * Null until createShareDialog runs; each call replaces it, and the listeners read whatever
     * value it holds when they are clicked.
     */
    Dialog dialog = null;

    public Dialog createShareDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.view_share, null);
        builder.setView(view);
        View facebookShare = (View) view.findViewById(R.id.llFacebookShare);
        View twitterShare = (View) view.findViewById(R.id.llTwitterShare);
        // One string feeds both share paths: it becomes the Facebook link title and the tweet
        // text.
        final String shareText = activity.getResources().getString(R.string.share_content);
        facebookShare.setOnClickListener(new FacebookShareListener(this, shareText, activity));
        twitterShare.setOnClickListener(new TwitterShareListener(this, activity, shareText));
        view.findViewById(R.id.rlCancelShare).setOnClickListener(new CancelShareListener(this));
        dialog = builder.create();
        return dialog;
    }

    /**
     * The share image in the external image dir. From Android N on it is handed out through the
     * app's file provider, before that as a plain file uri.
     */
    public static Uri getShareImageUri(Context context) {
        // The file's existence is not checked; a URI is built for the path either way.
        String path = StorageDirs.getExternalImageDir(context) + "/share.png";
        File file = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context,
                    "com.tellevel.kivi.fileprovider",
                    file);
        } else {
            uri = Uri.fromFile(new File(path));
        }
        return uri;
    }
}
