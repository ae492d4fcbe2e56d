/*
 * Activity that overlays a mini-player bar at the bottom of its content frame and keeps the bar in
 * step with playback events. onCreate inflates the bar, wires its four click listeners and
 * registers with EventDispatcher; onPostCreate adds it to the frame and shows it only when a
 * current music exists. The static currentMusic and playState are shared by every instance, so a
 * newly created screen starts from the latest event values. onEvent stores those values and posts
 * UI tasks to the main handler, and onDestroy unregisters.
 */
package com.tellevel.kivimusicplayer.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevel.heroescapelib.core.VideoLoader;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.heroescapelib.event.EventListener;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivimusicplayer.AppResources.DrawableIds;
import com.tellevel.kivimusicplayer.AppResources.LayoutIds;
import com.tellevel.kivimusicplayer.AppResources.ViewIds;
import com.tellevel.kivimusicplayer.playlist.BroadcastSender;
import com.tellevel.kivimusicplayer.pojo.Music;

public class MusicShowActivity extends BaseActivity implements EventListener {

    // 当前播放音乐
    static Music currentMusic = null;
    /**
     * Last param1 received with event 1; 0 selects the pause icon when a new screen is created.
     */
    private static int playState;
    private FrameLayout contentFrame;
    View floatView;
    TextView nameView;
    TextView artistView;
    private ImageView albumView;
    private View lastButton;
    private View nextButton;
    private View playToggleButton;
    ImageView playToggleIcon;
    private WindowManager windowManager;

    // 为 true 时 adjustToMusicFloatView 为浮层留出底部边距
    protected static boolean floatPaddingEnabled = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the second child of the decor view's first child as the content frame, so it
        // depends on that decor hierarchy.
        contentFrame = (FrameLayout) ((ViewGroup) ((ViewGroup) getWindow().getDecorView())
                .getChildAt(0)).getChildAt(1);
        // Inflated without a parent, so its layout params come from the addView call in
        // onPostCreate.
        floatView = LayoutInflater.from(getBaseContext()).inflate(LayoutIds.view_float_player,
                null);
        nameView = (TextView) floatView.findViewById(ViewIds.text_view_name);
        artistView = (TextView) floatView.findViewById(ViewIds.text_view_artist);
        albumView = (ImageView) floatView.findViewById(ViewIds.image_view_album);
        lastButton = floatView.findViewById(ViewIds.button_play_last);
        nextButton = floatView.findViewById(ViewIds.button_play_next);
        playToggleButton = floatView.findViewById(ViewIds.button_play_toggle);
        playToggleIcon = (ImageView) floatView.findViewById(ViewIds.image_view_play_toggle);

        lastButton.setOnClickListener(new PlayLastClickListener(this));
        nextButton.setOnClickListener(new PlayNextClickListener(this));
        playToggleButton.setOnClickListener(new PlayToggleClickListener(this));
        floatView.setOnClickListener(new PlayMusicClickListener(this));

        // Every instance registers, and onDestroy removes it again.
        EventDispatcher.getInstance().addListener(this);
        if (currentMusic != null) {
            floatView.setVisibility(View.VISIBLE);
            nameView.setText(currentMusic.getDisplayName());
            artistView.setText(currentMusic.getArtist());
            loadAlbumArt();
            // Any other state keeps the icon set by the layout.
            if (playState == 0) {
                playToggleIcon.setImageResource(DrawableIds.ic_remote_view_pause);
            }
        }
    }

    /**
     * The bar is added here so it comes after any content set during onCreate. As the frame's last
     * child it draws above that content, aligned to the bottom.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        contentFrame.addView(floatView, lp);
        if (currentMusic == null) {
            floatView.setVisibility(View.GONE);
        } else {
            floatView.setVisibility(View.VISIBLE);
            onFloatViewShown();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void startActivity(Intent intent) {
        // setFlags replaces any flags the caller put on the intent with this fixed value for every
        // launch from this screen.
        intent.setFlags(0x00010000);
        super.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().removeListener(this);
    }

    /**
     * Event 20002 carries the new music in data, and event 1 carries the state in param1. Each
     * value is stored statically, then a task is posted so the views change on the main thread.
     * The method returns false for every event.
     */
    @Override
    public boolean onEvent(int eventId, long param1, long param2, Object data) {
        switch (eventId) {
            case 20002:
                currentMusic = (Music) data;
                VideoLoader.getInstance().getMainHandler().post(new ShowPlayingInfoTask(this));
                break;
            case 1:
                playState = (int) param1;
                VideoLoader.getInstance().getMainHandler().post(new PlayStateIconTask(this, param1));
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Only while floatPaddingEnabled is true; the left, top and right paddings are kept and the
     * bottom becomes 52 dp in pixels.
     */
    public void adjustToMusicFloatView(View view) {
        if (floatPaddingEnabled) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                    DeviceInfo.dpToPx(this, 52.0F));
        }
    }

    /**
     * Empty hook that onPostCreate calls after showing the bar.
     */
    protected void onFloatViewShown() {

    }

    /**
     * The default cover is set first. For type 1, a null bitmap from BroadcastSender keeps the
     * default cover.
     */
    private void loadAlbumArt() {
        if (currentMusic != null) {
            if (currentMusic.getMusicType() == 1) {
                albumView.setImageResource(DrawableIds.defult_album);
                Bitmap bitmap = BroadcastSender.getAlbumBitmap(currentMusic);
                if (bitmap != null) {
                    albumView.setImageBitmap(bitmap);
                }
            } else {
                // Glide later replaces the default cover with the album image.
                albumView.setImageResource(DrawableIds.defult_album);
                com.bumptech.glide.Glide.with(this)
                        .load(currentMusic.getAlbum()).into(albumView);

            }
        }

    }

}
