/*
 * Draws a horizontal range bar with two round thumbs and lets the user drag them, reporting each
 * thumb position as a ratio of the usable track. onDraw derives the size, thumb radius and initial
 * thumb positions, and onTouchEvent reads those same fields, so touch handling depends on a prior
 * draw. The seek listener gets start, change and end callbacks. couldEdit switches both the bar
 * colour and whether touches move anything.
 */
package com.tellevel.heroescapelib.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tellevel.kivi.R;
import com.tellevel.heroescapelib.device.DeviceInfo;

public class TowWaySeekBar extends View {
    private int selectedBarColor;
    private int unselectedBarColor;
    private int seekBtnColor;
    private int processTextColor;
    private float viewWidth;
    private float viewHeight;
    private float thumbRadius;
    private String startText;
    private String endText;
    private Paint paint;
    private boolean couldEdit = true;
    private SeekListener seekListener;
    /**
     * -1 marks a thumb that has not been placed yet. The first onDraw puts start at thumbRadius
     * and end at viewWidth - thumbRadius.
     */
    private float startX = -1;
    private float endX = -1;
    /**
     * 1 means the start thumb is held, 2 the end thumb, and -1 a press that hit neither.
     */
    private int pressedThumb = -1;
    private ScrollListener scrollListener;

    public boolean isCouldEdit() {
        return couldEdit;
    }

    /**
     * Redraws because the bar colour depends on this flag.
     */
    public void setCouldEdit(boolean couldEdit) {
        this.couldEdit = couldEdit;
        invalidate();
    }

    public void setSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public TowWaySeekBar(Context context) {
        super(context);
        initPaint();
    }

    public TowWaySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaint();
    }

    public TowWaySeekBar(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaint();
    }

    /**
     * Reads the four colours. Label texts come from the setters, and sizes come from the view's
     * dimensions.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context
                .obtainStyledAttributes(attrs, R.styleable.TowWaySeekBar);
        selectedBarColor = a.getColor(
                R.styleable.TowWaySeekBar_selected_bar_color, Color.BLACK
        );
        unselectedBarColor = a.getColor(
                R.styleable.TowWaySeekBar_unselected_bar_color, 0x0FFDDDDD
        );
        seekBtnColor = a.getColor(
                R.styleable.TowWaySeekBar_seek_btn_color, Color.WHITE
        );
        processTextColor = a.getColor(
                R.styleable.TowWaySeekBar_process_text_color, Color.BLACK
        );
        a.recycle();
    }

    /**
     * Guarded so that repeated calls keep the same Paint.
     */
    private void initPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Geometry is refreshed on every draw. The thumb radius is half the height, so each thumb
        // touches the top and bottom edges. Example: a 400 × 40 view gives radius 20 and initial
        // thumbs at 20 and 380.
        viewWidth = getWidth();
        viewHeight = getHeight();
        thumbRadius = viewHeight / 2f;
        if (startX == -1) {
            startX = thumbRadius;
        }
        if (endX == -1) {
            endX = viewWidth - thumbRadius;
        }
        paint.setStyle(Paint.Style.FILL);
        if (couldEdit) {
            paint.setColor(selectedBarColor);
        } else {
            paint.setColor(unselectedBarColor);
        }
        // The bar covers the middle three fifths of the height and only the span between the
        // thumbs. It is drawn before the thumbs so they overlap its ends.
        canvas.drawRect(startX, viewHeight / 5f, endX, viewHeight * 4 / 5f, paint);
        paint.setColor(seekBtnColor);
        drawThumbs(canvas);
        paint.setColor(processTextColor);
        // Labels are drawn last so each one sits on top of its thumb.
        drawTexts(canvas);
    }

    public void setStartText(String startText) {
        this.startText = startText;
        invalidate();
    }

    public void setEndText(String endText) {
        this.endText = endText;
        invalidate();
    }

    private void drawThumbs(Canvas canvas) {
        canvas.drawCircle(startX, viewHeight / 2, thumbRadius, paint);
        canvas.drawCircle(endX, viewHeight / 2, thumbRadius, paint);
    }

    /**
     * Both labels are centred horizontally on their thumb. The baseline is half the text size
     * below the vertical centre, with textSize / 2 computed in integer arithmetic.
     */
    private void drawTexts(Canvas canvas) {
        int textSize = DeviceInfo.dpToPixels(getContext(), 12);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);

        if (!TextUtils.isEmpty(startText)) {
            canvas.drawText(
                    startText,
                    startX,
                    viewHeight / 2f + textSize / 2,
                    paint
            );
        }

        if (!TextUtils.isEmpty(endText)) {
            canvas.drawText(
                    endText,
                    endX,
                    viewHeight / 2f + textSize / 2,
                    paint
            );
        }
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When editing is off, events are still consumed because the method returns true in every
        // case.
        if (couldEdit) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    float currentX = event.getX();
                    // The start thumb is tested first, so a press within reach of both thumbs
                    // selects the start thumb.
                    if (isNearStart(currentX)) {
                        pressedThumb = 1;
                        if (seekListener != null) {
                            seekListener.onSeekStart();
                        }
                    } else if (isNearEnd(currentX)) {
                        pressedThumb = 2;
                        if (seekListener != null) {
                            seekListener.onSeekStart();
                        }
                    } else {
                        pressedThumb = -1;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = event.getX();
                    if (pressedThumb != -1) {
                        float barLength = viewWidth - 2 * thumbRadius;
                        if (pressedThumb == 1) {
                            // A move that would bring the start thumb within one thumb diameter of
                            // the end thumb is ignored, and the thumb stays where it was.
                            if (moveX >= endX - 2 * thumbRadius) return true;
                            startX = moveX;
                            if (startX <= thumbRadius) {
                                startX = thumbRadius;
                            }
                            // Ratio of the thumb centre along the track, which runs from
                            // thumbRadius to viewWidth - thumbRadius. Example: width 400, radius
                            // 20 and startX 110 give (110 - 20) / 360 = 0.25.
                            double ratio = (double) (startX - thumbRadius) / barLength;
                            if (seekListener != null) {
                                seekListener.onStartChanged(ratio);
                            }
                        } else if (pressedThumb == 2) {
                            if (moveX <= startX + 2 * thumbRadius) return true;
                            endX = moveX;
                            // Clamped so the thumb stays fully inside the view. For the 400-wide
                            // example, the clamped ratio is (380 - 20) / 360 = 1.0.
                            if (endX >= viewWidth - thumbRadius) {
                                endX = viewWidth - thumbRadius;
                            }
                            double ratio = (double) (endX - thumbRadius) / barLength;
                            if (seekListener != null) {
                                seekListener.onEndChanged(ratio);
                            }
                        }
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // onSeekEnd is sent on every release while editable, even when the press
                    // started away from both thumbs and no onSeekStart was sent.
                    if (seekListener != null) {
                        seekListener.onSeekEnd();
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * A press counts as a hit only when it falls strictly within one radius of the thumb centre.
     */
    private boolean isNearStart(float currentX) {
        return Math.abs(currentX - startX) < thumbRadius;
    }

    private boolean isNearEnd(float currentX) {
        return Math.abs(currentX - endX) < thumbRadius;
    }

    public interface SeekListener {
        public void onStartChanged(double ratio);

        public void onEndChanged(double ratio);

        public void onSeekStart();

        public void onSeekEnd();
    }

    public interface ScrollListener {
        public void onScroll(float offset, float 所占百分比, float x坐标);
    }
}
