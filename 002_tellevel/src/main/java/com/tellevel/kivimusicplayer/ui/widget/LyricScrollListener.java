/*
 * Animator listener that copies each frame's float value into the lyric view's scroll offset field
 * and requests a redraw, so the next onDraw uses the new position.
 */
package com.tellevel.kivimusicplayer.ui.widget;

import android.animation.ValueAnimator;

class LyricScrollListener implements ValueAnimator.AnimatorUpdateListener {
    private final LyricView lyricView;

    LyricScrollListener(LyricView lyricView) {
        this.lyricView = lyricView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        lyricView.scrollOffset2 = ((Float) animation.getAnimatedValue()).floatValue();
        lyricView.invalidate();
    }
}
