package com.tellevel.messagerbird.model;

/**
 * Parsed from push JSON with fastjson, which fills fields through the setters.
 */
public class Message2 {
    private int tag;
    private String content,time,title;
    private boolean received;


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
}
