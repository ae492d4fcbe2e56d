/*
 * Process-wide event bus. Listeners register in a static set, and dispatchEvent offers each event
 * to them in turn until one returns true from onEvent. All three methods share the instance lock.
 */
package com.tellevel.heroescapelib.event;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class EventDispatcher {

    private static EventDispatcher instance = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return instance;
    }

    private EventDispatcher() {
    }

    /**
     * A HashSet has no defined order, so which listener receives an event first, and therefore
     * which one can consume it, is not fixed.
     */
    private static Set<EventListener> listeners = new HashSet<EventListener>();

    public synchronized void addListener(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public synchronized void dispatchEvent(int eventCode, long param1, long param2, Object data) {
        // Iterating over a copy lets a listener add or remove listeners from inside onEvent
        // without a ConcurrentModificationException. Such changes take effect from the next
        // dispatch.
        for (Iterator<EventListener> iterator = new HashSet<EventListener>(listeners).iterator(); iterator.hasNext(); ) {
            EventListener listener = iterator.next();
            // A true return consumes the event, and later listeners do not receive it.
            if (listener.onEvent(eventCode, param1, param2, data)) {
                break;
            }
        }
    }
}
