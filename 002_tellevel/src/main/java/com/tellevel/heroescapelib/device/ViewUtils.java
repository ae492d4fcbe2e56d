/*
 * Draws a square bitmap holding a filled circle with the upper-cased first character of a name
 * centred on it, and wraps it as a drawable. The short form uses two fixed color resources for the
 * background and the letter.
 */
package com.tellevel.heroescapelib.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.tellevel.kivi.R;

import java.util.Locale;

/**
 * 视图工具
 */
public class ViewUtils {

    /**
     * This value goes through DeviceInfo.dpToPx to give the bitmap's side in pixels.
     */
    private static final int AVATAR_SIZE_DP = 48;

    /**
     * 圆形底色上写名称首字（大写）的图片，用作没有封面时的头像
     */
    public static Drawable createLetterAvatar(Context context, String name) {
        return createLetterAvatar(context, name, R.color.kivimusicplayer_colorPrimary, R.color.kivimusicplayer_icon_colorSecond);
    }

    public static Drawable createLetterAvatar(Context context, String name, int backgroundColorResId, int textColorResId) {
        int size = DeviceInfo.dpToPx(context, AVATAR_SIZE_DP);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, backgroundColorResId));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);

        // The name is trimmed before its first character is taken. A null, empty or
        // whitespace-only name gives "", so only the circle is drawn. Upper-casing uses the
        // device's default locale, so the letter can differ between locales, for example a Turkish
        // dotted capital I.
        String letter = TextUtils.isEmpty(name) ? "" : name.trim().substring(0, Math.min(1, name.trim().length())).toUpperCase(Locale.getDefault());
        paint.setColor(ContextCompat.getColor(context, textColorResId));
        // The text size is half the side, so with a 96-pixel bitmap the letter is drawn at 48
        // pixels.
        paint.setTextSize(size / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        paint.getTextBounds(letter, 0, letter.length(), bounds);
        // drawText's y is the baseline and Align.CENTER centres only horizontally. Adding half the
        // glyph's bounds height moves the baseline down so the letter sits roughly in the vertical
        // middle.
        canvas.drawText(letter, size / 2f, size / 2f + bounds.height() / 2f, paint);

        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
