/* Stand-in for Twitter Kit (com.twitter.sdk.android, not served by Maven Central): the tweet
   composer builds the web "intent/tweet" page for the text and link (the library's own way when
   no Twitter app is installed) and opens it. */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public class TweetComposer {

    public static class Builder {
        private final Context context;
        private String text;
        private URL url;
        private Uri imageUri;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        /** Kept with the intent as its stream; the web page itself takes no image. */
        public Builder image(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Intent createIntent() {
            Uri.Builder page = Uri.parse("https://twitter.com/intent/tweet").buildUpon();
            if (text != null) page.appendQueryParameter("text", text);
            if (url != null) page.appendQueryParameter("url", url.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, page.build());
            if (imageUri != null) intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            return intent;
        }

        public void show() {
            Intent intent = createIntent();
            if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
