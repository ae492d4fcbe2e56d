/*
 * Holds a status value and a count. The value stays NO_VALUE ("-1") until it is set, and the count
 * starts at 0.
 */
package com.tellevel.heroescapelib.datasource;

/**
 * API 响应状态
 * <p/>
 */
public class ResponseStatus {

    public final static String NO_VALUE = "-1";

    private String value = NO_VALUE;

    private int count = 0;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
