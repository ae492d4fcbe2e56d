/*
 * Pairs one data object with an int view type for a list adapter. Both fields are set only in the
 * constructor.
 */
package com.tellevel.heroescapelib.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表的一项：数据和它的视图类型
 */
public class RecyclerViewItemData<T> {

    private T data;

    private int type;

    public RecyclerViewItemData(T data, int type) {
        this.data = data;
        this.type = type;
    }

    /**
     * 把每个数据包成同一类型的列表项，null 得到空列表
     */
    public static <T> List<RecyclerViewItemData<T>> wrapDatas(List<T> datas, int type) {
        // Returns a new list on each call, in the input order. Null elements inside datas are
        // wrapped just as they are.
        List<RecyclerViewItemData<T>> items = new ArrayList<RecyclerViewItemData<T>>();
        if (datas != null) {
            for (T data : datas) {
                items.add(new RecyclerViewItemData<T>(data, type));
            }
        }
        return items;
    }

    public T getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
