/*
 * ImageView that draws its image cropped to a circle with an optional ring border. Every image
 * setter converts its input to a Bitmap and calls setupShader. setupShader builds a BitmapShader,
 * computes the border and image radii from the view size and border width, and fits the bitmap
 * with a center-crop matrix; onDraw then paints two concentric circles. ImageView's construction
 * can set an image before this class's fields are ready, so setupShader only marks pendingSetup
 * until the constructor sets initialized, and the constructor then runs the deferred setup.
 * CENTER_CROP is the only scale type accepted.
 */
package com.tellevel.heroescapelib.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tellevel.kivi.R;

public class CircleImageView extends ImageView {

    private static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;
    private static final int DEFAULT_BORDER_WIDTH = 0;
    private static final int DEFAULT_FLAG = 1;
    private Bitmap bitmap;
    private BitmapShader shader2;
    private int bitmapWidth;
    private int bitmapHeight;
    private float circleRadius;
    private float borderRadius;
    private final RectF imageBounds = new RectF();
    private final RectF viewBounds = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private int borderColor = DEFAULT_BORDER_COLOR;
    private int borderWidth = DEFAULT_BORDER_WIDTH;
    /**
     * initialized and pendingSetup have no initializers, so a value written while the superclass
     * constructor runs is not overwritten when this class's field initializers execute. The final
     * fields above are only assigned after that point.
     */
    private boolean initialized;
    private boolean pendingSetup;

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This calls the superclass directly because the override below only validates the value
        // and never passes it on to ImageView.
        super.setScaleType(DEFAULT_SCALE_TYPE);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, DEFAULT_BORDER_WIDTH);
        borderColor = a.getColor(R.styleable.CircleImageView_border_color, DEFAULT_BORDER_COLOR);
        a.recycle();
        this.initialized = true;
        // a setup requested before the attributes were read is run now
        if (this.pendingSetup) {
            this.setupShader();
            this.pendingSetup = false;
        }
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Uses the default border. A setup requested by the super constructor is run once initialized.
     */
    public CircleImageView(Context context) {
        super(context);
        this.initialized = true;
        if (this.pendingSetup) {
            this.setupShader();
            this.pendingSetup = false;
        }
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        // Any other type, including null, throws IllegalArgumentException; CENTER_CROP is accepted
        // with no effect because the constructor has already applied it.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.getDrawable() != null) {
            // Both circles share the view center, which uses integer halves, so a width of 101
            // puts the center x at 50. Without a drawable nothing is drawn, and ImageView's own
            // drawing never runs.
            canvas.drawCircle((float)(this.getWidth() / 2), (float)(this.getHeight() / 2), this.circleRadius, this.imagePaint);
            canvas.drawCircle((float)(this.getWidth() / 2), (float)(this.getHeight() / 2), this.borderRadius, this.borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radii and image bounds depend on the view size, which is zero before layout, so they
        // are recomputed whenever the size changes.
        this.setupShader();
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public void setBorderColor(int borderColor) {
        if (borderColor != this.borderColor) {
            this.borderColor = borderColor;
            // A color change alters no geometry, so a redraw is enough and setupShader does not
            // need to run again.
            this.borderPaint.setColor(this.borderColor);
            this.invalidate();
        }
    }

    public int getBorderWidth() {
        return this.borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth != this.borderWidth) {
            this.borderWidth = borderWidth;
            // The width changes both radii and the image bounds, so the full setup runs again.
            this.setupShader();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // The bitmap is kept separately because the shader needs a Bitmap, not the Drawable that
        // ImageView stores.
        this.bitmap = bm;
        this.setupShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.bitmap = this.drawableToBitmap(drawable);
        this.setupShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        this.bitmap = this.drawableToBitmap(this.getDrawable());
        this.setupShader();
    }

    /**
     * A BitmapDrawable returns its existing bitmap. A ColorDrawable is painted into a 1 by 1
     * bitmap, which the CLAMP shader stretches into a solid circle. Any other drawable is rendered
     * at its intrinsic size. Running out of memory yields null, and setupShader then leaves the
     * previous shader and geometry in place.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        } else {
            try {
                Bitmap result;
                if (drawable instanceof ColorDrawable) {
                    result = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
                } else {
                    result = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
                }

                Canvas canvas = new Canvas(result);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return result;
            } catch (OutOfMemoryError error) {
                return null;
            }
        }
    }

    private void setupShader() {
        if (!this.initialized) {
            // Deferred: the constructor runs the setup once initialized is set.
            this.pendingSetup = true;
        } else if (this.bitmap != null) {
            this.shader2 = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.imagePaint.setAntiAlias(true);
            this.imagePaint.setShader(this.shader2);
            // A stroke is centered on its circle, so the border radius below is reduced by half
            // the border width to put the stroke's outer edge on the view edge.
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setAntiAlias(true);
            this.borderPaint.setColor(this.borderColor);
            this.borderPaint.setStrokeWidth((float)this.borderWidth);
            this.bitmapHeight = this.bitmap.getHeight();
            this.bitmapWidth = this.bitmap.getWidth();
            this.viewBounds.set(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight());
            // For a 100 by 100 view with border 4, borderRadius is (100 - 4) / 2 = 48, so the
            // 4-pixel stroke covers radii 46 to 50.
            this.borderRadius = Math.min((this.viewBounds.height() - (float)this.borderWidth) / 2.0F, (this.viewBounds.width() - (float)this.borderWidth) / 2.0F);
            this.imageBounds.set((float)this.borderWidth, (float)this.borderWidth, this.viewBounds.width() - (float)this.borderWidth, this.viewBounds.height() - (float)this.borderWidth);
            // Continuing the example, imageBounds spans 4 to 96, so circleRadius is 92 / 2 = 46
            // and the image meets the inner edge of the border.
            this.circleRadius = Math.min(this.imageBounds.height() / 2.0F, this.imageBounds.width() / 2.0F);
            this.updateShaderMatrix();
            this.invalidate();
        }
    }

    private void updateShaderMatrix() {
        float scale;
        float dx;
        float dy;
        // Compares the aspect ratios of the bitmap and the image bounds by cross-multiplying. A
        // relatively wider bitmap is scaled to the bounds' height and centered horizontally; a
        // taller one is scaled to the width and centered vertically, so the bounds are fully
        // covered.
        if ((float)this.bitmapWidth * this.imageBounds.height() > this.imageBounds.width() * (float)this.bitmapHeight) {
            // For a 200 by 100 bitmap in 92 by 92 bounds, scale is 0.92, the scaled width is 184
            // and dx = (92 - 184) / 2 = -46.
            scale = this.imageBounds.height() / (float)this.bitmapHeight;
            dx = (this.imageBounds.width() - (float)this.bitmapWidth * scale) * 0.5F;
            dy = 0.0F;
        } else {
            scale = this.imageBounds.width() / (float)this.bitmapWidth;
            dx = 0.0F;
            dy = (this.imageBounds.height() - (float)this.bitmapHeight * scale) * 0.5F;
        }

        // Resets to identity so that scale and translation do not build up across repeated setups.
        this.shaderMatrix.set((Matrix)null);
        this.shaderMatrix.setScale(scale, scale);
        // Offsets are cut to whole pixels after adding 0.5, then shifted by the border width so
        // the image starts inside the ring; in the example dx -46 becomes -45 and then -41.
        this.shaderMatrix.postTranslate((float)((int)(dx + 0.5F) + this.borderWidth), (float)((int)(dy + 0.5F) + this.borderWidth));
        this.shader2.setLocalMatrix(this.shaderMatrix);
    }
}
