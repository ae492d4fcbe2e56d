/*
 * Shows a player's video on a SurfaceView above a loading indicator and an MV logo, both sized
 * from the screen width. The constructor inflates the layout and registers a surface callback.
 * setMediaPlayer then stores the player and hands it the surface through setDisplay: at once if
 * the surface already exists, otherwise through a SurfaceReadyTask that runs when surfaceCreated
 * fires. The surfaceReady flag, shared by the callback and bindMediaPlayer, decides which path is
 * taken, and detaching from the window clears the player's display.
 */
package com.tellevel.kivimusicplayer.ui.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.player.AbstractPlayer;

/**
 * A view for media player to show its images.
 */
public class MVPlayerView extends RelativeLayout {

    static final String TAG = MVPlayerView.class.getSimpleName();

    private SurfaceView surfaceView;
    /**
     * Set true by surfaceCreated and false by surfaceDestroyed; bindMediaPlayer attaches
     * immediately only while it is true.
     */
    boolean surfaceReady;
    /**
     * Created by bindMediaPlayer when the surface is not ready yet; surfaceCreated runs it
     * whenever it is non-null.
     */
    SurfaceReadyTask pendingBinding;
    private SurfaceHolder surfaceHolder;
    /**
     * music loading view
     */
    private View loadingView2;
    /**
     * Null until setMediaPlayer is called; attachDisplay and detachDisplay do nothing with a null
     * player.
     */
    private AbstractPlayer mediaPlayer;

    public MVPlayerView(Context context) {
        super(context);
        initView(context);
    }

    public MVPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MVPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * set the media player and bind it to the surface view.
     */
    public void setMediaPlayer(AbstractPlayer mediaPlayer) {
        // The field is assigned before binding, so passing null stores null and then
        // bindMediaPlayer throws IllegalStateException.
        this.mediaPlayer = mediaPlayer;
        bindMediaPlayer();
    }

    /**
     * show loading indicator.
     */
    public void showLoading() {
        loadingView2.setVisibility(View.VISIBLE);
    }

    /**
     * hide loading indicator.
     */
    public void hideLoading() {
        loadingView2.setVisibility(View.GONE);
    }

    /**
     * get Surface View for subclass.
     */
    public SurfaceView getSfVideoView() {
        return surfaceView;
    }

    /**
     * instantiate loading indicator view.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.view_mv_player_view, null);
        View rlSurfaceViewContainer = rootView.findViewById(R.id.rlSurfaceViewContainer);
        View llMvLogo = rootView.findViewById(R.id.llMvLogo);
        // The layout is inflated without a parent and then added as this view's only child.
        addView(rootView);
        surfaceView = (SurfaceView) rootView.findViewById(R.id.sfVideoView);
        loadingView2 = rootView.findViewById(R.id.pbLoadingMusic);

        // adjust height for MV
        int height = (int) (DeviceInfo.getScreenWidth(context) * 0.6);
        // For a 1080 px wide screen the surface container becomes 648 px tall and the logo 108 px;
        // the int casts drop any fraction.
        ViewGroup.LayoutParams params = rlSurfaceViewContainer.getLayoutParams();
        params.height = height;
        rlSurfaceViewContainer.setLayoutParams(params);
        // update MV logo height
        params = llMvLogo.getLayoutParams();
        params.height = (int) (DeviceInfo.getScreenWidth(context) * 0.1);
        llMvLogo.setLayoutParams(params);

        // Registering here means surfaceCreated is seen no matter when a player is set later.
        addSurfaceCallback();
    }

    /**
     * add surface callback to wait for surface view prepared.
     */
    private void addSurfaceCallback() {
        if (surfaceReady) {
            // already attach callback
            Logger.debug(TAG, "setCurrentSurfaceHolder old one");
        } else {
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    Logger.debug(getLogTag(), "surfaceCreated");
                    // The flag is set and any deferred binding runs before attachDisplay, which
                    // attaches the current player again each time the surface is re-created.
                    surfaceReady = true;
                    if (pendingBinding != null) {
                        pendingBinding.run();
                    }
                    attachDisplay();
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width,
                        int height) {
                    Logger.debug(getLogTag(), "surfaceChanged");
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    Logger.debug(getLogTag(), "surfaceDestroyed");
                    // After this, a new setMediaPlayer call defers binding until the next
                    // surfaceCreated.
                    surfaceReady = false;
                }
            });
        }
    }

    /**
     * attach media player to SurfaceView.
     */
    private void bindMediaPlayer() {
        if (mediaPlayer != null) {
            Logger.debug(TAG, "setCurrentSurfaceHolder");
            surfaceHolder = surfaceView.getHolder();
            // isCreating is true while the holder is still dispatching surface creation callbacks,
            // and that case is treated like not ready.
            boolean isSurfaceCreating = surfaceHolder.isCreating();
            Logger.debug(TAG, "isSurfaceCreating:" + isSurfaceCreating);
            if (!isSurfaceCreating && surfaceReady) {
                Logger.debug(TAG, "surfaceView is prepared now");
                attachDisplay();
            } else {
                pendingBinding = new SurfaceReadyTask();
                Logger.debug(TAG, "wait for surfaceView prepared");
            }
        } else {
            // Reached only when mediaPlayer is null, which happens when setMediaPlayer receives
            // null.
            throw new IllegalStateException("You should set mediaPlayer before bind to surface view!");
        }
    }

    private void attachDisplay() {
        // Any exception from setDisplay is printed and swallowed, so the caller never sees a
        // failed attach.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(surfaceView);
                Logger.debug(TAG, "setDisplay");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * unbind the mediaPlayer with SurfaceView.
     */
    private void detachDisplay() {
        Logger.debug(TAG, "unBindMediaPlayerWithSurfaceView");
        if (mediaPlayer == null) {
            Logger.debug(TAG, "mediaPlayer is null");
            return;
        }
        try {
            SurfaceHolder holder = surfaceView.getHolder();
            if (holder != null) {
                // The cast picks the SurfaceView overload of setDisplay for the null argument; the
                // surface format is then set to TRANSPARENT.
                mediaPlayer.setDisplay((SurfaceView) null);
                holder.setFormat(PixelFormat.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.debug(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        // Runs after the superclass handling and only clears the display; the stored player stays
        // referenced.
        detachDisplay();
    }

    static String getLogTag() {
        return TAG;
    }

    /**
     * task to run after surface prepared.
     */
    class SurfaceReadyTask implements Runnable {

        @Override
        public void run() {
            // Reads mediaPlayer when run, so it attaches whichever player is current when the
            // surface appears.
            attachDisplay();
        }
    }
}
