/*
 * Holds remote configuration as one HttpPojo: the download extraction engine settings and the
 * version update information. Each is a plain getter and setter pair with no checks, so either
 * value may be null.
 */
package com.tellevel.swingmusic.pojo.config;

import com.tellevel.heroescapelib.pojo.HttpPojo;

public class BaseConfiguration extends HttpPojo{
    //下载解析引擎配置
    private CustomExtractorConfig customExtractorConfig;
    // 版本更新信息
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
