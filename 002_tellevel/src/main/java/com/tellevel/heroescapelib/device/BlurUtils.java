/*
 * Blurs a bitmap by shrinking it by a fixed factor and then running three passes of a separable
 * box blur over its packed ARGB pixels. It also tints a drawable resource with a color resource.
 * blur owns the two scratch arrays, and boxBlur handles one direction of one pass. clamp repeats
 * the edge pixels past either end of a line, and index maps a line and a position to an array slot
 * for rows or for columns.
 */
package com.tellevel.heroescapelib.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * 图片模糊与着色
 */
public class BlurUtils {

    /**
     * 缩小后再模糊，结果是缩小后的图片
     */
    private static final int SCALE = 4;

    /**
     * 模糊图片（三次方框模糊，效果接近高斯模糊），radius 以原图像素计
     */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        // A null source returns null before any bitmap is allocated.
        if (source == null)
            return null;
        // Math.max keeps each side at least one pixel, so a 3-pixel-wide source gives a
        // 1-pixel-wide result instead of a zero width, which createScaledBitmap rejects.
        int width = Math.max(1, source.getWidth() / SCALE);
        int height = Math.max(1, source.getHeight() / SCALE);
        // The copy is mutable so setPixels can write back into it, and ARGB_8888 gives the 8 bits
        // per channel that boxBlur unpacks from each int.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        // The radius shrinks with the image, so a radius of 10 becomes 2 (10 / 4). Any radius
        // below 8 ends up as 1.
        int r = Math.max(1, radius / SCALE);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each pass blurs rows from pixels into buffer and then columns from buffer back into
        // pixels, so after the three passes the result is back in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, r, true);
            boxBlur(buffer, pixels, width, height, r, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 沿一个方向求 2r+1 个像素的平均值
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, green = 0, blue = 0;
            // This primes the running sums with the window centred on position 0. Positions before
            // the start clamp to index 0, so with r = 2 the first pixel is counted three times.
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, clamp(i, length), width, horizontal)];
                // The unsigned shift keeps alpha in 0..255, and each channel sum stays below 255
                // times the window, far from int overflow.
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Each step writes the average for position i and then slides the window by one:
                // it drops the pixel at i-r and adds the one at i+r+1. Each output therefore costs
                // the same work whatever r is.
                out[index(line, i, width, horizontal)] = ((a / window) << 24) | ((red / window) << 16) | ((green / window) << 8) | (blue / window);
                int pOut = in[index(line, clamp(i - r, length), width, horizontal)];
                int pIn = in[index(line, clamp(i + r + 1, length), width, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                green += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                blue += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }

    /**
     * 取出图片并用颜色资源着色
     */
    public static Drawable getTintedDrawable(Context context, int drawableResId, int colorResId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        if (drawable == null)
            return null;
        // mutate keeps the tint from changing other drawables loaded from the same resource, and
        // wrap gives tint support on older platform versions.
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorResId));
        return drawable;
    }
}
