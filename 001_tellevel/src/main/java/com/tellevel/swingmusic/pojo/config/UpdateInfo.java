/*
 * Describes a version update notice: the message to show, a status from VersionStatus, the APK
 * download address, a version code, and the minimum gap between repeated prompts that needTips
 * checks.
 */
package com.tellevel.swingmusic.pojo.config;

import com.tellevel.heroescapelib.pojo.HttpPojo;

public class UpdateInfo extends HttpPojo {

    /**提示信息*/
    private String tipsMessage;

    /**版本标志*/
    private int currentVersionStatus;

    /**
     * Values for currentVersionStatus; that field is a plain int, so nothing stops other values
     * from being stored.
     */
    public interface VersionStatus{
        int NEWEST_VERSION = 0;
        //不强制更新，有时间间隔
        int TIPS_SOMETIMES = 1;
        //强制更新
        int FORCE_UPDATE = 2;
    }

    /**间隔时间*/
    private long tipsTimeInterval;

    /**apk下载地址*/
    private String apkDownloadUrl;

    /**版本号*/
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
     * Counts the milliseconds since lastTipTimeStamp and is true only when that is strictly
     * greater than tipsTimeInterval. With an interval of 3600000, a prompt 3600001 ms ago gives
     * true and one exactly 3600000 ms ago gives false. A future timestamp gives a negative
     * distance.
     */
    public boolean needTips(long lastTipTimeStamp){
        long now = System.currentTimeMillis();
        long distance = now - lastTipTimeStamp;
        return distance > tipsTimeInterval;
    }

}
