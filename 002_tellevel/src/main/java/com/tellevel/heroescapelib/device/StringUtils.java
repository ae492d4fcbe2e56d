/*
 * String checks and conversions: emptiness through TextUtils, a test for non-blank text, UTF-8 URL
 * encoding and collapsing of whitespace.
 */
package com.tellevel.heroescapelib.device;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * 含有空白以外的字符
     */
    public static boolean hasText(String text) {
        // Unlike isNotEmpty, text made only of whitespace such as "  " gives false here.
        return text != null && text.trim().length() > 0;
    }

    public static String urlEncode(String text) {
        try {
            // URLEncoder does form encoding, so a space becomes "+" and not "%20". Every Java
            // platform must support UTF-8.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return text;
        }
    }

    /**
     * 去掉首尾空白，中间连续的空白合成一个空格
     */
    public static String normalize(String text) {
        if (text == null)
            return null;
        // For example, "  a \t\n b " gives "a b".
        return text.trim().replaceAll("\\s+", " ");
    }
}
