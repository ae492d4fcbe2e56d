/*
 * Formats millisecond durations as clock text and turns "GMT±hh:mm" time zone short names into
 * "GMT" followed by a signed whole number of hours.
 */
package com.tellevel.heroescapelib.device;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * Group 1 is the sign, group 2 is one or two hour digits, and group 3 is optional minutes with
     * or without a colon. The pattern is anchored, so the whole name must match.
     */
    private static final Pattern GMT_PATTERN = Pattern.compile("^GMT([+-])(\\d{1,2})(?::?(\\d{2}))?$");

    /**
     * 毫秒时长的显示文本，例如 185000 得到 "03:05"，3725000 得到 "1:02:05"
     */
    public static String formatDuration(long millis) {
        // Integer division drops the leftover milliseconds, so 185999 also gives "03:05". Hours
        // have no upper bound, so 360000000 gives "100:00:00".
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0)
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * 把 "GMT+08:00" 这样的时区简称变成时区代码 "GMT8"（"GMT-05:00" 得到 "GMT-5"，"GMT" 得到 "GMT0"），
     * 不是这种格式时返回空串
     */
    public static String codeForGmt(String shortName) {
        // The constant's equals is called before the null check, so a null name simply falls
        // through to the "" case.
        if ("GMT".equals(shortName) || "UTC".equals(shortName))
            return codeForOffset(0);
        if (shortName == null)
            return "";
        Matcher matcher = GMT_PATTERN.matcher(shortName);
        if (!matcher.matches())
            return "";
        // Group 2 holds at most two digits, so parseInt cannot overflow. "GMT+8" gives "GMT8" and
        // "GMT-0530" gives "GMT-5", because only the hour group is used.
        int hours = Integer.parseInt(matcher.group(2));
        return codeForOffset("-".equals(matcher.group(1)) ? -hours : hours);
    }

    /**
     * 与 GMT 相差的整点小时数对应的时区代码，例如 8 得到 "GMT8"，-5 得到 "GMT-5"
     */
    public static String codeForOffset(int hours) {
        // Plain int concatenation prints a minus sign but no plus, so 8 becomes "GMT8".
        return "GMT" + hours;
    }
}
