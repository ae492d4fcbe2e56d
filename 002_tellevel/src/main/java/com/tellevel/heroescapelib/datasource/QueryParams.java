/*
 * Collects conditions for database queries. The where map holds equality tests joined with AND,
 * and the or map holds tests joined with OR. The order field optionally names one column and its
 * direction. Both maps start empty, and the getters return the maps themselves, so a caller's
 * edits change the query.
 */
package com.tellevel.heroescapelib.datasource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:查询参数
 * <p/>
 */
public class QueryParams {

    private String tableName;

    private Map<String, Object> whereMap = new HashMap<>();

    private Map<String, Object> orMap = new HashMap<>();

    private OrderBy orderBy;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Map<String, Object> getWhereMap() {
        return whereMap;
    }

    public Map<String, Object> getOrMap() {
        return orMap;
    }

    /**
     * Replaces the whole where map, dropping entries added earlier through addWhere.
     */
    public void setWhereMap(Map<String, Object> whereMap) {
        this.whereMap = whereMap;
    }

    /**
     * A repeated key overwrites the earlier value, because the where map keeps one value per key.
     */
    public void addWhere(String key, Object value) {
        this.whereMap.put(key, value);
    }

    /**
     * Repeated keys are gathered into a list. For example, addOr("id",1) stores 1, then
     * addOr("id",2) stores [1,2], and addOr("id",3) appends to give [1,2,3]. Each value in the
     * list becomes its own OR test.
     */
    public void addOr(String key, Object value) {
        if (orMap.containsKey(key)) {
            Object temp = orMap.get(key);
            List list;
            if (temp instanceof List) {
                list = (List) temp;
            } else {
                list = new ArrayList<>();
                list.add(temp);
            }
            list.add(value);
            orMap.put(key, list);
        } else {
            orMap.put(key, value);
        }
    }

    public OrderBy getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(OrderBy orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * 排序参数
     */
    public static class OrderBy {

        private String column;

        private boolean ascending;

        public String getColumn() {
            return column;
        }

        public void setColumn(String column) {
            this.column = column;
        }

        public boolean getAscending() {
            return ascending;
        }

        public void setAscending(boolean ascending) {
            this.ascending = ascending;
        }
    }
}
