/*
 * Screen that records a video and hands its path and duration back to the caller. Permissions are
 * requested one after another, and preview starts only once all three are granted. A long press on
 * the record button records for as long as it is held. Releasing shows a dashboard to re-record or
 * confirm, and confirming returns a VideoInfo extra and closes the screen.
 */
package com.tellevel.kivimedialib.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.tellevel.heroescapelib.pojo.VideoInfo;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivimedialib.R;
import com.tellevel.kivimedialib.core.model.MediaInfo2;
import com.tellevel.kivimedialib.ui.widget.CircleButtonView;
import com.tellevel.kivimedialib.ui.widget.VideoRecordView;

import java.io.File;

public class TakeVideoActivity extends BaseActivity {
    private VideoRecordView recordView;
    private View dashboard;
    private View reRecordButton;
    private View confirmButton;
    private CircleButtonView recordButton;

    public static void start(Context context){
        context.startActivity(new Intent(context, TakeVideoActivity.class));
    }

    /**
     * Only this launcher delivers the confirmed VideoInfo, since Android passes a setResult value
     * back only to an activity that started this one for a result.
     */
    public static void startForResult(Activity activity, int requestCode){
        activity.startActivityForResult(new Intent(activity, TakeVideoActivity.class), requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_video);
        recordView = (VideoRecordView) findViewById(R.id.vrvVideoRecordView);
        RelativeLayout rlRecodeArea = (RelativeLayout) findViewById(R.id.rlRecodeArea);
        dashboard = findViewById(R.id.rlRecordResultDashboard);
        reRecordButton = findViewById(R.id.ivReRecord);
        confirmButton = findViewById(R.id.ivConfirm);
        recordButton = (CircleButtonView) findViewById(R.id.cbvRecordBtn);

        // Each request is nested inside the previous onGranted, so the order is camera, then
        // audio, then storage. Denying any one stops the chain, and the recorder is then never
        // prepared or previewing.
        requestPermission(new PermissionCallback() {
            @Override
            public void onGranted() {
                requestPermission(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        requestPermission(new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                recordView.prepare();
                                recordView.startPreview();
                            }

                            @Override
                            public void onDenied() {

                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
                    }

                    @Override
                    public void onDenied() {
                    }
                }, Manifest.permission.RECORD_AUDIO, true);
            }

            @Override
            public void onDenied() {

            }
        }, Manifest.permission.CAMERA, true);

        // Recording spans the whole press: it starts when the press begins, and on release it
        // stops and the dashboard is shown. onPressTooShort is left empty here.
        recordButton.setOnLongClickListener(new CircleButtonView.LongPressListener() {
            @Override
            public void onLongPressStart() {
                recordView.startRecording();
            }

            @Override
            public void onPressTooShort(int pressDuration) {

            }

            @Override
            public void onLongPressEnd() {
                recordView.stopRecording();
                showResultDashboard();
            }
        });
        setupButtons();
    }

    private void setupButtons() {
        reRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the record button that showResultDashboard hid; the recorder itself is
                // not touched.
                dashboard.setVisibility(View.GONE);
                recordButton.setVisibility(View.VISIBLE);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Duration is probed from the recorded file rather than taken from the recorder,
                // so the file must be complete when confirm is tapped.
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setPath(recordView.getCurrentRecordingVideoPath());
                videoInfo.setDuration(MediaInfo2.getDuration(new File(videoInfo.getPath())));

                // The launching intent is reused as the result. It carries the VideoInfo under the
                // "videoInfo" key, which VideoPreviewActivity also reads, and result code 1.
                // Android's RESULT_OK is -1, so callers must compare against 1.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("videoInfo", videoInfo);
                intent.putExtras(bundle);
                setResult(1, intent);
                finish();
            }
        });
    }

    private void showResultDashboard() {
        dashboard.setVisibility(View.VISIBLE);
        recordButton.setVisibility(View.GONE);
    }
}
