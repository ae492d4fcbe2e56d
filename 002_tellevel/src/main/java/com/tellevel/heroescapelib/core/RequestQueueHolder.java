/*
 * Keeps one app-wide Volley request queue, built on the first getRequestQueue call and reused
 * after that; its HurlStack sends each request URL through ServerSetting::map before connecting.
 */
package com.tellevel.heroescapelib.core;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Holds the shared Volley request queue.
 */
public class RequestQueueHolder {

    private static RequestQueueHolder instance=new RequestQueueHolder();
    public static RequestQueueHolder getInstance(){
        return instance;
    }
    RequestQueue requestQueue;
     public RequestQueue getRequestQueue(Context context){
         // The queue is built with the context of the first call, and any context passed later is
         // ignored.
         if (requestQueue==null){
             requestQueue= Volley.newRequestQueue(context, new HurlStack(ServerSetting::map));
         }
         return requestQueue;
     }
}
