/*
 * Wraps a VideoView with a loading overlay, an error label and a play/pause button, all inflated
 * from one layout. Starting playback swaps the button icon, notifies the PlayerListener and starts
 * a 100 ms handler loop that reports position as a fraction of duration. Pausing, completion and
 * detaching stop that loop. The button only starts playback when a PlayControlListener is set and
 * allows it.
 */
package com.tellevel.kivimedialib.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.tellevel.kivimedialib.R;

public class KiviVideoView extends RelativeLayout{
    private VideoView videoView;
    private View loadingView;
    private TextView loadingFailedView;
    private ProgressBar progressBar;
    private ImageView playControlButton;
    /**
     * Bound to the looper of the thread that creates the view. It runs progressUpdater.
     */
    private Handler handler = new Handler();
    private PlayerListener playerListener;
    private PlayControlListener playControlListener;

    public KiviVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public KiviVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KiviVideoView(Context context) {
        super(context);
        initViews();
    }

    public void setPlayerListener(PlayerListener listener){
        this.playerListener=listener;
    }

    public void setPlayControlListener(PlayControlListener listener){
        this.playControlListener=listener;
    }

    /**
     * The position is in milliseconds.
     */
    public void seekTo(int milliSeconds){
        videoView.seekTo(milliSeconds);
    }

    public int getDuration(){
        return videoView.getDuration();
    }

    /**
     * Playback is requested right after the path is set, before the player reports prepared.
     */
    public void setVideoPath(String path){
        videoView.setVideoPath(path);
        startPlayback();
    }

    /**
     * Reposts itself every 100 ms until removed. Progress is position divided by duration; for
     * example, 2500 of 10000 ms gives 0.25.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int duration=videoView.getDuration();
            float progress= (float) videoView.getCurrentPosition()/duration;
            if(playerListener!=null)
                playerListener.onProgress(progress);
            handler.postDelayed(this, 100); // Update interval in milliseconds
        }
    };

    public void play(){
        startPlayback();
    }

    public void pause(){
        pausePlayback();
    }

    public boolean isPlaying(){
        return videoView.isPlaying();
    }

    /**
     * Resets the overlay to its spinner state and hides any earlier error text.
     */
    public void showLoading(){
        loadingView.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        loadingFailedView.setVisibility(GONE);
    }

    public void hideLoading(){
        loadingView.setVisibility(GONE);
    }

    /**
     * Keeps the overlay shown but swaps the spinner for the error text, with the code appended
     * after a colon.
     */
    public void showError(int errorCode){
        progressBar.setVisibility(GONE);
        loadingFailedView.setVisibility(VISIBLE);
        loadingFailedView.setText(getResources().getString(R.string.download_error)+":"+errorCode);
    }

    public VideoView getVvPlayerView(){
        return videoView;
    }

    private void initViews() {
        // Inflated without a parent, so the root's layout_ attributes are not applied, and addView
        // gives it default layout params.
        View rootView= LayoutInflater.from(getContext()).inflate(R.layout.view_kivi_video_view,null);
        addView(rootView);
        videoView=rootView.findViewById(R.id.vvPlayerView);
        loadingView=rootView.findViewById(R.id.rlLoading);
        loadingFailedView=rootView.findViewById(R.id.tvLoadingFailed);
        progressBar=rootView.findViewById(R.id.pbLoading);
        playControlButton=rootView.findViewById(R.id.ivPlayControl);
        playControlButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(videoView.isPlaying()){
                    pausePlayback();
                }else{
                    // Without a PlayControlListener the button can pause but never starts
                    // playback.
                    if(playControlListener!=null&&playControlListener.canPlay())
                        startPlayback();
                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if(playerListener!=null)
                    playerListener.onPrepared(mp);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops progress reports once the clip ends.
                stopProgressUpdates();
                if(playerListener!=null)
                    playerListener.onCompletion(mp);
            }
        });
    }

    private void startPlayback() {
        videoView.start();
        playControlButton.setImageResource(R.drawable.ic_pause_circle_filled_black_24dp);
        // Progress updates depend on the listener. Without one, no update loop is started or
        // stopped.
        if(playerListener!=null) {
            playerListener.onPlay();
            startProgressUpdates();
        }
    }

    private void pausePlayback(){
        videoView.pause();
        playControlButton.setImageResource(R.drawable.ic_play_circle_filled_black_24dp);
        if(playerListener!=null) {
            playerListener.onPause();
            stopProgressUpdates();
        }
    }

    // Start updating progress
    private void startProgressUpdates() {
        // Removing first keeps at most one pending runnable, so repeated starts do not multiply
        // the update rate.
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }

    // Stop updating progress
    private void stopProgressUpdates() {
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so the handler no longer touches the player after the view leaves the
        // window.
        stopProgressUpdates();
        super.onDetachedFromWindow();
    }

    public interface PlayerListener{
        void onPlay();
        void onProgress(float progress);
        void onPrepared(MediaPlayer mp);
        void onBufferingUpdate(MediaPlayer mp,int progress);
        void onPause();
        void onCompletion(MediaPlayer mp);
    }

    public interface PlayControlListener{
        boolean canPlay();
    }
}
