/*
 * Gets stream URLs for a YouTube video from a remote service in two phases. startTask POSTs an
 * info task. After a one-second delay the extractor polls the video's info URL. Each poll either
 * reschedules itself, fails, or returns the formats array. fastjson turns that array into
 * SaveVideo objects, and convertFormats keeps the audio-bearing ones whose itag is in
 * LegacyYoutubeExtractor.FORMAT_MAP. The static handler runs the delayed polls, and the retryCount
 * field limits them. Cancelling or constructing any instance clears every pending poll on that
 * shared handler.
 */
package com.tellevel.extractor.youtubeextractor.savethevideo;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tellevel.extractor.youtubeextractor.Format;
import com.tellevel.extractor.youtubeextractor.Extractor;
import com.tellevel.extractor.youtubeextractor.LegacyYoutubeExtractor;
import com.tellevel.extractor.youtubeextractor.YoutubeExtractListener;
import com.tellevel.extractor.youtubeextractor.ExtractedStream;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.core.RequestQueueHolder;
import com.tellevel.heroescapelib.device.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveVideoExtractor implements Extractor {
    private final static String TAG= SaveVideoExtractor.class.getSimpleName();
    /**
     * Static, so every instance shares it. A no-argument Handler binds to the Looper of the thread
     * that loads this class, and the delayed polls run on that thread.
     */
    private static Handler handler=new Handler();
    static String getTag(){
        return TAG;
    }
    private StringRequest infoRequest;
    private StringRequest taskRequest;
    /**
     * Counts rescheduled polls across this instance's whole life. It is never reset, so a second
     * extraction on the same object starts with whatever budget is left.
     */
    private int retryCount=0;
    public SaveVideoExtractor(){
        // Clears callbacks posted by any earlier instance as well, because the handler is static.
        handler.removeCallbacksAndMessages(null);
    }
    @Override
    public void startExtract(String videoId, YoutubeExtractListener listener) {
        startTask(videoId,listener);
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void cancelExtract(boolean force) {
        // infoRequest is replaced on every poll, so only the most recent poll is cancelled.
        // Removing the handler callbacks below stops any future polls.
        if(infoRequest!=null){
            infoRequest.cancel();
        }
        if(taskRequest!=null){
            taskRequest.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isExtractCancelled() {
        return false;
    }

    private void startTask(final String videoId, final YoutubeExtractListener listener) {
        Logger.debug(TAG,"startTask videoId:"+videoId);
        final String url="https://www.savethevideo.com/api/tasks";
        final Map<String,String> headers=new HashMap<>();
        headers.put("Content-Type","application/json");
        headers.put("referer","https://www.savethevideo.com/download?url=https%3A%2F%2Fwww.youtube.com%2Fwatch%3Fv%3D"+videoId);
        headers.put("authority","www.savethevideo.com");
        headers.put("x-requested-with","XMLHttpRequest");
        headers.put("accept","application/json, text/javascript, */*; q=0.01");
        headers.put("origin","https://www.savethevideo.com");
        StringRequest request=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.debug(getTag(),"response:"+s);
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    boolean success=jsonObject==null?false:true;
                    if(jsonObject.has("code")) {
                        success=false;
                    }

                    if(!success){
                        Logger.debug(getTag(),"start task fail");
                    }
                    Logger.debug(getTag(),"start task success");
                    // Polling is scheduled whenever the body parses as a JSON object, whether or
                    // not it carries a code field.
                    fetchResultDelayed(videoId,listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(listener!=null){
                        listener.onExtractFailed("can not start task",404);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.error(getTag(),"volleyError:"+volleyError.getLocalizedMessage());
                if(listener!=null){
                    listener.onExtractFailed("can not start task",404);
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return new String("{\"type\":\"info\",\"url\":\"https://www.youtube.com/watch?v="+videoId+"\"}").getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        taskRequest=request;
        sendRequest(url,request,headers);
    }
    private interface TaskListener{
        void onSuccess(List<SaveVideo> saveVideoList);
        void onRetry();
        void onFailure();
    }
    private void fetchResultDelayed(final String videoId, final YoutubeExtractListener listener){
        // Each poll builds a fresh TaskListener, but the retryCount it updates belongs to the
        // extractor instance.
        handler.postDelayed(()-> fetchVideoInfo(videoId, new TaskListener() {
            @Override
            public void onSuccess(List<SaveVideo> saveVideoList) {
                SparseArray<ExtractedStream> formatRet=new SparseArray<>();
                convertFormats(saveVideoList, formatRet);
                if(listener!=null){
                    listener.onUrisExtracted(videoId,"",formatRet);
                }
            }

            @Override
            public void onRetry() {
                // Trace: the count starts at 0. The retry signals at 0 through 4 each reschedule
                // and increment, so up to six info fetches happen in all. The sixth retry signal
                // sees 5 and reports failure with code -1.
                if(retryCount>=5){
                    Logger.debug(getTag(),"tryTime more than 5 times '"+"SaveVideo"+" Extractor' fail now");
                    if(listener!=null){
                        listener.onExtractFailed("",-1);
                    }
                    return;
                }
                fetchResultDelayed(videoId,listener);
                retryCount++;
            }

            @Override
            public void onFailure() {
                if(listener!=null){
                    listener.onExtractFailed("",-1);
                }
            }
        }),1000);
    }
    private void fetchVideoInfo(final String videoId, final TaskListener listener) {
        SparseArray<ExtractedStream> formatRet=new SparseArray<>();
        final String url="https://www.savethevideo.com/api/videos/youtube-"+videoId+"-info";
        // Overwriting the field keeps only the latest poll reachable by cancelExtract.
        infoRequest=new StringRequest(Request.Method.GET, url, response -> {
            Logger.debug(TAG,"response:"+response);
            Logger.debug(TAG,"**********************");
            try {
                JSONObject jsonObject=new JSONObject(response);
                // a "code" field means the service is still working on the task
                if(jsonObject.has("code")) {
                    Logger.debug(getTag(),"service extract task is working");
                    if(listener!=null){
                        listener.onRetry();
                    }
                    return;
                }
                // org.json's getJSONObject and getJSONArray throw JSONException when the key is
                // missing. A response without result or formats therefore lands in the catch and
                // reports onFailure.
                JSONObject resultObj=jsonObject.getJSONObject("result");
                if(resultObj==null) {
                    Logger.info(TAG,"result is null");
                    if (listener != null) {
                        listener.onFailure();
                    }
                    return;
                }
                JSONArray formats=resultObj.getJSONArray("formats");
                if(formats==null){
                    Logger.info(TAG,"result is null");
                    if(listener!=null){
                        listener.onFailure();
                    }
                    return;
                }
                // Round-trips the org.json array through its string form so that fastjson can bind
                // the elements to SaveVideo.
                List<SaveVideo> videolist= JSON.parseArray(formats.toString(),SaveVideo.class);
                if(listener!=null){
                    Logger.debug(getTag(),"service extract task finish");
                    listener.onSuccess(videolist);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if(listener!=null){
                    listener.onFailure();
                }
            }

        }, error -> {
            // Network and HTTP errors use the same retry path as a still-working task, so they
            // count against the retry budget.
            if(listener!=null){
                listener.onRetry();
            }
        });
        sendRequest(url,infoRequest);

    }

    /**
     * The optional map is used only for logging; the request's own getHeaders and getBody decide
     * what is sent. The tag is the current time in milliseconds, so two requests made in the same
     * millisecond share a tag.
     */
    private void sendRequest(String url, Request request, Map<String,String>... params){
        String tag=String.valueOf(System.currentTimeMillis());
        Logger.debug(TAG,"start a http request! url:"+url);
        if(params!=null&&params.length>0){
            Map<String,String> map=params[0];
            Logger.debug(TAG,"params********************************");
            for(String key:map.keySet()){
                String value=map.get(key);
                Logger.debug(TAG,key+":"+value);
            }
            Logger.debug(TAG,"params********************************");
        }
        // A 10-second timeout with no Volley-level retries; repeats come only from the poll loop
        // above.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10*1000,
                /*最大重试次数*/0,
                /*乘数因子*/1.0f));
        request.setTag(tag);
        // Requests go onto the application-wide queue held by RequestQueueHolder, which needs
        // AppContext to already hold a context.
        RequestQueue requestQueue = RequestQueueHolder.getInstance().getRequestQueue(AppContext.getInstance().getContext());
        requestQueue.add(request);
    }

    private void convertFormats(List<com.tellevel.extractor.youtubeextractor.savethevideo.SaveVideo> infoParts,SparseArray<ExtractedStream> formatRet) {
        for(int i=0;i<infoParts.size();i++){
            com.tellevel.extractor.youtubeextractor.savethevideo.SaveVideo info=infoParts.get(i);
            // Skips null entries, entries with an empty acodec, and entries that pass the "none"
            // check.
            if(info==null || TextUtils.isEmpty(info.getAcodec()) || "none".endsWith(info.getAcodec())) {
                continue;
            }
            try {
                // Example: a format_id of "251" becomes key 251. A NumberFormatException, or any
                // other exception thrown for one entry, is caught so the rest of the list is still
                // converted.
                int itag=Integer.parseInt(info.getFormat_id());
                Format format=LegacyYoutubeExtractor.FORMAT_MAP.get(itag);
                // Keeps only itags known to the legacy format table that carry an audio codec.
                // append adds an entry under that itag key.
                if(format!=null&&format.getAudioCodec() != Format.ACodec.NONE){
                    formatRet.append(itag,new ExtractedStream(format, info.getUrl()));
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        onFormatsReady(formatRet);
    }

    private void onFormatsReady(SparseArray<ExtractedStream> formatRet) {
        return;
    }
}
