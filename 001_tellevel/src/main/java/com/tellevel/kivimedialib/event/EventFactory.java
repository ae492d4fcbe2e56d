/*
 * Singleton that builds analytics Events for the media compose flow. Each event is named by a
 * ComposeEvents constant, and the result and share events also carry properties. Each call returns
 * a new Event, and nothing here sends it.
 */
package com.tellevel.kivimedialib.event;

import com.tellevel.analytics.event.Event;
import com.tellevel.heroescapelib.report.ReportBuilder;

public class EventFactory {
    /**
     * Created once when the class loads. The private constructor keeps it the only instance.
     */
    private static EventFactory instance = new EventFactory();

    private EventFactory() {
    }

    public static EventFactory getInstance() {
        return instance;
    }

    public Event mediaEdit() {
        // 	点击编辑按钮
        Event event = new Event();
        event.setName(EventConstants.ComposeEvents.MEDIA_EDIT);
        return event;
    }

    public Event enterMediaCompose() {
        Event event = new Event();
        event.setName(EventConstants.ComposeEvents.ENTER_MEDIA_COMPOSE);
        return event;
    }

    public Event mediaComposeNext() {
        Event event = new Event();
        event.setName(EventConstants.ComposeEvents.MEDIA_COMPOSE_NEXT);
        return event;
    }

    /**
     * result is stored as the "success" or "failure" ShareConstants value. time holds duration as
     * formatted by ReportBuilder's formatTimeRange.
     */
    public Event mediaComposeResult(boolean success, long duration) {
        // 	合成作品的结果
        Event event = new Event();
        event.setName(EventConstants.ComposeEvents.MEDIA_COMPOSE_RESULT);
        event.putProperty(EventConstants.EventParams.RESULT, success ? EventConstants.ShareConstants.SUCCESS : EventConstants.ShareConstants.FAILURE);
        event.putProperty(EventConstants.EventParams.TIME, ReportBuilder.getInstance().formatTimeRange(duration));
        return event;
    }

    /**
     * str is stored as the platform property as given, for example ShareConstants.INSTAGRAM.
     */
    public Event mediaComposeShare(String str) {
        // 	点击分享
        Event event = new Event();
        event.setName(EventConstants.ComposeEvents.MEDIA_COMPOSE_SHARE);
        event.putProperty(EventConstants.EventParams.PLATFORM, str);
        return event;
    }
}
