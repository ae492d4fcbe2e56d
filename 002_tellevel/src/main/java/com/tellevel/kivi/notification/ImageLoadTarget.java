package com.tellevel.kivi.notification;

import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.bumptech.glide.request.b.j;
import com.tellevel.kivi.R;

class ImageLoadTarget extends j<Bitmap> {
  final MessageNotifier owner;
  final RemoteViews views;

  ImageLoadTarget(MessageNotifier owner, RemoteViews views) {
    this.owner = owner;
    this.views = views;
  }

  @Override public void a(Bitmap resource,
      com.bumptech.glide.request.a.c<? super Bitmap> transition) {
    if (null != resource) {
      views.setImageViewBitmap(R.id.ivMessageImage, resource);
    }
  }
}
