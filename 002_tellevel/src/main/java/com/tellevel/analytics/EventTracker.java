/*
 * Sends one analytics event. It first logs the event, then passes its name and live property map
 * to MobclickAgent with the context from AppContext, which must be set up before the first send.
 */
package com.tellevel.analytics;

import com.tellevel.analytics.event.Event;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.device.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 * 发送统计事件：事件名和属性作为友盟自定义事件上报
 */
public class EventTracker {

    private static final String TAG = EventTracker.class.getSimpleName();

    private EventTracker() {
    }

    public static void send(Event event) {
        Logger.debug(TAG, "event:" + event.getName() + " " + event.getProperties());
        MobclickAgent.onEvent(AppContext.getInstance().getContext(), event.getName(), event.getProperties());
    }
}
