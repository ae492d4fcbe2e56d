/*
 * Draws a filled circular background with a shadow behind the image, and can rotate the whole
 * view. On Lollipop and later it uses a plain oval with elevation. Before that it uses
 * RadialShadowShape, a software layer and shadowPadding on every side, and onMeasure grows the
 * size by twice that padding. An infinite linear animator on the rotation property turns the view
 * once every 7200 ms; pauseRotation saves the play time and resumeRotation seeks back to it.
 */
package com.tellevel.kivimusicplayer.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Custom ImageView to add a shadow below circle shaped image. The shadow is modified Android RadialGradient shadow
 * drawable that is avaliable on platform < 5.0 and modified for our needs.
 * View is rotateable !
 */
public class ShadowImageView extends ImageView {

    /**
     * Created in initShadow and never replaced; onDetachedFromWindow only cancels it, so rotation
     * can be started again after reattaching.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * Saved by pauseRotation and cleared by resetRotation; resumeRotation seeks to it.
     */
    private long pausedPlayTime;

    /**
     * Pre-Lollipop shape that paints a circle with a radial gradient paint and then a filled
     * circle inset by shadowPadding.
     */
    private class RadialShadowShape extends OvalShape {
        private RadialGradient gradient;
        private Paint shadowPaint = new Paint();

        RadialShadowShape(int shadowPadding) {
            // Writes the outer view's shadowPadding, which initShadow has already set to the same
            // value.
            ShadowImageView.this.shadowPadding = shadowPadding;
            // The gradient is built from the current bounds here and rebuilt by onResize whenever
            // the drawable is resized.
            updateGradient((int) rect().width());
        }

        @Override
        protected void onResize(float width, float height) {
            super.onResize(width, height);
            updateGradient((int) width);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            final int viewWidth = ShadowImageView.this.getWidth();
            final int viewHeight = ShadowImageView.this.getHeight();
            // Both circles are centred in the view and sized from its width. For width 296 and
            // padding 48 the radii are 148 and 100.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth/ 2, shadowPaint);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth/2 - ShadowImageView.this.shadowPadding, paint);
        }

        private void updateGradient(int r) {
            // Centred at (r/2, r/2) with radius shadowPadding, fading from GRADIENT_COLOR to fully
            // transparent; CLAMP keeps the transparent colour beyond that radius.
            gradient = new RadialGradient(r / 2, r / 2, ShadowImageView.this.shadowPadding, new int[]{GRADIENT_COLOR, 0x00000000}, null, Shader.TileMode.CLAMP);
            shadowPaint.setShader(gradient);
        }
    }

    private static final int SHADOW_COLOR = 0x1E000000;
    private static final int GRADIENT_COLOR = 0x3D000000;
    private static final float SHADOW_DX = 0f;
    private static final float SHADOW_DY = 1.75f;
    private static final float SHADOW_RADIUS_DP = 24f;
    private static final int ELEVATION_DP = 16;
    private static final int FILL_COLOR = 0xFF3C5F78;

    /**
     * Shadow size in pixels, SHADOW_RADIUS_DP scaled by density; before Lollipop it also sets the
     * padding and how much onMeasure grows the view.
     */
    private int shadowPadding;

    public ShadowImageView(Context context) {
        this(context, null);
    }

    public ShadowImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initShadow();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShadowImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initShadow();
    }

    private void initShadow() {
        float density = getContext().getResources().getDisplayMetrics().density;
        // At density 2.0 this gives a y offset of 3 px (3.5 truncated), an x offset of 0 and a
        // shadowPadding of 48 px.
        int shadowYOffset = (int) (density * SHADOW_DY);
        int shadowXOffset = (int) (density * SHADOW_DX);

        shadowPadding = (int) (density * SHADOW_RADIUS_DP);

        ShapeDrawable circle;
        if (hasNativeShadow()) {
            circle = new ShapeDrawable(new OvalShape());
            // Elevation is in pixels, so ELEVATION_DP is scaled by density, e.g. 32 px at density
            // 2.0.
            ViewCompat.setElevation(this, ELEVATION_DP * density);
        } else {
            RadialShadowShape shadowShape = new RadialShadowShape(shadowPadding);
            circle = new ShapeDrawable(shadowShape);

            // Required to allow shadow to be drawn beyond View bounds
            ViewCompat.setLayerType(this, View.LAYER_TYPE_SOFTWARE, circle.getPaint());
            // Blur radius shadowPadding with the computed offsets, on the same paint that fills
            // the circle.
            circle.getPaint().setShadowLayer(shadowPadding, shadowXOffset, shadowYOffset, SHADOW_COLOR);

            // Insets the image by the shadow size so it sits inside the filled circle.
            setPadding(shadowPadding, shadowPadding, shadowPadding, shadowPadding);
        }
        circle.getPaint().setAntiAlias(true);
        circle.getPaint().setColor(FILL_COLOR);
        setBackground(circle);

        // create rotation animation.
        rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0.0f, 360.0f);
        rotateAnimator.setDuration(7200);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(Animation.INFINITE);
    }

    private boolean hasNativeShadow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Adds the padding twice per axis, e.g. a 200 px measured width becomes 296 px when
        // shadowPadding is 48.
        if (!hasNativeShadow())
            setMeasuredDimension(getMeasuredWidth() + shadowPadding * 2, getMeasuredHeight() + shadowPadding * 2);
    }

    /**
     * start rotating the image.
     */
    public void startRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator.start();
        }
    }

    /**
     * reset the image rotation.
     */
    public void resetRotation() {
        pausedPlayTime = 0;
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    /**
     * pause the image rotation.
     */
    public void pauseRotation() {
        if (rotateAnimator != null) {
            pausedPlayTime = rotateAnimator.getCurrentPlayTime();
            // Cancelled rather than paused, so resumeRotation has to start the animator again and
            // seek.
            rotateAnimator.cancel();
        }
    }

    /**
     * resume the image rotation from pause point.
     */
    public void resumeRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.start();
            // The seek must follow start; a pausedPlayTime of 3600 puts the view at 180 degrees of
            // the 7200 ms turn.
            rotateAnimator.setCurrentPlayTime(pausedPlayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }
}
