package com.tellevel.kivi;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.kivi.endpoints.ApiUrls;
import com.tellevel.kivi.notification.MessageNotifier;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.ui.activity.CommentActivity;
import com.tellevel.kivi.ui.activity.DownloadRequestListener;
import com.tellevel.kivimusicplayer.MusicPlayerConfig;
import com.tellevel.messagerbird.MessageBird;
import com.tellevel.swingmusic.ui.activity.MediaComposeActivity;

/**
 * The application. On start it starts the Facebook SDK (login and share need it), gives the
 * libraries the app context (which also sets up the file downloader), the main activity that their notifications open, the activities the player opens by
 * name and the pretreatment that fetches stream URLs for played music; it creates the favourite
 * playlist on the first start and hands push messages to MessageNotifier. initialized is true from
 * start-up until the launch screen has taken the launch-ad path once.
 */
public class KiviApplication extends Application {

    private static KiviApplication instance;

    private boolean initialized;

    public static KiviApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FacebookSdk.sdkInitialize(this);
        AppContext.getInstance().setContext(this);
        AppContext.getInstance().setActivityClass(MainActivity.class);
        MusicPlayerConfig.init(this, MainActivity.class);
        MusicPlayerConfig.registerClass("CommentActivity", CommentActivity.class);
        MusicPlayerConfig.registerClass("MediaComposeActivity", MediaComposeActivity.class);
        MusicPlayerConfig.setPretreatHandle(new KiviMusic());
        MessageBird.getInstance().setUserTokenUploadUrl(ApiUrls.KiviEndpoints.UPLOAD_PUSH_TOKEN_URL);
        MessageBird.getInstance().addListener(new MessageNotifier());
        // the player menu's download rows (event 20001) open the download chooser
        EventDispatcher.getInstance().addListener(new DownloadRequestListener());
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
