/*
 * Picks a camera preview size for a view. It returns an exact match of the requested sides if the
 * list has one, otherwise the size whose aspect ratio is closest.
 */
package com.tellevel.kivimedialib.util;

import android.hardware.Camera;

import com.tellevel.heroescapelib.device.Logger;

import java.util.List;

public class CameraSizeUtil {

    private static final String TAG = CameraSizeUtil.class.getSimpleName();

    public static Camera.Size getOptimalPreviewSize(boolean isPortrait, int width, int height, List<Camera.Size> list) {
        // camera sizes are landscape, so a portrait view swaps its sides
        if (isPortrait) {
            int tempWidth = width;
            width = height;
            height = tempWidth;
        }
        // The first size equal to the (possibly swapped) width and height is returned at once.
        for (Camera.Size preSize : list) {
            Logger.debug(TAG, "preSize width" + preSize.width + " height:" + preSize.height);
            if (preSize.width == width && preSize.height == height) {
                return preSize;
            }
        }
        Camera.Size size = null;
        // A portrait 1080x1920 view becomes 1920x1080, ratio 1.778. Against 1280x720 (diff 0) and
        // 640x480 (diff 0.444), 1280x720 wins. The strict < keeps the first size on ties, and an
        // empty list returns null.
        float ratio = (float) width / (float) height;
        float optimalRatio = Float.MAX_VALUE;
        for (Camera.Size optimalSize : list) {
            float currentRatio = Math.abs(ratio - ((float) optimalSize.width / (float) optimalSize.height));
            if (currentRatio < optimalRatio) {
                optimalRatio = currentRatio;
                size = optimalSize;
            }
        }
        return size;
    }
}
