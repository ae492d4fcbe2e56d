/*
 * Receives the loaded base configuration and handles its two parts independently. The custom
 * extractor config goes straight to CustomExtractorManager, and the update info reaches
 * UpdateChecker two seconds later on the main handler through DelayedUpdateTask. A missing part is
 * logged and skipped without affecting the other.
 */
package com.tellevel.kivi.update;

import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivi.core.CustomExtractorManager;
import com.tellevel.kivi.pojo.config.BaseConfiguration;

class ConfigLoadCallback implements Callback {
  final UpdateChecker owner;

  ConfigLoadCallback(UpdateChecker owner) {
    this.owner = owner;
  }

  @Override
  public void onSuccess(Object data, String[] params) {
    handleConfiguration((BaseConfiguration) data, params);
  }

  public void handleConfiguration(BaseConfiguration baseConfiguration, String... params) {
    if (baseConfiguration == null) {
      Logger.warn(UpdateChecker.TAG, "baseConfiguration is null!!");
      return;
    }

    if (baseConfiguration.getCustomExtractorConfig() != null) {
      // Exceptions from the extractor check are caught here so the update-info step below still
      // runs.
      try {
        CustomExtractorManager.getInstance()
            .checkForUpdate(baseConfiguration.getCustomExtractorConfig());
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      Logger.warn(UpdateChecker.TAG, "customExtractorConfig in baseConfiguration is null!!");
    }

    if (baseConfiguration.getUpdateInfo() != null) {
      AppExecutor.getInstance().getMainHandler()
          .postDelayed(new DelayedUpdateTask(this, baseConfiguration), 2000);
    } else {
      Logger.warn(UpdateChecker.TAG, "updateInfo in baseConfiguration is null!!");
    }
  }

  @Override
  public void onFailure(String errMsg, int errCode) {
    // Load failures are only logged; no retry is scheduled.
    Logger.warn(UpdateChecker.TAG, "code:" + errCode + " errMsg:" + errMsg);
  }
}
