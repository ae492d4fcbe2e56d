package com.tellevel.kivimusicplayer.player;

import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.tellevel.kivimusicplayer.R;

class NotificationArtTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final PlayerService service;
    final RemoteViews views;

    NotificationArtTarget(PlayerService service, RemoteViews views){
        this.service = service;
        this.views = views;
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
        // A null bitmap falls back to the default album image; either way the notification is
        // posted again with the changed views.
        if (resource == null) {
            views.setImageViewResource(R.id.image_view_album, R.drawable.defult_album);
        } else {
            views.setImageViewBitmap(R.id.image_view_album, resource);
        }
        service.repostNotification(views);
    }
}
