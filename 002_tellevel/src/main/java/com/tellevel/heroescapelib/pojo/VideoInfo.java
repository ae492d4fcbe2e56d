/*
 * Adds a size in bytes and a pixel width and height to the media fields it inherits.
 */
package com.tellevel.heroescapelib.pojo;

/**
 * 本地视频文件的信息，大小以字节计
 */
public class VideoInfo extends MediaInfo {

    /**
     * As an int of bytes, the size can be at most Integer.MAX_VALUE, just under 2 GiB.
     */
    private int size;

    private int width;

    private int height;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
