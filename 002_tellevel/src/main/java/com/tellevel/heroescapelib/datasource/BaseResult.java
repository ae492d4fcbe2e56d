/*
 * Base type for results that carry a text value, which starts as an empty string rather than null,
 * and groups HTTP status code constants under Status.HttpStatus.
 */
package com.tellevel.heroescapelib.datasource;

public abstract class BaseResult {

    /**
     * @category 文本
     */
    protected String text = "";

    public interface Status {

        /**
         * @category HTTP协议状态码
         */
        interface HttpStatus {
            /**
             * 状态码未定义
             */
            int NONE = 0;
            /**
             * 继续请求
             */
            int CONTINUE = 100;
            /**
             * 请求成功
             */
            int OK = 200;
            /**
             * 错误的请求
             */
            int BAD_REQUEST = 400;
            /**
             * 未授权
             */
            int UNAUTHORIZED = 401;
            /**
             * 找不到资源
             */
            int NOT_FOUND = 404;
        }
    }

    public String getText() {
        return text;
    }

    /**
     * The value is stored as given, so passing null makes getText return null instead of the empty
     * default.
     */
    public void setText(String value) {
        this.text = value;
    }
}
