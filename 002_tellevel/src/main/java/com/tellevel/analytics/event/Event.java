/*
 * A mutable event holder: properties starts as an empty HashMap, putProperty overwrites a
 * duplicate key, and getProperties returns the live map rather than a copy.
 */
package com.tellevel.analytics.event;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计事件：事件名和属性
 */
public class Event {

    private String name;

    private Map<String, String> properties = new HashMap<String, String>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public void putProperty(String key, String value) {
        properties.put(key, value);
    }
}
