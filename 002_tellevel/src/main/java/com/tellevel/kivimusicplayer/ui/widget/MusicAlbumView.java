/*
 * Album-art widget that rotates itself with an endlessly repeating 15-second animator and overlays
 * a loading view. Callers drive the spin: startRotation restarts from 0 degrees, pauseRotation
 * records the play time and cancels, and resumeRotation restarts and seeks back to that time.
 * resetRotationState turns the view back to 0 degrees and shows the loading view. Cover art comes
 * either from Glide, with a default drawable as placeholder, or from a bitmap.
 */
package com.tellevel.kivimusicplayer.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.tellevel.kivimusicplayer.AppResources;

public class MusicAlbumView extends RelativeLayout {
    private ImageView albumImage;
    private ObjectAnimator rotateAnimator;
    private View loadingView;
    private View albumContainer;
    /**
     * Animator play time saved by pauseRotation. A reset sets it to 0, so resuming after a reset
     * starts from 0 degrees.
     */
    private long pausedPlayTime;

    public MusicAlbumView(Context context) {
        super(context);
        initView(context);
    }

    public MusicAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MusicAlbumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void resetRotationState() {
        resetRotation();
        // Setting play time 0 after the cancel writes the start value and turns the view back to 0
        // degrees. cancel alone would leave it at its current angle.
        rotateAnimator.setCurrentPlayTime(0);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void startRotation() {
        rotateAnimator.cancel();
        rotateAnimator.start();
    }

    public void resetRotation() {
        pausedPlayTime = 0;
        rotateAnimator.cancel();
    }

    public void pauseRotation() {
        pausedPlayTime = rotateAnimator.getCurrentPlayTime();
        rotateAnimator.cancel();
    }

    public void resumeRotation(){
        rotateAnimator.start();
        // The seek has to follow start, because start() begins from time 0. For example, pausing
        // at 7500 ms resumes half a turn in, at 180 degrees.
        rotateAnimator.setCurrentPlayTime(pausedPlayTime);
    }

    public void loadAlbumCover(Context ctx, String imgUri) {
        // Resets to the default image first, so a previous cover does not show while Glide loads
        // the new one.
        albumImage.setImageResource(AppResources.DrawableIds.defult_album);
        Glide.with(ctx).load(imgUri).placeholder(AppResources.DrawableIds.defult_album).into(albumImage);
    }

    public void setAlbumBitmap(Context ctx, Bitmap bitmap) {
        albumImage.setImageResource(AppResources.DrawableIds.defult_album);
        // A null bitmap leaves the default drawable in place.
        if (bitmap != null) {
            albumImage.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotateAnimator != null) {
            // The animator repeats forever, so it is stopped when the view leaves the window.
            rotateAnimator.cancel();
        }
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View rootView = layoutInflater.inflate(AppResources.LayoutIds.view_music_album, null);

        albumContainer = rootView.findViewById(AppResources.ViewIds.rlAlbum);
        albumImage = (ImageView) rootView.findViewById(AppResources.ViewIds.civAlbum);
        loadingView = rootView.findViewById(AppResources.ViewIds.llLoading);
        addView(rootView);

        // Rotates this whole view, including the loading overlay.
        rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", new float[]{0, 360});
        rotateAnimator.setDuration(15000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }
}
