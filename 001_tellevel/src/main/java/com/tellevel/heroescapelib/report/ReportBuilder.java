/*
 * Builds analytics Event objects for HTTP request timing and for crashes, using the names and
 * property keys in ReportKeys. buildHttpRequest converts the request time from milliseconds to
 * seconds, and formatTimeRange turns that into a half-second bucket label.
 */
package com.tellevel.heroescapelib.report;

import com.tellevel.analytics.event.Event;

/**
 * 用于统计分析上报数据的建造类
 * <p>
 */
public class ReportBuilder {

    /**
     * One eager instance; the builder keeps no state between calls.
     */
    private static ReportBuilder instance = new ReportBuilder();

    public static ReportBuilder getInstance() {
        return instance;
    }

    private ReportBuilder() {

    }

    /**
     * 建造一个网络HTTP服务的请求信息上报对象
     *
     * @param url         请求资源的url
     * @param costTime    请求资源处理花费的毫秒数
     * @param isSucceed   请求是否成功
     * @param httpRequest 服务请求的请求块
     */
    public Event buildHttpRequest(String url, long costTime, boolean isSucceed, String httpRequest) {
        Event event = new Event();
        event.setName(ReportKeys.HttpKeys.HTTP_INFO);
        event.putProperty(ReportKeys.RequestKeys.URL, url);
        // Milliseconds to seconds, so 1200 becomes 1.2 and is reported as "[1.0,1.5]".
        float floatTime = costTime / 1000.0F;
        event.putProperty(ReportKeys.RequestKeys.TIME, formatTimeRange(floatTime));
        event.putProperty(ReportKeys.RequestKeys.INFO, httpRequest);
        // Stored as the string "true" or "false".
        event.putProperty(ReportKeys.RequestKeys.SUCCESS, String.valueOf(isSucceed));
        return event;
    }

    public Event buildCrashReport(String crashStack) {
        Event event = new Event();
        event.setName(ReportKeys.HttpKeys.crashReportType);
        event.putProperty(ReportKeys.RequestKeys.infoKey, crashStack);
        return event;
    }

    /**
     * 将float值转换成float范围类型的String
     * 0~0.5s,0.5~1s,1~1.5s,1.5s~2s,2s~2.5s,2.5s~3s,3~3.5s,3.5s~4s,4s~
     */
    public String formatTimeRange(float time) {
        // Each test excludes its upper bound, so exactly 0.5 falls in "[0.5,1.0]". Negative values
        // land in the first bucket, while 4 or more and NaN land in the last.
        if (time < 0.5)
            return "[0,0.5]";
        else if (time < 1)
            return "[0.5,1.0]";
        else if (time < 1.5)
            return "[1.0,1.5]";
        else if (time < 2)
            return "[1.5,2.0]";
        else if (time < 2.5)
            return "[2.0,2.5]";
        else if (time < 3)
            return "[2.5,3.0]";
        else if (time < 3.5)
            return "[3.0,3.5]";
        else if (time < 4)
            return "[3.5,4.0]";
        else
            return "[4.0,Infinite)";
    }

}
