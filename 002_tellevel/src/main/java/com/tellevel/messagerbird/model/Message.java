package com.tellevel.messagerbird.model;

/**
 * Parsed from push JSON with fastjson, which fills fields through the setters.
 */
public class Message {
    private int tag;
    private String content,time,title;
    private boolean received;
    /**
     * What the app does with the message (e.g. "show_trending"), its extra data as JSON, the
     * picture shown in the notification, and whether the notification sounds and vibrates.
     */
    private String action,extraJson,imageUrl;
    private boolean needAlert;


    /**
     * The field is named tag, but the property seen by the getter and setter is type.
     */
    public int getType() {
        return tag;
    }

    public void setType(int tag) {
        this.tag = tag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean needAlert() {
        return needAlert;
    }

    public void setNeedAlert(boolean needAlert) {
        this.needAlert = needAlert;
    }
}
