/*
 * Builds analytics Event objects for three player occurrences through one eagerly created
 * instance. Each method names the event from Messages.ActionKeys, fills string properties keyed by
 * Messages.MessageKeys, and returns the event without sending it.
 */
package com.tellevel.kivimusicplayer.datasource;

import com.tellevel.analytics.event.Event;
import com.tellevel.kivimusicplayer.pojo.Music;

/**
 * 消息生成工厂，封装了所有消息的构建接口，供外部调用
 */
public class MessageFactory {

	private static MessageFactory INSTANCE = new MessageFactory();

	public static MessageFactory getInstance(){
		return INSTANCE;
	}

	private MessageFactory(){

	}

	public Event musicPlayException(String path, String what, String extra){
		Event event = new Event();
		event.setName(Messages.ActionKeys.MUSIC_PLAY_EXCEPTION);
		event.putProperty(Messages.MessageKeys.WHAT, what);
		event.putProperty(Messages.MessageKeys.EXTRA, extra);
		event.putProperty(Messages.MessageKeys.MUSIC_PATH, path);
		return event;
	}

    public Event musicDownloadForPlay(long lastTime) {
        Event event = new Event();
        event.setName(Messages.ActionKeys.MUSIC_DOWNLOAD_FOR_PLAY);
        // Divides in float arithmetic and then turns the result into text, so 2500 becomes "2.5"
        // and 0 becomes "0.0".
        event.putProperty(Messages.MessageKeys.CONST_TIME, String.valueOf(((float) lastTime / 1000)));
        return event;
    }

    public Event lyricsErrorReport(Music music) {
        Event event = new Event();
        event.setName(Messages.ActionKeys.LYRICS_ERROR_REPORT);
        // The music's getId value goes under music_id and its getMusicId value under video_id;
        // both are turned into strings, and a null music throws NullPointerException here.
        event.putProperty(Messages.MessageKeys.MUSIC_ID, String.valueOf(music.getId()));
        event.putProperty(Messages.MessageKeys.VIDEO_ID, String.valueOf(music.getMusicId()));
        return event;
    }
}
