/* Stand-in for LiteOrm (com.litesuits.orm, not served by Maven Central): the columns and values an update sets. */
package com.litesuits.orm.db.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class ColumnsValue {
    public final Map<String, Object> map;

    public ColumnsValue(Map<String, Object> map) {
        this.map = new LinkedHashMap<>(map);
    }
}
