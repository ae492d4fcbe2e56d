/*
 * String constants for the analytics events that MessageFactory builds: ParamKeys name event
 * properties and MessageTypes name the events.
 */
package com.tellevel.kivimusicplayer.tracking;

public class EventConstants {

    /**
     * Both interfaces have no access modifier, so they are visible only inside the tracking
     * package.
     */
    interface ParamKeys {
        String WHAT = "what";
        String EXTRA = "extra";
        String MUSIC_PATH = "music_path";
        String CONST_TIME = "const_time";
        String MUSIC_ID = "music_id";
        String VIDEO_ID = "video_id";
        String PLAYLIST_NAME = "playlist_name";
    }

    interface MessageTypes {
        String PLAY_EXCEPTION = "music_play_exception";
        String DOWNLOAD_FOR_PLAY = "music_download_for_play";
        String LYRICS_ERROR_REPORT = "lyrics_error_report";
        String ADD_NEW_PLAYLIST = "add_new_play_list";
        String INSERT_MUSIC_INTO_PLAYLIST = "insert_music_into_playlist";
    }


}
