/*
 * Plays a recorded or edited video and offers three ways to share its file. start packs the
 * VideoInfo into the intent under "videoInfo"; onCreate reads it back, plays it with standard
 * media controls and wires the buttons. Two buttons target a fixed external app's share activity
 * and log a share event naming that target. The third sends the same intent with no target, so the
 * system picks a handler. Each onCreate also logs an edit event.
 */
package com.tellevel.kivimedialib.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.pojo.VideoInfo;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivimedialib.R;
import com.tellevel.kivimedialib.event.EventFactory;

import java.io.File;

public class VideoPreviewActivity extends BaseActivity {
    public static void start(Context context, VideoInfo videoInfo){
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoInfo", videoInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        VideoView videoView = (VideoView) findViewById(R.id.vvVideoView);

        // The activity must be launched through start or an intent using the same key; without the
        // extra, videoInfo is null and the next line throws.
        final VideoInfo videoInfo = (VideoInfo) getIntent().getSerializableExtra("videoInfo");
        videoView.setVideoPath(videoInfo.getPath());
        videoView.setMediaController(new MediaController(this));
        videoView.start();

        View instagramButton = findViewById(R.id.llShareInstagram);
        View facebookButton = findViewById(R.id.llShareFacebook);
        View moreButton = findViewById(R.id.llShareMore);

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(new File(videoInfo.getPath())));
                shareIntent.setPackage("com.instagram.android");
                shareIntent.setClassName("com.instagram.android", "com.instagram.android.activity.ShareHandlerActivity");
                startActivity(shareIntent);
                EventTracker.send(EventFactory.getInstance().mediaComposeShare("instagram"));
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(new File(videoInfo.getPath())));
                shareIntent.setPackage("com.facebook.katana");
                shareIntent.setClassName("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
                startActivity(shareIntent);
                EventTracker.send(EventFactory.getInstance().mediaComposeShare("facebook"));
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(new File(videoInfo.getPath())));
                startActivity(shareIntent);
            }
        });

        // Sent every time onCreate runs, including when a configuration change recreates the
        // activity.
        EventTracker.send(EventFactory.getInstance().mediaEdit());
    }
}
