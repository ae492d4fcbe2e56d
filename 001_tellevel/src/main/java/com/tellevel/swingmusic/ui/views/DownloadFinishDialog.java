/*
 * Builds and immediately shows a post-download dialog with three exits: share to Facebook, share
 * to Twitter, or close. Each button first dismisses the dialog. The Facebook path shares link
 * content and reports success, cancel or error to EventTracker through StatsEventBuilder. The
 * Twitter path starts a tweet composer for a result under TWITTER_REQUEST_CODE, and close reports
 * a "nothing"/"close" event. Both share paths cast the context to Activity and use the same
 * R.string.share_content message.
 */
package com.tellevel.swingmusic.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivi.MainActivity;
import com.tellevel.swingmusic.R;
import com.tellevel.kivi.stats.StatsEventBuilder;
import com.tellevel.kivi.ui.trending.ShareDialogHelper;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;

public class DownloadFinishDialog {
    /**
     * Request code passed to startActivityForResult for the tweet composer, so the hosting
     * Activity can pick this result out in onActivityResult.
     */
    public static final int TWITTER_REQUEST_CODE = 9008;
    private static final String TAG = DownloadFinishDialog.class.getSimpleName();

    static String getTag() {
        return TAG;
    }

    public DownloadFinishDialog() {
    }

    public Dialog createDialog(final Context context) {
        View menuLayout = LayoutInflater.from(context).inflate(R.layout.view_download_finish_with_share, null);

        // setCancelable(false) means back presses and outside taps do not dismiss, so the dialog
        // closes only through one of its three buttons.
        Dialog dialog = new AlertDialog.Builder(context, R.style.CustomAlertDialog).setView(menuLayout).setCancelable(false).create();

        View vFacebookShare = menuLayout.findViewById(R.id.llFacebookShare);
        String message = context.getResources().getString(R.string.share_content);

        vFacebookShare.setOnClickListener(v -> {
            dialog.dismiss();

            // Facebook share
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("http://www.musicshare.example"))
                    .setContentTitle(message)
                    .build();

            // The cast throws ClassCastException if createDialog was given a Context that is not
            // an Activity, such as the application context.
            ShareDialog shareDialog = new ShareDialog((Activity) context);
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
            // Results are routed through MainActivity.callbackManager, and onSuccess casts the
            // untyped result to Sharer.Result before handling it.
            shareDialog.registerCallback(MainActivity.callbackManager, new FacebookCallback() {
                @Override
                public void onSuccess(Object o) {
                    onShareSuccess((Sharer.Result) o);
                }

                @Override
                public void onCancel() {
                    Logger.debug(getTag(), "facebook share onCancel");
                    EventTracker.send(StatsEventBuilder.getInstance().musicDownloadShareEvent("facebook", "cancel"));
                }

                @Override
                public void onError(FacebookException e) {
                    Logger.debug(getTag(), "facebook share onError");
                    EventTracker.send(StatsEventBuilder.getInstance().musicDownloadShareEvent("facebook", "error"));
                }

                public void onShareSuccess(Sharer.Result result) {
                    Logger.debug(getTag(), "facebook share onSuccess");
                    EventTracker.send(StatsEventBuilder.getInstance()
                            .musicDownloadShareEvent("facebook", "success"));
                    // Only a successful share shows the thank-you toast; cancel and error just log
                    // and send a tracking event.
                    Toast.makeText(context,
                            context.getResources().getString(R.string.thank_you), Toast.LENGTH_SHORT).show();
                }
            });
        });

        View vTwitterShare = menuLayout.findViewById(R.id.llTwitterShare);
        vTwitterShare.setOnClickListener(v -> {
            dialog.dismiss();
            // Twitter share
            try {
                // The composer gets the same message and fixed link as the Facebook share, plus an
                // image Uri from ShareDialogHelper.
                Uri image = ShareDialogHelper.getShareImageUri(context);
                TweetComposer.Builder composer = new TweetComposer.Builder(context)
                        .text(message)
                        .image(image)
                        .url(new URL("http://www.musicshare.example"));

                ((Activity) context).startActivityForResult(composer.createIntent(), TWITTER_REQUEST_CODE);
            } catch (MalformedURLException e) {
                // Reached only if the link literal cannot be parsed as a URL; the trace is
                // printed, no composer is started, and the dialog is already dismissed.
                e.printStackTrace();
            }
        });

        View vClose = menuLayout.findViewById(R.id.tvClose);
        vClose.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            // Closing is tracked as sharing to "nothing", so every exit from the dialog produces
            // some event except a failed Twitter launch.
            EventTracker.send(StatsEventBuilder.getInstance().musicDownloadShareEvent("nothing", "close"));
        });
        // show() can throw BadTokenException when the context's window is no longer valid; it is
        // caught so the dialog is still returned, though not on screen.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        return dialog;
    }
}
