/*
 * Carries the app update notice: a status from VersionStatus, a tips message, a download address,
 * a version code and the minimum gap between repeated tips. needTips uses that gap to decide
 * whether a tip is due again.
 */
package com.tellevel.kivi.pojo.config;

import com.tellevel.heroescapelib.pojo.HttpPojo;

public class UpdateInfo extends HttpPojo {
    /**
     * Values for currentVersionStatus; the setter accepts any int, so the field can hold a value
     * outside these three.
     */
    public interface VersionStatus {
        int NEWEST_VERSION = 0;
        int TIPS_SOMETIMES = 1;
        int FORCE_UPDATE = 2;
    }

    private String tipsMessage;
    private int currentVersionStatus;
    private long tipsTimeInterval;
    private String apkDownloadUrl;
    private int versionCode;

    public String getTipsMessage() {
        return tipsMessage;
    }

    public void setTipsMessage(String tipsMessage) {
        this.tipsMessage = tipsMessage;
    }

    public int getCurrentVersionStatus() {
        return currentVersionStatus;
    }

    public void setCurrentVersionStatus(int currentVersionStatus) {
        this.currentVersionStatus = currentVersionStatus;
    }

    public long getTipsTimeInterval() {
        return tipsTimeInterval;
    }

    public void setTipsTimeInterval(long tipsTimeInterval) {
        this.tipsTimeInterval = tipsTimeInterval;
    }

    public String getApkDownloadUrl() {
        return apkDownloadUrl;
    }

    public void setApkDownloadUrl(String apkDownloadUrl) {
        this.apkDownloadUrl = apkDownloadUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Compares against System.currentTimeMillis, so lastTipsTime and tipsTimeInterval are both
     * milliseconds. The test is strict: with an interval of 60000, a tip shown 60000 ms ago gives
     * false and one shown 60001 ms ago gives true.
     */
    public boolean needTips(long lastTipsTime) {
        return System.currentTimeMillis() - lastTipsTime > tipsTimeInterval;
    }
}
