/*
 * Turns a trending push message into a preloaded playlist and a delayed custom notification that
 * opens the trending screen. onMessage checks the trending opt-out, parses the message's extra
 * JSON into a Trending, clears the file cache, then loads the playlist's music. Only when that
 * load succeeds is the Trending saved and the notification posted on the main thread.
 * showNotification builds small and big RemoteViews from the message text and image and notifies
 * after five seconds.
 */
package com.tellevel.swingmusic.message;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alibaba.fastjson.JSON;
import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.report.ReportBuilder;
import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.FileCacheDataSource;
import com.tellevel.heroescapelib.datasource.OrmDao;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.messagerbird.settings.MessageSettings;
import com.tellevel.messagerbird.listener.MessageListener;
import com.tellevel.messagerbird.model.Message;
import com.tellevel.kivi.KiviApplication;
import com.tellevel.swingmusic.MainActivity;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.TrendingStore;
import com.tellevel.swingmusic.manager.TrendingManager;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.pojo.Trending;
import com.tellevel.kivi.prefs.MessagePrefs;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TrendingMessageHandler implements MessageListener {
    private static final String TAG = TrendingMessageHandler.class.getSimpleName();

    static String getTag(){
        return TAG;
    }

    @Override
    public void onMessage(final Message message) {
        // This trending-specific opt-out is checked in addition to the global one in
        // MessageReceiver when the message arrives through it.
        if(!MessagePrefs.getTrendingMessageReceive(KiviApplication.getInstance())){
            Logger.warn(TAG,"User disabled trending message receive");
            return;
        }
        String extraJson = message.getExtraJson();
        if (TextUtils.isEmpty(extraJson)) {
            Logger.error(TAG,"extraJson is null");
            return;
        }
        // An empty extra string is rejected above. A null parse result stops handling here, before
        // any cache or network work.
        final Trending trending = JSON.parseObject(extraJson, Trending.class);
        if(trending == null){
            Logger.error(TAG,"cant not parse trending froom extraJson");
            return;
        }

        // Reset the file cache, reporting any failure
        if (FileCacheDataSource.deleteCache()) {
            try {
                FileCacheDataSource.refreshCacheSize(AppContext.getInstance().context);
            } catch (Exception e) {
                e.printStackTrace();
                EventTracker.report(ReportBuilder.getInstance().build(e.getMessage()));
            }
        }

        final OrmDao dao = new OrmDao();
        Logger.debug(TAG,"start to load trending musics and cache to local...");

        // Nothing is saved or shown unless the playlist music loads; on failure only an error is
        // logged. Posting to the main handler runs showNotification on the main thread whichever
        // thread delivers this callback.
        TrendingManager.getInstance().loadPlaylistMusic(trending.getPlaylistId(), new Callback<List<KiviMusic>>() {
            @Override
            public void onSuccess(List<KiviMusic> musicList, String... flags) {
                Logger.debug(TrendingMessageHandler.getTag(),"load trending musics success");
                saveTrending(trending);
                AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showNotification(message,trending);
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                Logger.error(TrendingMessageHandler.getTag(),"update trending fail!!!");
            }
        },dao,true);
    }

    /**
     * Looks up a stored row with the same id and writes based on that result asynchronously. The
     * store's write callbacks are null and a lookup failure is ignored, so the caller never learns
     * whether the save worked.
     */
    private void saveTrending(final Trending trending){
        Logger.debug(TAG,"save to db");
        final TrendingStore store = new TrendingStore();
        QueryParams params = new QueryParams();
        params.addWhere("id",trending.getId());
        store.queryList(new Callback<Trending>() {
            @Override
            public void onSuccess(Trending currentOne, String... flags) {
                if(currentOne != null){
                    store.delete(trending,null);
                }else{
                    store.insert(trending,null);
                }
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {

            }
        },params, Trending.class);

    }

    /**
     * Uses channel "message_notify", which is created on Android 8 and later before notifying,
     * because those versions need the channel to exist. A tap opens MainActivity with CLEAR_TOP
     * and a bundle carrying toTrending and the serialized Trending.
     */
    private void showNotification(Message message2 ,Trending trending){
        Logger.debug(TAG,"show notification");
        Context context = KiviApplication.getInstance();

        Intent homeIntent = new Intent(context, MainActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putBoolean("toTrending",true);
        bundle.putSerializable("trending",trending);
        homeIntent.putExtras(bundle);
        // Request code 0 with FLAG_ONE_SHOT makes this pending intent usable only once.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, homeIntent, PendingIntent.FLAG_ONE_SHOT);

        final NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context,
                        "message_notify")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setCustomContentView(buildSmallView(message2))
                        .setCustomBigContentView(buildBigView(message2))
                        .setAutoCancel(true)
                        .setContentIntent(pIntent);

        if (MessageSettings.getInstance().isSoundEnabled()) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        if (MessageSettings.getInstance().isVibrationEnabled()) {
            // Values alternate off and on durations in milliseconds, starting with a delay: wait
            // 0, vibrate 100, pause 1000, vibrate 300, and so on.
            builder.setVibrate(new long[]{0, 100, 1000,
                    300, 200, 100, 500, 200, 100});
        }

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("message_notify", "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (MessageSettings.getInstance().isVibrationEnabled()) {
                mChannel.enableVibration(true);
            }
            notificationManager.createNotificationChannel(mChannel);
        }

        // The notification is built five seconds later, giving the image that fillViews loads
        // asynchronously into the same RemoteViews objects time to arrive. An image arriving after
        // that is not included. Id 0 means each new notification replaces the previous one.
        AppExecutor.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notificationManager.notify(0, builder.build());


            }
        }, 5000);
    }

    /**
     * Both builders create a new RemoteViews from their layout on every call and fill it with the
     * same fields. They differ only in using the collapsed or the expanded layout.
     */
    private RemoteViews buildSmallView(Message message){

        RemoteViews remoteViews = null;

        if (remoteViews == null) {
            Context context = KiviApplication.getInstance();
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.remote_view_message_small);
            applyStyle(remoteViews);
        }

        fillViews(remoteViews,message);

        return remoteViews;
    }

    private RemoteViews buildBigView(Message message) {

        RemoteViews remoteViews = null;

        if (remoteViews == null) {
            Context context = KiviApplication.getInstance();
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.remote_view_message);
            applyStyle(remoteViews);
        }

        fillViews(remoteViews,message);

        return remoteViews;
    }

    private void applyStyle(final RemoteViews remoteViews) {

    }

    /**
     * Title and content are URL-decoded, so "Top%2010+Hits" shows as "Top 10 Hits". If decoding
     * throws the encoding exception, the remaining text fields, including the time, stay unset.
     * The time is taken when the views are built and formatted as month/day and 24-hour
     * hour:minute.
     */
    private void fillViews(final RemoteViews remoteViews,Message message) {
        try {
            remoteViews.setTextViewText(R.id.tvMessageTitle,
                    URLDecoder.decode(message.getTitle(), "utf8"));

            String content = URLDecoder.decode(message.getContent(), "utf8");
            remoteViews.setTextViewText(R.id.tvMessageContent,
                    content);

            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm");
            Date curDate = new Date(System.currentTimeMillis());
            String sDate = formatter.format(curDate);
            remoteViews.setTextViewText(R.id.tvNotifyTime,
                    sDate);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Glide loads the image as a bitmap in the background and writes it into the views when
        // ready. A null bitmap leaves the image view unchanged.
        Glide.with(AppContext.getInstance().context).load(message.getImageUrl()).asBitmap()
                .into(new SimpleTarget<Bitmap>()
        {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if(null != resource) {
                        remoteViews.setImageViewBitmap(R.id.ivMessageImage, resource);
                    }
            }
        });
    }

}
