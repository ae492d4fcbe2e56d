package com.tellevel.kivi.pojo.config;

import com.tellevel.heroescapelib.pojo.HttpPojo;

/**
 * The custom extractor part of the app configuration: the newest extractor version the server
 * offers and where to download it.
 */
public class CustomExtractorConfig extends HttpPojo {
    private int newVersion;
    private String downloadUrl;

    public int getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(int newVersion) {
        this.newVersion = newVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
