/*
 * Accepts shared plain text only when it holds a youtu.be or youtube.com/watch?v= link, then runs
 * an extractor on that link. Each stream format found becomes a button in the container, and a tap
 * goes through DownloadClickListener. enqueueDownload passes the chosen URL to the system
 * DownloadManager. The accepted link is kept in a static field, so a recreated activity can
 * extract it again.
 */
package com.tellevel.kivi.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tellevel.kivi.R;
import com.tellevel.youtubeextractor.ExtractedStream;
import com.tellevel.youtubeextractor.LegacyYoutubeExtractor;

public class DownloadPluginActivity extends Activity {
    private LinearLayout container;
    ProgressBar progressBar;

    /**
     * This field is static, so it outlives the activity instance, and the restore branch in
     * onCreate depends on that.
     */
    private static String pendingLink = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_plugin_layout);
        container = (LinearLayout) findViewById(R.id.main_layout);
        progressBar = (ProgressBar) findViewById(R.id.prgrBar);
        // A fresh launch must be ACTION_SEND with type text/plain. Any other fresh launch, and any
        // restore with no stored link, finishes at once.
        if(savedInstanceState == null && Intent.ACTION_SEND.equals(getIntent().getAction())
                && getIntent().getType() != null && "text/plain".equals(getIntent().getType())) {
            String msg = getIntent().getStringExtra(Intent.EXTRA_TEXT);
            if(msg != null && (msg.contains("://youtu.be/") || msg.contains("youtube.com/watch?v="))) {
                pendingLink = msg;
                extractLinks(pendingLink);
            } else {
                Toast.makeText(this, R.string.link_not_support, Toast.LENGTH_LONG).show();
                finish();
            }
        } else if(savedInstanceState != null && pendingLink != null) {
            extractLinks(pendingLink);
        } else {
            finish();
        }
    }

    /**
     * The extractor leaves out WebM, parses DASH manifests, and receives this activity for both
     * constructor arguments before execute starts on the link.
     */
    private void extractLinks(String link) {
        LegacyYoutubeExtractor pluginYoutubeExtractor =
                new DownloadPluginExtractor(this, this);
        pluginYoutubeExtractor.setIncludeWebM(false);
        pluginYoutubeExtractor.setParseDashManifest(true);
        pluginYoutubeExtractor.execute(link);
    }

    /**
     * The button label comes from the stream's format. For example, height 720 gives "720p", or
     * "720p dash" for a DASH container. Height -1 with bitrate 128 gives "Audio 128 kbit/s".
     */
    final void addFormatButton(String videoTitle, ExtractedStream stream) {
        // a height of -1 marks an audio-only stream
        String itag_name = stream.getFormatLegacy().getHeight() == -1 ?
                "Audio " + stream.getFormatLegacy().getAudioBitrate() + " kbit/s" : stream.getFormatLegacy().getHeight() + "p";
        String description = itag_name + (stream.getFormatLegacy().isDashContainer() ? " dash" : "");
        Button btn = new Button(this);
        btn.setText(description);
        btn.setOnClickListener(new DownloadClickListener(this, videoTitle, stream));
        container.addView(btn);
    }

    /**
     * The URL goes through ServerSetting.map before it is parsed. The file is saved under the
     * app's external files dir in a "video" subfolder with the given name, and the notification
     * stays visible and also shows completion.
     */
    final void enqueueDownload(String url, String videoTitle, String filename) {
        Uri downloadUri = Uri.parse(com.tellevel.heroescapelib.core.ServerSetting.map(url));
        android.app.DownloadManager.Request mRqRequest = new android.app.DownloadManager.Request(downloadUri);
        mRqRequest.setTitle(videoTitle);
        mRqRequest.allowScanningByMediaScanner();
        mRqRequest.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        mRqRequest.setDestinationInExternalFilesDir(this, "video", filename);
        android.app.DownloadManager manager = (android.app.DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        manager.enqueue(mRqRequest);
    }
}
