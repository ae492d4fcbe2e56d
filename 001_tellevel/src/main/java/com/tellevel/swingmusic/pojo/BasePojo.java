/*
 * Holds a single long sort value that subclasses inherit with its accessors.
 */
package com.tellevel.swingmusic.pojo;

public class BasePojo {

    private long sort;

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }
}
