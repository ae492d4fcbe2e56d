/*
 * Groups two configuration parts, the custom extractor settings and the update information, in one
 * HttpPojo. Each has a plain getter and setter with no checks, so either may be null.
 */
package com.tellevel.kivi.pojo.config;

import com.tellevel.heroescapelib.pojo.HttpPojo;

public class BaseConfiguration extends HttpPojo {
    private CustomExtractorConfig customExtractorConfig;
    private UpdateInfo updateInfo;

    public CustomExtractorConfig getCustomExtractorConfig() {
        return customExtractorConfig;
    }

    public void setCustomExtractorConfig(CustomExtractorConfig customExtractorConfig) {
        this.customExtractorConfig = customExtractorConfig;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }
}
