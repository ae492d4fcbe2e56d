/*
 * Delivers push messages straight to the messaging service and reads back what the notification
 * manager was given. `receive` clears every notification, hands one message to a fresh service,
 * then idles the main looper until something is posted or 100 rounds have passed, and returns
 * whatever is posted under id 3, or null. The first test checks the small and big views, the sound
 * and vibration flags, that tapping starts MainActivity, and that a refreshed token reaches the
 * stub server. The second test flips the settings switches and expects no notification while
 * either is off, or when a message carries no readable data.
 */
package com.tellevel.kivi.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.tellevel.kivi.AppTestBase;
import com.tellevel.kivi.MainActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivi.ui.activity.MessageSettingActivity;
import com.tellevel.messagerbird.service.MBFirebaseInstanceIDService;
import com.tellevel.messagerbird.service.MBFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Push messages as the push service hands them over: the notification, the settings, the token. */
public class PushMessageTest extends AppTestBase {

    /**
     * The title and content are percent-encoded here, and the assertions expect them shown
     * decoded: "New%20charts" becomes "New charts".
     */
    static final String TRENDING = "{\"type\":0,\"title\":\"New%20charts\",\"content\":\"Top%20songs%20this%20week\","
            + "\"imageUrl\":\"http://cdn.example/img/trending1.png\",\"needAlert\":true}";

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by `receive` and the assertions; its shadow keeps the notifications that were posted.
     */
    final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Hands the message to the messaging service, then lets up to 20 s pass; returns what it notified. */
    Notification receive(RemoteMessage message) throws Exception {
        // Clearing first means a notification left over from an earlier call can't end the wait
        // below or be returned as this message's result.
        notifications.cancelAll();
        // `create()` runs the service's onCreate before the message is handed over, as the
        // platform would.
        Robolectric.buildService(MBFirebaseMessagingService.class).create().get().onMessageReceived(message);
        // At most 100 rounds of 200 ms give 20 s of looper time. The sleep lets work on other
        // threads move forward. A message that should show nothing runs all 100 rounds.
        for (int i = 0; i < 100 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // The shadow returns null when nothing was posted under id 3, and the null assertions in
        // the settings test depend on that.
        return shadowOf(notifications).getNotification(3);
    }

    /**
     * Only a data payload, with the JSON under the "message" key and no notification part.
     */
    static RemoteMessage data(String json) {
        return new RemoteMessage("/topics/timeZone_GMT0", Collections.singletonMap("message", json), null);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void trendingMessageIsNotifiedAndOpensMainAndTheTokenIsUploaded() throws Exception {
        launch();
        Notification shown = receive(data(TRENDING));
        assertNotNull(shown);
        // The RemoteViews are inflated with a null parent only to read their texts. The title is
        // in the small view and the content in the big one.
        View small = shown.contentView.apply(app, null);
        assertEquals("New charts", text(small, R.id.tvMessageTitle));
        assertEquals("Top songs this week", text(shown.bigContentView.apply(app, null), R.id.tvMessageContent));
        // An exact comparison, so any other default flag, such as lights, would fail the test.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, shown.defaults);

        // Firing the PendingIntent is recorded as a started activity on the application's shadow.
        shown.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        Robolectric.buildService(MBFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        String state = "";
        // Polls the stub's state up to 100 times, idling 100 ms before each read, until the token
        // appears in it.
        for (int i = 0; i < 100 && !state.contains(token); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/stub/state").openStream()) {
                state = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        assertTrue("the admin server got the token with its time zone: " + state,
                state.contains("\"token\":\"" + token + "\"") && state.contains("\"timeZone\":\"GMT"));
    }

    @Test
    public void messageSettingsSwitchWhatIsShown() throws Exception {
        MainActivity main = launch().get();
        // The settings screen is reached the way a user reaches it, through the left menu entry
        // and then the push-message row.
        main.findViewById(R.id.llLeftMenuSetting).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.rlPushMessage).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Other activities may have been started first, so the recorded starts are skipped until
        // the settings screen's intent comes up.
        while (!next.getComponent().getClassName().equals(MessageSettingActivity.class.getName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        // Built from the recorded intent, so whatever extras the menu passed arrive unchanged.
        MessageSettingActivity settings = Robolectric.buildActivity(MessageSettingActivity.class, next).setup().get();
        CheckBox all = settings.findViewById(R.id.cbAllMessage);
        CheckBox trending = settings.findViewById(R.id.cbTrendingMessage);
        // With a fresh install, both switches start checked.
        assertTrue(all.isChecked() && trending.isChecked());

        trending.performClick();
        assertNull("trending messages off", receive(data(TRENDING)));

        // Trending is turned back on before "all" goes off, so the null below comes from the "all"
        // switch alone.
        trending.performClick();
        all.performClick();
        assertFalse("the trending switch is locked while all messages are off", trending.isClickable());
        assertNull("all messages off", receive(data(TRENDING)));

        all.performClick();
        assertTrue(trending.isClickable());
        // The data map is null here, so there is no "message" entry to parse.
        assertNull("a message that can't be read shows nothing", receive(new RemoteMessage("/topics/x", null, null)));
        assertNull("a plain text notification shows nothing", receive(new RemoteMessage("/topics/x", null, new RemoteMessage.Notification("Hello"))));
        // Once both switches are back on, the same trending message is shown again.
        assertNotNull(receive(data(TRENDING)));
    }
}
