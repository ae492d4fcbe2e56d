/*
 * Holds the event names and property key strings that ReportBuilder puts on events; both nested
 * interfaces are package-private.
 */
package com.tellevel.heroescapelib.report;

public class ReportKeys {
    interface RequestKeys {
        String infoKey = "info";
        //Http请求URL
        String URL = "url";
        String TIME = "request_time";
        String INFO = "request_info";
        String SUCCESS = "request_success";
    }

    interface HttpKeys {
        String HTTP_INFO = "http_request_info";
        String crashReportType = "bug_crash_report";
    }

}
