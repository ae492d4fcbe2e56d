/*
 * Holds the string constants used as event names and property keys. Both interfaces are
 * package-private, so only classes in the datasource package, such as MessageFactory, can refer to
 * them.
 */
package com.tellevel.kivimusicplayer.datasource;

/**
 * 消息定义，定义消息的基本结构，每一种消息的名称，以及每一条消息需要的必要参数
 */
public class Messages {

	interface MessageKeys{
		String WHAT = "what";
		String EXTRA = "extra";
		String MUSIC_PATH = "music_path";
        String CONST_TIME = "const_time";
        String MUSIC_ID = "music_id";
        String VIDEO_ID = "video_id";
	}
	
	/**
	 * 消息名称定义
	 */
	interface ActionKeys{
		String MUSIC_PLAY_EXCEPTION = "music_play_exception";
        String MUSIC_DOWNLOAD_FOR_PLAY = "music_download_for_play";
        String LYRICS_ERROR_REPORT = "lyrics_error_report";
	}
}
