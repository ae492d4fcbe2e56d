/*
 * Vertical index bar of 26 letters plus #, drawn in equal slots down the view. A touch is mapped
 * from its y position to a slot. That slot's character is highlighted, the background is tinted,
 * the character is shown in an optional overlay TextView and it is reported to the listener. Any
 * other action clears the background and hides the overlay. Colors and text size are read once
 * from styled attributes in the constructors.
 */
package com.tellevel.heroescapelib.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tellevel.kivi.R;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.device.Logger;

public class CharacterNavView extends View {

    private static final String TAG = CharacterNavView.class.getSimpleName();
    private Paint paint = new Paint();
    /**
     * The array order is both the top-to-bottom drawing order and the index used by touch mapping,
     * across 27 entries.
     */
    private String[] chars = {"A", "B", "C", "D", "E", "F"
            , "G", "H", "I", "J", "K", "L", "M"
            , "N", "O", "P", "Q", "R", "S", "T"
            , "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * -1 means nothing is highlighted. When a touch ends the index is not reset, so the last
     * character stays highlighted until the next touch.
     */
    private int selectedIndex = -1;
    private int bgColor;
    private int charColor;
    private float charSize;
    private int charFocusColor;

    /**
     * No attribute set is given here, so the default colors and charSize are used.
     */
    public CharacterNavView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public CharacterNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CharacterNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * With null attrs, as from the one-argument constructor, each getter returns its default: a
     * white background, black text and focus colors, and 14 dp converted to pixels by
     * DeviceInfo.dpToPx.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CharacterNavView);
        bgColor = typedArray.getColor(R.styleable.CharacterNavView_bgColor, Color.WHITE);
        charColor = typedArray.getColor(R.styleable.CharacterNavView_charColor, Color.BLACK);
        charFocusColor = typedArray.getColor(R.styleable.CharacterNavView_charFocusColor, Color.BLACK);
        charSize = typedArray.getDimension(R.styleable.CharacterNavView_charSize, DeviceInfo.dpToPx(context, 14.0F));
        typedArray.recycle();
    }

    private void applyPaint(){
        paint.setTextSize(charSize);
        paint.setAntiAlias(true);
        paint.setColor(charColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawChars(canvas);
    }

    private void drawChars(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Integer division splits the height into 27 equal slots and leaves any remainder at the
        // bottom; a height of 550 gives 20-pixel slots with 10 pixels unused.
        int singleHeight = height / chars.length;
        for (int i = 0; i < chars.length; i++) {
            // The paint is reset at the end of each pass, so it is configured again here before
            // the selected character switches to the focus color.
            applyPaint();
            if (selectedIndex == i)
                paint.setColor(charFocusColor);

            float xPos = (width - paint.measureText(chars[i])) / 2;
            // Each slot's bottom is used as the text baseline, so with 20-pixel slots A sits on y
            // 20 and # on y 540.
            float yPos = singleHeight * (i + 1);
            canvas.drawText(chars[i], xPos, yPos, paint);
            paint.reset();
        }
    }

    public OnCharacterSelectedListener listener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int height = getHeight();
        // Maps y to a slot by proportion: with height 540, y 100 gives 100 / 540 * 27 = 5, which
        // is F. Touches above or below the view are clamped to the first or last character.
        int itemHeight = (int)(event.getY()/height*chars.length);

        if (itemHeight >= chars.length)
            itemHeight = chars.length-1;
        else if (itemHeight<0)
            itemHeight = 0;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Down and every move event reselect and notify, so the listener can receive the
                // same character many times while the finger stays in one slot.
                selectedIndex = itemHeight;
                setBackgroundColor(bgColor);
                if (overlayText != null) {
                    overlayText.setVisibility(VISIBLE);
                    overlayText.setText(chars[selectedIndex]);
                }

                String chooseText = chars[selectedIndex];
                Logger.debug(TAG, "choose text:" + chooseText);
                if (listener != null) {
                    listener.onCharacterSelected(chooseText);
                }

                invalidate();
                break;
            // Up, cancel and any other action restore a transparent background and hide the
            // overlay.
            default:
                setBackgroundColor(Color.TRANSPARENT);
                if (overlayText != null) {
                    overlayText.setVisibility(GONE);
                }
                invalidate();
                break;
        }

        // Returning true for every event keeps the whole gesture in this view.
        return true;
    }

    public void setListener(OnCharacterSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnCharacterSelectedListener {
        void onCharacterSelected(String text);
    }

    private TextView overlayText;

    /**
     * The overlay is optional; without it, touches still select characters and notify the
     * listener.
     */
    public void setTextView(TextView overlayText) {
        this.overlayText = overlayText;
    }
}
