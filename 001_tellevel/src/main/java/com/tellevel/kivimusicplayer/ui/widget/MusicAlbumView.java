package com.tellevel.kivimusicplayer.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.R;

/**
 * show music album image
 */
public class MusicAlbumView extends RelativeLayout {

    private static final String TAG = MusicAlbumView.class.getSimpleName();
	
	private View loadingView2;
	private TextView messageView;
	private View innerArea;
	private View albumContainer2;
	private ImageView civAlbum;
	private ObjectAnimator rotationAnimator;

	/**
	 * Static, so the paused position is shared by every instance and outlives any single view. A
	 * new view resumes where the last one paused.
	 */
	private static float currentRotation = 0;

    /**
     * is an Animation's current time value (starting tick, elapsed time, the played time used to remember the last played animation) in
     * milliseconds.
     */
    private static long currentAnimationValue = 0;
    /**
     * One full turn every 15000 ms, that is 24 degrees per second.
     */
    public static final long ROTATION_DURATION = 15000;
	private long elapsedTime;
	/**
	 * Created with the constructing thread's Looper, so this view must be built on a thread that
	 * has one.
	 */
	private Handler handler = new Handler();

	/**
	 * init view with context.
	 */
	public MusicAlbumView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * init view with context and attrs.
	 */
	public MusicAlbumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * init view with context and attrs.
	 */
	public MusicAlbumView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	/**
	 * show music loading indicator.
	 */
	public void showLoading() {
		// clear previous animation state
		resetRotation();
		if (rotationAnimator != null) {
            // prepare play time
            rotationAnimator.setCurrentPlayTime(0);
        }
        loadingView2.setVisibility(View.VISIBLE);
	}
	
	/**
	 *  hide music loading indicator.
	 */
	public void hideLoading() {
		loadingView2.setVisibility(View.GONE);
		messageView.setText("");
	}
	
	/**
	 * show message under loading indicator.
	 * @param msg
	 */
	public void setMessage(String msg) {
		messageView.setText(msg);
	}

	/**
	 * start rotate music album image and loading indicator.
	 */
	public void startRotation() {
		if (rotationAnimator != null) {
            rotationAnimator.cancel();
			// start() begins at play time 0, so the seek must follow it. A saved 7500 ms puts the
			// album at 180 degrees.
			rotationAnimator.start();
			rotationAnimator.setCurrentPlayTime(getCurrentAnimationValue());
		}
	}

	/**
	 * reset music image and loading indicator rotation.
	 */
	public void resetRotation() {
		if (rotationAnimator != null) {
			// The saved position is cleared only while the animator exists; after
			// onDetachedFromWindow this call leaves it untouched.
			currentAnimationValue = 0;
            rotationAnimator.cancel();
		}
	}

	/**
	 * pause music album image and loading indicator rotation.
	 */
	public void pauseRotation() {
		if (rotationAnimator != null) {
            if (rotationAnimator.isPaused()) {
                Logger.debug(TAG, "Music AlbumView already paused:");
            } else {
                rotationAnimator.pause();
                // Stored statically so a later startRotation, here or in another instance, seeks
                // back to this point.
                currentAnimationValue = rotationAnimator.getCurrentPlayTime();
                currentRotation = getRotation();
                Logger.debug(TAG, "currentAnimationValue:" + currentAnimationValue);
                Logger.debug(TAG, "currentRotation:" + currentRotation);
            }

		}
	}

	/**
	 * resume music album image and loading indicator rotation from pause point.
	 */
	public void resumeRotation() {
        if (rotationAnimator != null) {
			if (rotationAnimator.isPaused()) {
				rotationAnimator.resume();
			} else {
			// The animator was cancelled, reset or never started, so it starts and seeks to the
			// saved play time, which is 0 after a reset.
			startRotation();
			}
		}
	}

	/**
	 * load music album image from the given url.
	 */
	public void loadAlbumCover(final Context context, final String url) {

        // Runs 100 ms later on this view's handler; an IllegalArgumentException there is only
        // printed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Glide.with(context).load(url).placeholder(R.drawable.default_album)
                            .into(civAlbum);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

            }
        }, 100);
    }
	
	/**
	 * set music album image from a bitmap.
	 */
	public void setAlbumBitmap(Context context, Bitmap albumBitmap) {
		civAlbum.setImageBitmap(albumBitmap);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (rotationAnimator == null) {
			rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0.0f, 360.0f);
			rotationAnimator.setDuration(ROTATION_DURATION);
			rotationAnimator.setInterpolator(new LinearInterpolator());
			rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
			rotationAnimator.setRepeatCount(Animation.INFINITE);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(rotationAnimator != null) {
            rotationAnimator.cancel();
            // The animator is created again in onAttachedToWindow, so rotation methods are
            // no-ops only while this instance is detached.
            rotationAnimator = null;
		}
	}

	/**
	 * create view animation with rotation.
     */
    private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_music_album, null);
		// init views
		albumContainer2 = view.findViewById(R.id.rlAlbum);
		innerArea = view.findViewById(R.id.rlInnerArea);
		civAlbum = (ImageView) view.findViewById(R.id.civAlbum);
		loadingView2 = view.findViewById(R.id.llLoading);
		messageView = (TextView) view.findViewById(R.id.tvMsg);

		// change width & height by screen's width.
		int size = (int) (DeviceInfo.getScreenWidth(context) * 0.7);
		LayoutParams params = new LayoutParams(size, size);
		addView(view, params);
    	
		// create rotation animation.
		rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0.0f, 360.0f);
		rotationAnimator.setDuration(ROTATION_DURATION);
		rotationAnimator.setInterpolator(new LinearInterpolator());
		rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
		rotationAnimator.setRepeatCount(Animation.INFINITE);
		updateInnerMargins(context);
    }

	/**
	 * update album inner image margins.
     */
    private void updateInnerMargins(Context context) {
		int size = (int) (DeviceInfo.getScreenWidth(context) * 0.7);
		RelativeLayout.LayoutParams params = (LayoutParams) innerArea.getLayoutParams();
		// One fifth of the square side on every edge: 756 px gives 151 px margins.
		int margins = size / 5;
		params.setMargins(margins, margins, margins, margins);
		innerArea.setLayoutParams(params);
	}
	
	public ImageView getCivAlbum() {
		return civAlbum;
	}

	public static float getCurrentRotation() {
		return currentRotation;
	}

	public static long getCurrentAnimationValue() {
	    Logger.debug(TAG, "currentAnimationValue:" + currentAnimationValue);
	    return currentAnimationValue;
    }

	public static void setCurrentRotation(float currentRotation) {
		Logger.debug(TAG, "setCurrentRotation:" + currentRotation);
		MusicAlbumView.currentRotation = currentRotation;
	}

    public static void setCurrentAnimationValue(long currentAnimationValue) {
        Logger.debug(TAG, "setCurrentAnimationValue:" + currentAnimationValue);
        MusicAlbumView.currentAnimationValue = currentAnimationValue;
    }

	/**
	 * Clears only the shared static state; no animator is touched.
	 */
	public static void resetRotationState() {
		currentRotation = 0;
		currentAnimationValue = 0;
	}

}
