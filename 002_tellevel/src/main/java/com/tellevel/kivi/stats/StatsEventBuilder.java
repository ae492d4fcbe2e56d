/*
 * Builds analytics Event objects for extraction, download, share, search, feedback and login
 * reports. Each event is named from StatsKeys.EventNames, and its properties are keyed by
 * StatsKeys.ParamKeys. Property values are strings: booleans go through String.valueOf, and
 * durations in milliseconds are converted to seconds and then passed to
 * ReportBuilder.formatTimeRange. The builder holds no fields besides its shared instance.
 */
package com.tellevel.kivi.stats;

import com.tellevel.analytics.event.Event;
import com.tellevel.heroescapelib.report.ReportBuilder;

public class StatsEventBuilder {
    private static StatsEventBuilder sInstance = new StatsEventBuilder();
    public static StatsEventBuilder getInstance() {
        return sInstance;
    }

    private StatsEventBuilder() {
    }

    public Event buildExtractInfoEvent(String id, boolean isSuccess, long time) {
        Event event = new Event();
        event.setName(StatsKeys.EventNames.MUSIC_EXTRACT_INFO);
        event.putProperty(StatsKeys.ParamKeys.MUSIC_ID, id);
        event.putProperty(StatsKeys.ParamKeys.IS_EXTRACT_SUCCESS, String.valueOf(isSuccess));
        // time is in milliseconds, so 2500 becomes 2.5 seconds before formatTimeRange turns it
        // into its label.
        event.putProperty(StatsKeys.ParamKeys.EXTRACT_TIME, String.valueOf(ReportBuilder.getInstance().formatTimeRange(time / 1000.0F)));
        return event;
    }

    public Event buildDownloadEvent(String id, boolean isSuccess) {
        Event event = new Event();
        event.setName(StatsKeys.EventNames.MUSIC_DOWNLOAD);
        event.putProperty(StatsKeys.ParamKeys.MUSIC_ID, id);
        event.putProperty(StatsKeys.ParamKeys.MUSIC_DOWNLOAD_RESULT, String.valueOf(isSuccess));
        return event;
    }

    public Event musicDownloadShareEvent(String platform, String result) {
        Event event = new Event();
        event.setName(StatsKeys.EventNames.MUSIC_DOWNLOAD_SHARE);
        event.putProperty(StatsKeys.ParamKeys.PLATFORM, platform);
        event.putProperty(StatsKeys.ParamKeys.RESULT, result);
        return event;
    }

    /**
     * Carries only the event name, with no properties.
     */
    public Event buildDownload403Event() {
        Event event = new Event();
        event.setName(StatsKeys.EventNames.MUSIC_DOWNLOAD_URL_403);
        return event;
    }

    public Event buildSearchEvent(String keyWords, long searchTime, String searchSuccess, boolean leaveWithoutResult) {
        Event event = new Event();
        event.setName(StatsKeys.EventNames.MUSIC_SEARCH);
        // A null keyword is recorded as an empty string; other builders pass their arguments to
        // putProperty unchanged.
        event.putProperty(StatsKeys.ParamKeys.KEY_WORDS, keyWords==null ? "" : keyWords);
        event.putProperty(StatsKeys.ParamKeys.MUSIC_SEARCH_TIME, ReportBuilder.getInstance().formatTimeRange(searchTime / 1000.0F));
        // String.valueOf turns a null searchSuccess into the text null instead of failing.
        event.putProperty(StatsKeys.ParamKeys.MUSIC_SEARCH_SUCCESS, String.valueOf(searchSuccess));
        event.putProperty(StatsKeys.ParamKeys.MUSIC_LEAVE_WITHOUT_RESULT, String.valueOf(leaveWithoutResult));
        return event;
    }

    public Event buildFeedbackEvent(String mainIssue, String additionalContent) {
        Event event = new Event();
        event.setName(StatsKeys.EventNames.FEED_BACK);
        event.putProperty(StatsKeys.ParamKeys.MAIN_ISSUE, mainIssue);
        event.putProperty(StatsKeys.ParamKeys.ADDITIONAL_CONTENT, additionalContent);
        return event;
    }

    public Event buildFbLoginEvent() {
        Event event = new Event();
        event.setName(StatsKeys.EventNames.DO_NOT_LIKE_FB_LOGIN);
        return event;
    }
}
