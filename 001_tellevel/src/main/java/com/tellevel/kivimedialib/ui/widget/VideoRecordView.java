/*
 * Records camera video to an MP4 file and shows a preview on a SurfaceView it adds to itself. The
 * call order is prepare() to open the camera, then startPreview(), then startRecording() and
 * stopRecording(). If the surface is not ready yet, focus setup and the preview wait for
 * surfaceCreated through extra holder callbacks. The previewing flag marks that focus setup has
 * run, and detaching releases the recorder and the camera.
 */
package com.tellevel.kivimedialib.ui.widget;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimedialib.util.StorageDirs;

import java.io.File;
import java.io.IOException;

public class VideoRecordView extends RelativeLayout {

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    /**
     * One recorder serves the view's whole life. It is reset for each recording and released on
     * detach.
     */
    private MediaRecorder mediaRecorder = new MediaRecorder();
    private boolean previewing = false;
    private String currentVideoPath;
    private static final String TAG = VideoRecordView.class.getSimpleName();
    /**
     * Set by prepare(). Without it, startPreview() throws IllegalStateException.
     */
    private boolean prepared;
    /**
     * Set only after start() succeeds, so stopRecording() calls stop() only on a started recorder.
     */
    private boolean recording;

    public VideoRecordView(Context context) {
        super(context);
        initSurface();
    }

    public VideoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSurface();
    }

    public VideoRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSurface();
    }

    public String getCurrentRecordingVideoPath(){
        return this.currentVideoPath;
    }

    private void initSurface() {
        surfaceView = new SurfaceView(getContext());
        addView(surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The camera is only open once prepare() has been called.
                if (camera != null) camera.stopPreview();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    public void prepare() {
        // With no id, Camera.open() opens the first back-facing camera.
        camera = Camera.open();
        mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
            }
        });
        prepared=true;

        // previewing is set once focus has been set. If the surface does not exist yet, focus setup
        // waits for surfaceCreated.
        if (previewing || (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid())) {
            setContinuousFocus();
        } else
            surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    setContinuousFocus();
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {

                }
            });
    }

    private void setContinuousFocus() {
        previewing = true;
        Camera.Parameters parameters = camera.getParameters();
        int targetHeight = surfaceView.getWidth();
        int targetWidth = surfaceView.getHeight();
        // The focus mode only changes when the camera lists continuous-video. Otherwise the
        // parameters are left untouched.
        if (parameters.getSupportedFocusModes().contains("continuous-video")) {
            parameters.setFocusMode("continuous-video");
            camera.setParameters(parameters);
        }
    }

    public void startPreview() {
        if(!prepared) throw new IllegalStateException("please call prepare() first");
        // previewing means focus setup already ran, which happens only once the surface exists, so
        // the preview can start now. Otherwise both deferred callbacks run on creation, and focus
        // goes first because its callback was added first.
        if (previewing) {
            showPreview();
        } else
            surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    showPreview();
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {

                }
            });
    }

    private void showPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            // Rotates the preview by 90 degrees to match the recorder's orientation hint.
            camera.setDisplayOrientation(90);
            camera.setAutoFocusMoveCallback(new Camera.AutoFocusMoveCallback() {
                @Override
                public void onAutoFocusMoving(boolean start, Camera camera) {
                    Logger.debug(TAG, "onAutoFocusMoving start:" + start);
                }
            });
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void startRecording(){
        // Returns the recorder to its initial state so it can be configured again for each new
        // file.
        mediaRecorder.reset();
        if (camera != null) {
            // The camera must be unlocked before the recorder can take it over.
            camera.unlock();
            mediaRecorder.setCamera(camera);
        }

        // 这两项需要放在setOutputFormat之前
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        // The profile supplies the encoders, bitrates and frame size. Only the container is
        // overridden to MP4.
        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        // Set output file format
        profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
        mediaRecorder.setProfile(profile);

        mediaRecorder.setOrientationHint(90); //横屏录像视频默认是九十度的
        // The file name is the current time in milliseconds, placed in the app's video directory.
        currentVideoPath = StorageDirs.getVideoDirectory(getContext()) + File.separator + System.currentTimeMillis() + ".mp4";
        mediaRecorder.setOutputFile(currentVideoPath);
        try {
            // A failed prepare is printed and recording is not started.
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Reached only when prepare() succeeded.
        mediaRecorder.start();
        recording = true;
    }

    public void stopRecording(){
        if (!recording) return;
        // Cleared before stop(), so a repeated call returns early.
        recording = false;
        mediaRecorder.stop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases both when the view leaves the window. Using the camera again would need another
        // prepare().
        mediaRecorder.release();
        if (camera != null) camera.release();
    }

}
