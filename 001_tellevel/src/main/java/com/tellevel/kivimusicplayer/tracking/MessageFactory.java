/*
 * Builds analytics Event objects from music and playlist data, naming each with an
 * EventConstants.MessageTypes value and filling properties under ParamKeys keys. One eager
 * instance serves all callers, and the methods keep no state between calls.
 */
package com.tellevel.kivimusicplayer.tracking;

import com.tellevel.analytics.event.Event;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;

public class MessageFactory {

    private static MessageFactory INSTANCE = new MessageFactory();

    public static MessageFactory getInstance() {
        return INSTANCE;
    }


    private MessageFactory() {

    }


    public Event createPlayExceptionMessage(String musicPath, String what, String extra) {
        Event event = new Event();

        event.setName(EventConstants.MessageTypes.PLAY_EXCEPTION);
        event.putProperty(EventConstants.ParamKeys.WHAT, what);
        event.putProperty(EventConstants.ParamKeys.EXTRA, extra);
        event.putProperty(EventConstants.ParamKeys.MUSIC_PATH, musicPath);

        return event;
    }

    public Event createDownloadMessage(long constTime) {
        Event event = new Event();

        event.setName(EventConstants.MessageTypes.DOWNLOAD_FOR_PLAY);

        // constTime is divided by 1000 as a float and turned into text, so 1500 gives "1.5" and
        // 2000 gives "2.0".
        event.putProperty(EventConstants.ParamKeys.CONST_TIME, constTime / ((float) 1000) + "");

        return event;
    }

    public Event createLyricsErrorMessage(Music music) {
        Event event = new Event();
        event.setName(EventConstants.MessageTypes.LYRICS_ERROR_REPORT);

        // music_id carries getId() while video_id carries getMusicId(), both as strings.
        event.putProperty(EventConstants.ParamKeys.MUSIC_ID, String.valueOf(music.getId()));
        event.putProperty(EventConstants.ParamKeys.VIDEO_ID, String.valueOf(music.getMusicId()));

        return event;
    }

    public Event createAddPlaylistMessage(PlayList playList) {
        // A null playlist returns null instead of an event, so callers must check before sending.
        if (playList == null) {
            return null;
        }

        Event event = new Event();
        event.setName(EventConstants.MessageTypes.ADD_NEW_PLAYLIST);

        event.putProperty(EventConstants.ParamKeys.PLAYLIST_NAME, playList.getName());

        return event;
    }

    /**
     * Only the event name is set; the playlist is checked for null but adds no property.
     */
    public Event createInsertPlaylistMessage(PlayList playList) {
        if (playList == null) {
            return null;
        }

        Event event = new Event();
        event.setName(EventConstants.MessageTypes.INSERT_MUSIC_INTO_PLAYLIST);

        return event;
    }
}
