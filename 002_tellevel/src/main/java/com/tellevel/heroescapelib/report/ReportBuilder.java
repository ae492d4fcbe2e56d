/*
 * Builds analytics events for HTTP requests. buildHttpRequest names the event http_request_info
 * and stores the URL, the result text, the success flag as the string "true" or "false", and the
 * duration as a half-second bucket from formatTimeRange. The response listeners here hand the
 * finished event to EventTracker.
 */
package com.tellevel.heroescapelib.report;

import com.tellevel.analytics.event.Event;

/**
 * Creates reporting events.
 */
public class ReportBuilder {
    private  static ReportBuilder getInstance=new ReportBuilder();

    private ReportBuilder(){}

    public static ReportBuilder getInstance() {
        return getInstance;
    }

    public Event buildHttpRequest(String url,long requestTime,boolean requestSuccess,String result){
        Event event=new Event();
        event.setName(ReportKeys.HttpKeys.HTTP_INFO);
        event.putProperty(ReportKeys.RequestKeys.URL,url);
        // Converts milliseconds to seconds as a float, so 1234 ms becomes 1.234 s and the bucket
        // "[1.0,1.5]".
        event.putProperty(ReportKeys.RequestKeys.TIME,formatTimeRange(requestTime/1000f));
        event.putProperty(ReportKeys.RequestKeys.INFO,result);
        event.putProperty(ReportKeys.RequestKeys.SUCCESS,String.valueOf(requestSuccess));
        return event;
    }

    // Maps a duration in seconds to its reporting bucket
    public  String formatTimeRange(float time){
        String grade;
        // Each upper bound is exclusive: 0.5 s lands in "[0.5,1.0]", 3.99 s in "[3.5,4.0]", 4 s or
        // more in the last bucket, and negative times in the first.
        if(time < 0.5){
            grade="[0,0.5]";
        }else if (time<1.0){
            grade="[0.5,1.0]";
        }else if (time<1.5){
            grade="[1.0,1.5]";
        }else if (time<2f){
            grade="[1.5,2.0]";
        }else if (time<2.5){
            grade="[2.0,2.5]";
        }else if (time<3){
            grade="[2.5,3.0]";
        }else if (time<3.5){
            grade="[3.0,3.5]";
        }else if (time<4){
            grade="[3.5,4.0]";
        }else {
            grade="[4.0,Infinite)";
        }
        return grade;
    }
}
