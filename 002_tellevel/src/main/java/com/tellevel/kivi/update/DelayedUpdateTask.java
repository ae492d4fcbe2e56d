/*
 * Runs on the main handler and passes the configuration's update info to
 * UpdateChecker.handleUpdateInfo, reading it from the configuration at run time.
 */
package com.tellevel.kivi.update;

import com.tellevel.kivi.pojo.config.BaseConfiguration;

class DelayedUpdateTask implements Runnable {
  final ConfigLoadCallback callback;
  final BaseConfiguration configuration;

  DelayedUpdateTask(ConfigLoadCallback callback, BaseConfiguration config) {
    this.callback = callback;
    this.configuration = config;
  }

  @Override
  public void run() {
    callback.owner.handleUpdateInfo(configuration.getUpdateInfo());
  }
}
