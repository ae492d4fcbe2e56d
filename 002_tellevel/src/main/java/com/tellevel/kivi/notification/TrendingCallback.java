/*
 * Callback for the trending reload started by MessageNotifier. Success shows the notification for
 * the stored message, whatever data it carries, and failure only logs an error. The data is cast
 * to List<Trending> but not otherwise used.
 */
package com.tellevel.kivi.notification;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.messagerbird.model.Message;
import com.tellevel.kivi.pojo.Trending;

import java.util.List;

class TrendingCallback implements Callback {
  final MessageNotifier owner;
  final Message msg;

  TrendingCallback(MessageNotifier owner, Message msg) {
    this.owner = owner;
    this.msg = msg;
  }

  @Override
  public void onSuccess(Object data, String[] params) {
    onTrendingLoaded((List<Trending>) data, params);
  }

  public void onTrendingLoaded(List<Trending> data, String... params) {
    Logger.debug(MessageNotifier.TAG, "update trending success,now show notification~");
    owner.showNotification(msg);
  }

  @Override
  public void onFailure(String errMsg, int errCode) {
    Logger.error(MessageNotifier.TAG, "update trending fail!!!");
  }
}
