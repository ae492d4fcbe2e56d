package com.tellevel.heroescapelib.datasource;

/**
 * Description:回调接口
 * <p/>
 */
public interface Callback<T> {
    /**
     * 此回调针对的接口调用成功的情况
     *
     * @param response 对应接口调用返回的pojo对象或pojo数组对象
     */
    void onSuccess(T response, String... extras);

    /**
     * 此回调针对接口访问失败的情况
     *
     * @param errorMessage 错误信息
     */
    void onFailure(String errorMessage, int statusCode);
}
