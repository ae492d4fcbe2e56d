/*
 * Rounds and formats floats to a set number of decimals, reads one query parameter from a URL,
 * builds the app's store page address from its package name, and opens a URL in an outside viewer.
 */
package com.tellevel.heroescapelib.device;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.math.BigDecimal;

/**
 * 数字与链接工具
 */
public class NumberUtil {

    /**
     * 四舍五入保留 scale 位小数，例如 round(3.46f, 1) 得到 3.5
     */
    public static float round(float value, int scale) {
        // Going through Float.toString rounds the float's shortest decimal text, so 2.675f rounds
        // to 2.68 and not by its binary value of 2.6749999….
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 保留 scale 位小数的文本，例如 formatFloat(3.46f, 1) 得到 "3.5"
     */
    public static String formatFloat(float value, int scale) {
        // toPlainString keeps trailing zeros and never uses exponent form, so formatFloat(3f, 2)
        // gives "3.00".
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * url 中某个查询参数的值，没有时为 null
     */
    public static String getQueryParameter(String url, String key) {
        if (url == null)
            return null;
        // Uri.getQueryParameter decodes the value and returns null when the key is absent.
        return Uri.parse(url).getQueryParameter(key);
    }

    /**
     * 应用在应用商店中的页面
     */
    public static String getRateUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context, such as the application, start the viewer. If no
        // app can handle the URL, ActivityNotFoundException reaches the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
