/*
 * A Volley string request whose form fields are the params map passed to the constructor, returned
 * unchanged from getParams.
 */
package com.tellevel.heroescapelib.datasource;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * 用来提交表单
 * <p/>
 */
class FormStringRequestAlt extends StringRequest {

    final AbstractDataSource requester;
    final Map params;

    FormStringRequestAlt(AbstractDataSource requester, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, Map params) {
        super(method, url, listener, errorListener);
        this.requester = requester;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Changes made to this map before sending alter the encoded form body.
        return params;
    }
}
