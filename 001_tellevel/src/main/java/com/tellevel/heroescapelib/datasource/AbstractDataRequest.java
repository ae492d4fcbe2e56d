package com.tellevel.heroescapelib.datasource;

import java.util.List;

/**
 * 分割加载具体请求数据
 */

public abstract class AbstractDataRequest<T> extends QueryParams {
    private static final String TAG = AbstractDataRequest.class.getSimpleName();

    //****************************************************************************请求具体操作(分离单页具体请求列表)
    public abstract void addData(PojoCallbackAdapter dataProvider, ResponseStatus<T> delegate);

    /**
     * Overloads taking a PojoCallbackAdapter describe the target by name and conditions. Those
     * taking T act on the object itself.
     */
    public abstract void updateData(PojoCallbackAdapter dataProvider, ResponseStatus<T> delegate);

    public abstract void deleteData(PojoCallbackAdapter dataProvider, ResponseStatus<T> delegate);

    public abstract void cancel(String tag);


    /**
     * Results and errors come back through the delegate, not a return value. Shown implementations
     * accept a null delegate.
     */
    public abstract void queryList(ResponseStatus<List<T>> delegate, PojoCallbackAdapter dataProvider, Class<T> genericityClass);

    public abstract void queryOne(ResponseStatus<T> delegate, PojoCallbackAdapter dataProvider, Class<T> genericityClass);

    /**
     * @param obj      元数据
     * @param delegate 回调
     */
    public abstract void addData(T obj, ResponseStatus<T> delegate);

    public abstract void deleteData(T obj, ResponseStatus<T> delegate);

    public abstract void updateData(T obj, ResponseStatus<T> delegate);

    public abstract void cancelAll();
}
