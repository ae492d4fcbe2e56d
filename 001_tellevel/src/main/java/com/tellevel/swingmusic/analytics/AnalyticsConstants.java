/*
 * Holds the string keys shared by the analytics code: event names, the property names those events
 * carry, and feedback issue codes that callers pass in as the main issue. The string values are
 * what gets reported, so renaming a constant changes nothing sent, but changing its text changes
 * the reported data.
 */
package com.tellevel.swingmusic.analytics;

public class AnalyticsConstants {

    /**
     * Property keys for events. They are package-private, so only classes in this package, such as
     * the event factory, can read them.
     */
    interface EventParam{
        String MUSIC_ID = "music_id";
        String KEY_WORDS = "key_words";
        String NETWORK_USAGE = "network_usage";
        String IS_EXTRACT_SUCCESS = "is_extract_success";
        String EXTRACT_TIME = "extract_time";
        String MUSIC_SEARCH_TIME = "music_search_time";
        String MUSIC_SEARCH_SUCCESS = "music_search_success";
        String MUSIC_LEAVE_WITHOUT_RESULT = "music_leave_without_result";
        String MUSIC_DOWNLOAD_RESULT = "music_download_result";
        String PLATFORM = "platform";
        String RESULT = "result";
        String MAIN_ISSUE = "main_issue";
        String ADDITIONAL_CONTENT = "additional_content";
    }

    /**
     * Event names passed to Event.setName. They are also package-private.
     */
    interface EventName{
        String MUSIC_EXTRACT_INFO = "music_extract_info";
        String MUSIC_SEARCH = "music_search";
        String MUSIC_DOWNLOAD = "music_download";
        String MUSIC_DOWNLOAD_SHARE = "music_download_share";
        String MUSIC_DOWNLOAD_URL_403 = "music_download_url_403";
        String MUSIC_USAGE = "music_usage";
        String FEED_BACK = "feed_back";
        String DO_NOT_LIKE_FB_LOGIN = "do_not_like_fb_login";

        String MEDIA_EDIT = "media_edit";
    }

    /**
     * Public, so code outside the package can pass one of these codes to feedbackEvent as the main
     * issue.
     */
    public interface FeedbackIssue{
        String FREQUENT_CRASHES = "frequent_crashes";
        String MANY_MUSICS_CANNOT_PLAY = "many_musics_cannot_play";
        String DOWNLOAD_EXCEPTION = "download_exception";
        String DONOT_LIKE_MUSICS_PROVIDED = "donot_like_musics_provided";
        String UI_DISCOMFORT = "ui_discomfort";
        String HIGH_POWER_CONSUMPTION = "high_power_consumption";
        String OTHERS = "others";
    }

}
