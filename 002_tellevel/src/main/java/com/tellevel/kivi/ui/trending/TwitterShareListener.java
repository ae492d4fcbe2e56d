/*
 * Opens the Twitter tweet composer from the share dialog. After dismissing the ShareDialogHelper's
 * dialog, it builds a composer with the share text, a fixed remote screenshot image and the app
 * site link, then shows it.
 */
package com.tellevel.kivi.ui.trending;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;

class TwitterShareListener implements View.OnClickListener {
    final ShareDialogHelper owner;
    final Activity activity;
    final String text;

    TwitterShareListener(ShareDialogHelper owner, Activity activity, String text) {
        this.owner = owner;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
        // new URL declares the checked MalformedURLException; if it were thrown, the composer
        // would not open and the stack trace would only be printed.
        try {
            URL url = new URL("http://www.app-site.example");
            Uri uri = Uri.parse("https://storage.googleapis.com/example_bucket/web/Screenshot2.png");
            new TweetComposer.Builder(activity).text(text)
                    .image(uri).url(url).show();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
}
