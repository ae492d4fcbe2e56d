/*
 * Glide target that writes a loaded bitmap into the message image slot of one notification's
 * RemoteViews; it only changes the views and never posts the notification itself.
 */
package com.tellevel.kivi.notification;

import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.bumptech.glide.request.target.SimpleTarget;
import com.tellevel.kivi.R;

class ImageLoadTarget extends SimpleTarget<Bitmap> {
  final MessageNotifier owner;
  final RemoteViews views;

  ImageLoadTarget(MessageNotifier owner, RemoteViews views) {
    this.owner = owner;
    this.views = views;
  }

  @Override public void onResourceReady(Bitmap resource,
      com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
    if (null != resource) {
      views.setImageViewBitmap(R.id.ivMessageImage, resource);
    }
  }
}
