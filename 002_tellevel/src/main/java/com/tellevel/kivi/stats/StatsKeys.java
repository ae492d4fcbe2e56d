/*
 * Holds the string constants used as analytics event names, property keys and feedback issue
 * codes. EventNames and ParamKeys are package-private, so only code in this package, such as
 * StatsEventBuilder, can read them. IssueKeys is public and usable from other packages. Changing a
 * value changes what gets reported, so earlier reports would no longer match new ones.
 */
package com.tellevel.kivi.stats;

public class StatsKeys {
    interface EventNames {
        String MUSIC_EXTRACT_INFO = "music_extract_info"; //解析url
        String MUSIC_SEARCH = "music_search";         //搜索
        String MUSIC_DOWNLOAD = "music_download";       //下载
        String MUSIC_DOWNLOAD_SHARE = "music_download_share";
        String MUSIC_DOWNLOAD_URL_403 = "music_download_url_403"; // 遇到403
        String MUSIC_USAGE = "music_usage";         //使用场景
        String FEED_BACK = "feed_back";            //用户反馈
        String DO_NOT_LIKE_FB_LOGIN = "do_not_like_fb_login";   //登录
    }

    interface ParamKeys {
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

    public interface IssueKeys {
        String FREQUENT_CRASHES = "frequent_crashes";
        String MANY_MUSICS_CANNOT_PLAY = "many_musics_cannot_play";
        String DOWNLOAD_EXCEPTION = "download_exception";
        String DONOT_LIKE_MUSICS_PROVIDED = "donot_like_musics_provided";
        String UI_DISCOMFORT = "ui_discomfort";
        String HIGH_POWER_CONSUMPTION = "high_power_consumption";
        String OTHERS = "others";
    }
}
