package com.tellevel.heroescapelib.datasource;

import java.util.List;

/**
 * 分割加载具体请求数据
 */

public abstract class AbstractDataRequest<T> {
    private static final String TAG = AbstractDataRequest.class.getSimpleName();

    //****************************************************************************请求具体操作(分离单页具体请求列表)
    public abstract void insertByParams(QueryParams dataProvider, Callback<T> delegate);

    /**
     * Overloads taking a QueryParams describe the target by name and conditions. Those
     * taking T act on the object itself.
     */
    public abstract void updateByParams(QueryParams dataProvider, Callback<T> delegate);

    public abstract void deleteByParams(QueryParams dataProvider, Callback<T> delegate);

    public abstract void cancel(String tag);


    /**
     * Results and errors come back through the delegate, not a return value. Shown implementations
     * accept a null delegate.
     */
    public abstract void queryList(Callback<List<T>> delegate, QueryParams dataProvider, Class<T> genericityClass);

    public abstract void queryOne(Callback<T> delegate, QueryParams dataProvider, Class<T> genericityClass);

    /**
     * @param obj      元数据
     * @param delegate 回调
     */
    public abstract void insert(T obj, Callback<T> delegate);

    public abstract void delete(T obj, Callback<T> delegate);

    public abstract void update(T obj, Callback<T> delegate);

    public abstract void cancelAll();
}
