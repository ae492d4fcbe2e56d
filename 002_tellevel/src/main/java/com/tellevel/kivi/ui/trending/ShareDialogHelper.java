package com.tellevel.kivi.ui.trending;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.tellevel.kivi.R;

public class ShareDialogHelper {
    private static final String SHARE_URL = "http://www.app-site.example";
    /**
     * The share and cancel listeners dismiss through this field, so it must be set before any tap.
     */
    Dialog dialog = null;

    public Dialog createShareDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.view_share, null);
        builder.setView(view);
        View facebookShare = (View) view.findViewById(R.id.llFacebookShare);
        View twitterShare = (View) view.findViewById(R.id.llTwitterShare);
        final String shareText = activity.getResources().getString(R.string.share_content);
        facebookShare.setOnClickListener(new FacebookShareListener(this, shareText, activity));
        twitterShare.setOnClickListener(new TwitterShareListener(this, activity, shareText));
        view.findViewById(R.id.rlCancelShare).setOnClickListener(new CancelShareListener(this));
        // Assigned before returning; the listeners read owner.dialog only on click, after this
        // line has run.
        dialog = builder.create();
        return dialog;
    }
}
