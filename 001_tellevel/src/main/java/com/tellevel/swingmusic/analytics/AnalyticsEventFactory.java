/*
 * Builds analytics Event objects for music extraction, search, download, sharing, feedback and the
 * Facebook login choice. Each event gets a fixed name from AnalyticsConstants and stores its
 * properties as strings. There is a single shared instance. Callers such as the download handler
 * build an event here and hand it to EventTracker.send; this class only assembles events and never
 * sends them.
 */
package com.tellevel.swingmusic.analytics;

import com.tellevel.analytics.event.Event;
import com.tellevel.heroescapelib.report.ReportBuilder;

public class AnalyticsEventFactory {
    private static AnalyticsEventFactory INSTANCE = new AnalyticsEventFactory();
    public static AnalyticsEventFactory getInstance() {
        return INSTANCE;
    }

    private AnalyticsEventFactory() {
    }

    public Event musicExtractEvent(String musicId, boolean success, long parseDuration){
        Event event = new Event();
        event.setName(AnalyticsConstants.EventName.MUSIC_EXTRACT_INFO);
        event.putProperty(AnalyticsConstants.EventParam.MUSIC_ID, musicId);
        event.putProperty(AnalyticsConstants.EventParam.IS_EXTRACT_SUCCESS, String.valueOf(success));
        // The duration is divided by 1000f before formatting, so a parseDuration of 2500 reaches
        // formatTimeRange as 2.5. The formatted result is then stored as a string.
        event.putProperty(AnalyticsConstants.EventParam.EXTRACT_TIME, String.valueOf(ReportBuilder.getInstance().formatTimeRange(parseDuration / 1000f)));
        return event;
    }

    public Event musicDownloadEvent(String musicId, boolean success){
        Event event = new Event();
        event.setName(AnalyticsConstants.EventName.MUSIC_DOWNLOAD);
        event.putProperty(AnalyticsConstants.EventParam.MUSIC_ID, musicId);

        event.putProperty(AnalyticsConstants.EventParam.MUSIC_DOWNLOAD_RESULT, String.valueOf(success));
        return event;
    }

    public Event musicDownloadShareEvent(String platform, String result){
        Event event = new Event();
        event.setName(AnalyticsConstants.EventName.MUSIC_DOWNLOAD_SHARE);
        event.putProperty(AnalyticsConstants.EventParam.PLATFORM, platform);

        event.putProperty(AnalyticsConstants.EventParam.RESULT, result);
        return event;
    }

    /**
     * Carries only a name and no properties. The download handler sends it when a failure message
     * mentions a 403 response code.
     */
    public Event downloadUrl403Event(){
        Event event = new Event();
        event.setName(AnalyticsConstants.EventName.MUSIC_DOWNLOAD_URL_403);
        return event;
    }

    /**
     * A null keywords value is stored as an empty string. isSuccess is already a string but still
     * goes through String.valueOf, so a null there is stored as the text "null".
     */
    public Event musicSearchEvent(String keywords, long duration, String isSuccess, boolean isCancel){
        Event event = new Event();
        event.setName(AnalyticsConstants.EventName.MUSIC_SEARCH);
        event.putProperty(AnalyticsConstants.EventParam.KEY_WORDS, keywords == null?"":keywords);
        // Uses the same division as the extract event, so a duration of 1200 is formatted from
        // 1.2.
        event.putProperty(AnalyticsConstants.EventParam.MUSIC_SEARCH_TIME, ReportBuilder.getInstance().formatTimeRange(duration / 1000f));
        event.putProperty(AnalyticsConstants.EventParam.MUSIC_SEARCH_SUCCESS, String.valueOf(isSuccess));
        event.putProperty(AnalyticsConstants.EventParam.MUSIC_LEAVE_WITHOUT_RESULT, String.valueOf(isCancel));
        return event;
    }

    public Event feedbackEvent(String main, String additional){
        Event event = new Event();
        event.setName(AnalyticsConstants.EventName.FEED_BACK);
        event.putProperty(AnalyticsConstants.EventParam.MAIN_ISSUE, main);
        event.putProperty(AnalyticsConstants.EventParam.ADDITIONAL_CONTENT, additional);
        return event;
    }

    public Event facebookLoginEvent(){
        Event event = new Event();
        event.setName(AnalyticsConstants.EventName.DO_NOT_LIKE_FB_LOGIN);
        return event;
    }
}
