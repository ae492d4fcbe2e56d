/*
 * Checks that an event dispatched by a task on the main handler reaches a consuming listener
 * exactly once, and that the listener receives nothing once it is removed.
 */
package com.tellevel.heroescapelib.event;

import static org.junit.Assert.assertEquals;

import com.tellevel.heroescapelib.core.AppExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    @Test
    public void eventPostedOnMainHandlerReachesListenerUntilOneConsumesIt() {
        final List<Integer> seen = new ArrayList<>();
        EventListener consumer = new EventListener() {
            @Override
            public boolean onEvent(int code, long param1, long param2, Object data) {
                seen.add(code);
                return true;
            }
        };
        EventDispatcher.getInstance().addListener(consumer);
        // The listener is registered twice, yet only one call is expected: either the dispatcher
        // keeps it once, or the first call's true return stops the rest.
        EventDispatcher.getInstance().addListener(consumer);
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                EventDispatcher.getInstance().dispatchEvent(6002, 1, 2, null);
            }
        });
        // Runs the posted task now, so the dispatch happens on the main looper before the listener
        // is removed.
        ShadowLooper.idleMainLooper();
        EventDispatcher.getInstance().removeListener(consumer);
        // This event is sent after removal, and the size check of one proves that code 6003 never
        // arrived.
        EventDispatcher.getInstance().dispatchEvent(6003, 0, 0, null);

        assertEquals(1, seen.size());
        assertEquals(6002, (int) seen.get(0));
    }
}
