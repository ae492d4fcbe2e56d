/*
 * Image view with a circular filled background and a drop shadow, plus an endlessly repeating
 * 7.2-second rotation driven by start, pause, resume and reset calls. On Lollipop and later, the
 * oval background gets native elevation. Earlier versions draw the shadow themselves using
 * RadialShadowShape, a paint shadow layer and padding, and onMeasure enlarges the view so that the
 * padding does not shrink the image.
 */
package com.tellevel.kivimusicplayer.ui.widget;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class ShadowImageView extends ImageView {
    private int shadowPadding;

    /**
     * ARGB colours used by the shadow layer, the radial gradient and the oval fill.
     */
    private static final int SHADOW_COLOR = 0x1E000000;
    private static final int GRADIENT_COLOR = 0x3D000000;
    private static final float SHADOW_DX = 0f;
    private static final float SHADOW_DY = 1.75f;
    private static final float SHADOW_RADIUS_DP = 24;
    private static final int ELEVATION_DP = 16;
    private static final int FILL_COLOR = 0xFF3C5F78;
    private ObjectAnimator rotateAnimator;
    private long pausedPlayTime;

    public ShadowImageView(Context context) {
        this(context, null);
    }

    public ShadowImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initShadow();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShadowImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initShadow();
    }

    private void initShadow() {
        ShapeDrawable d;
        float density = getContext().getResources().getDisplayMetrics().density;
        int xShadowPadding = (int) (SHADOW_DX * density);
        int yShadowPadding = (int) (SHADOW_DY * density);
        // Sizes are dp times density. At density 2, shadowPadding is 48 px, the y offset is 3 px
        // (3.5 truncated by the int cast) and the x offset is 0.
        shadowPadding = (int) (SHADOW_RADIUS_DP * density);

        if (hasNativeShadow()) {
            d = new ShapeDrawable(new OvalShape());
            // Native elevation draws the system shadow from the oval outline, so no padding is
            // added.
            ViewCompat.setElevation(this, ELEVATION_DP * density);
        } else {
            d = new ShapeDrawable(new RadialShadowShape(shadowPadding));
            ViewCompat.setLayerType(this, 1, d.getPaint());
            // Shadow blurred by shadowPadding and shifted downward by the y offset.
            d.getPaint().setShadowLayer(shadowPadding, xShadowPadding, yShadowPadding, SHADOW_COLOR);
            // The padding keeps the image inside the shadow ring drawn around it.
            setPadding(shadowPadding, shadowPadding, shadowPadding, shadowPadding);
        }
        d.getPaint().setAntiAlias(true);
        d.getPaint().setColor(FILL_COLOR);
        // Anti-aliasing and the fill colour apply to whichever shape was chosen.
        setBackground(d);

        rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", new float[] { 0, 360 });
        rotateAnimator.setDuration(7200);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    private boolean hasNativeShadow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!hasNativeShadow()) {
            // Adds the padding on both sides, so a 200 px image measures 296 px at density 2.
            setMeasuredDimension(getMeasuredWidth() + shadowPadding * 2, getMeasuredHeight() + shadowPadding * 2);
        }
    }

    private class RadialShadowShape extends OvalShape {
        private RadialGradient gradient;
        private Paint shadowPaint = new Paint();

        RadialShadowShape(int shadowRadius) {
            // This inner class is not static, so the assignment writes the enclosing view's
            // shadowPadding field.
            shadowPadding = shadowRadius;

            // At construction the shape has not been given a size yet. onResize rebuilds the
            // gradient once the drawable gets its bounds.
            updateGradient((int) rect().width());
        }

        @Override
        protected void onResize(float width, float height) {
            super.onResize(width, height);
            updateGradient((int) width);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            int vw = ShadowImageView.this.getWidth();
            int vh = ShadowImageView.this.getHeight();
            // The outer circle covers the view's width with the gradient paint. The inner circle,
            // smaller by shadowPadding, uses the fill paint. At 296 px wide the radii are 148 and
            // 100.
            canvas.drawCircle(vw / 2, vh / 2, vw / 2, shadowPaint);
            canvas.drawCircle(vw / 2, vh / 2, (vw / 2) - shadowPadding, paint);
        }

        private void updateGradient(int diameter) {
            // Gradient centred in the shape that fades to transparent over shadowPadding pixels.
            // CLAMP keeps everything beyond that radius transparent.
            gradient = new RadialGradient(diameter / 2, diameter / 2, shadowPadding, new int[] { GRADIENT_COLOR, 0x00000000 }, null, Shader.TileMode.CLAMP);
            shadowPaint.setShader(gradient);
        }
    }

    public void startRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator.start();
        }

    }

    public void resetRotation() {
        pausedPlayTime = 0;
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }

    }

    public void pauseRotation() {
        if (rotateAnimator != null) {
            pausedPlayTime = rotateAnimator.getCurrentPlayTime();
            rotateAnimator.cancel();
        }
    }

    public void resumeRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.start();
            // The seek has to follow start, because start() begins at time 0.
            rotateAnimator.setCurrentPlayTime(pausedPlayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the infinite animator once the view leaves the window.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

}
