package com.tellevel.heroescapelib.report;

/**
 * Event and property names used when reporting requests.
 */
public class ReportKeys {
    /**
     * Property names for the HTTP report event, whose name is in HttpKeys.
     */
    interface RequestKeys{
        String URL="url";
        String TIME="request_time";
        String INFO="request_info";
        String SUCCESS="request_success";
    }
    interface HttpKeys {
        String HTTP_INFO = "http_request_info";
    }


}
