/*
 * Gets download links for a YouTube video by POSTing the video URL as form fields to a remote
 * analyze endpoint and scraping the HTML that comes back. The body is an escaped string, so it is
 * unescaped before Jsoup parses it. Audio rows are read first, the "#other" table is used for
 * audio only when that yields nothing, and MP4 rows are added last. All of them go into one
 * SparseArray keyed by itag. Each row's quality label is mapped to an itag by findFormat's fixed
 * table, and there is a single request with no polling or retry.
 */
package com.tellevel.extractor.youtubeextractor.y2mate;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tellevel.extractor.youtubeextractor.Format;
import com.tellevel.extractor.youtubeextractor.Extractor;
import com.tellevel.extractor.youtubeextractor.FormatRegistry;
import com.tellevel.extractor.youtubeextractor.YoutubeExtractListener;
import com.tellevel.extractor.youtubeextractor.ExtractedStream;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.core.RequestQueueHolder;
import com.tellevel.heroescapelib.device.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Y2MateExtractor implements Extractor {
    private final static String TAG=Y2MateExtractor.class.getSimpleName();

    static String getTag(){
        return TAG;
    }
    /**
     * The only in-flight request, kept so that cancelExtract can cancel it.
     */
    private StringRequest request;
    public Y2MateExtractor(){

    }

    @Override
    public void startExtract(String videoId, YoutubeExtractListener listener) {
        String videoUrl="https://www.youtube.com/watch?v="+videoId;
        Map<String,String> params=new HashMap<>();
        params.put("ajax","1");
        params.put("url",videoUrl);
        analyzeVideo(videoId,"https://y2mate.com/analyze/ajax",params,listener);
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void cancelExtract(boolean force) {
        if(request!=null){
            request.cancel();
        }
    }

    @Override
    public boolean isExtractCancelled() {
        return false;
    }


    private void analyzeVideo(final String videoId, final String url, final Map<String,String> params, final YoutubeExtractListener listener) {
        // Shared by all three parsing steps, so audio and video streams end up in one map keyed by
        // itag.
        final SparseArray<ExtractedStream> formatRet=new SparseArray<>();
        request=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.debug(getTag(),"response:"+s);
                Logger.debug(getTag(),"**********************");
                // The first regex matches the literal text \r\n, backslashes included. The second
                // removes every remaining backslash, so an escaped attribute such as href=\"x\"
                // becomes href="x" before Jsoup sees it.
                String resultJson=s.replaceAll("\\\\r\\\\n","");
                resultJson=resultJson.replaceAll("\\\\","");
                Document document=Jsoup.parse(resultJson);
                // If the audio table gives no usable stream, the "#other" table is read with
                // ignoreAudio set, which keeps only rows labelled Audio.
                boolean success=parseAudioLinks(document.select("#audio > table > tbody > tr"),formatRet,false);
                if(!success) {
                    parseAudioLinks(document.select("#other > table > tbody > tr"), formatRet,true);
                }
                parseMp4Links(document,formatRet);
                // Called even when nothing matched, so the listener may receive an empty array
                // rather than a failure.
                if(listener!=null){
                    listener.onUrisExtracted(videoId,"",formatRet);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                if(listener!=null){
                    // Any Volley error is reported with code 0; there is no retry.
                    listener.onExtractFailed("network error",0);
                }
            }
        }){
            // Volley sends these as a form-encoded POST body.
            @Override
            protected Map<String, String> getParams()
            {
                return params;
            }
        };
        sendRequest(url,request,params);

    }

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
        // A 10-second timeout and zero retries, so one failed attempt ends the extraction.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10*1000,
                /*最大重试次数*/0,
                /*乘数因子*/1.0f));
        request.setTag(tag);
        RequestQueue requestQueue = RequestQueueHolder.getInstance().getRequestQueue(AppContext.getInstance().getContext());
        requestQueue.add(request);
    }
    private void parseMp4Links(Document document,SparseArray<ExtractedStream> formatRet) {
        Elements elements=document.select("#mp4 > table > tbody > tr");
        for(int i=0;i<elements.size();i++){
            Element ele=elements.get(i);
            Elements subEles=ele.select("td");
            // Each row needs at least three cells, read in order: the quality label, a size that
            // is read but not used, and the cell holding the link.
            if(subEles.size()<3){
                Logger.debug(TAG,"not valid tr");
                continue;
            }
            Element quality=subEles.get(0);
            String qualityStr=quality.text();
            // Reduces a label to its first resolution token, for example "360p" taken from a
            // longer label. A label with no match is passed on whole and usually makes findFormat
            // return null.
            Pattern pattern = Pattern.compile("\\d+p");
            Matcher matcher = pattern.matcher(qualityStr);
            if (matcher.find()){
                qualityStr=matcher.group();
            }
            Element filesize=subEles.get(1);
            String filesizeStr=filesize.text();
            Element linkElement=subEles.get(2);
            String href=linkElement.select("a").attr("href");
            Logger.debug(TAG,"href:"+href);
            String host = null;
            // Uri.parse gives a null host for a relative href, so relative links are dropped along
            // with links back to y2mate.com itself.
            host = Uri.parse(href).getHost();
            if (TextUtils.isEmpty(href) || TextUtils.isEmpty(host) || host.endsWith("y2mate.com")) {
                continue;
            }
            Format format=findFormat(qualityStr,true);
            if(format!=null) {
                ExtractedStream stream=new ExtractedStream(format,href);
                // put replaces any stream already stored under the same itag, so a later row with
                // the same label wins.
                formatRet.put(format.getItag(),stream);
            }
        }
    }

    /**
     * Adds the audio streams from the given rows and returns true only if at least one was added.
     * The caller relies on that result to decide whether to use the fallback table.
     */
    private boolean parseAudioLinks(Elements eles, SparseArray<ExtractedStream> formatRet, boolean ignoreAudio) {
        int count=0;
        for(int i=0;i<eles.size();i++){
            Element ele=eles.get(i);
            Elements subEles=ele.select("td");
            if(subEles.size()<3){
                Logger.debug(TAG,"not valid tr");
                continue;
            }

            Element quality=subEles.get(0);
            String qualityStr=quality.text();
            if(TextUtils.isEmpty(qualityStr)){
                continue;
            }
            // With ignoreAudio set, only rows whose label contains "Audio" are kept. With it
            // clear, every row is tried.
            if(!qualityStr.contains("Audio")&&ignoreAudio){
                continue;
            }
            // Example: a label containing "128kbps" reduces to "128kbps", which findFormat maps to
            // an itag.
            Pattern pattern = Pattern.compile("\\d+kbps");
            Matcher matcher = pattern.matcher(qualityStr);
            if (matcher.find()){
                qualityStr=matcher.group();
            }
            Element filesize=subEles.get(1);
            String filesizeStr=filesize.text();
            Element linkElement=subEles.get(2);
            String href=linkElement.select("a").attr("href");
            Logger.debug(TAG,"href:"+href);
            Logger.debug(TAG,"href:"+href);
            String host = null;
            host = Uri.parse(href).getHost();
            if (TextUtils.isEmpty(href) || TextUtils.isEmpty(host) || host.endsWith("y2mate.com")) {
                continue;
            }
            Format format=findFormat(qualityStr,false);
            if(format!=null) {
                ExtractedStream stream=new ExtractedStream(format,href);
                formatRet.put(format.getItag(),stream);
                count++;
            }
        }
        if(count>0){
            return true;
        }
        return false;
    }

    /**
     * With audioOrVideo set, only the four resolution labels are matched; otherwise only the four
     * kbps labels. Any other label returns null, and the caller then drops that row.
     */
    private Format findFormat(String qualityStr, boolean audioOrVideo) {
        if(audioOrVideo){
            if("720p".equals(qualityStr)){
                return FormatRegistry.FORMAT_MAP.get(298);
            }else if("360p".equals(qualityStr)){
                return FormatRegistry.FORMAT_MAP.get(134);
            }else if("240p".equals(qualityStr)){
                return FormatRegistry.FORMAT_MAP.get(133);
            }else if("144p".equals(qualityStr)){
                return FormatRegistry.FORMAT_MAP.get(160);
            }
        }else{
            if("128kbps".equals(qualityStr)){
                return FormatRegistry.FORMAT_MAP.get(171);
            }else if("160kbps".equals(qualityStr)){
                return FormatRegistry.FORMAT_MAP.get(251);
            }else if("64kbps".equals(qualityStr)){
                return FormatRegistry.FORMAT_MAP.get(250);
            }else if("48kbps".equals(qualityStr)){
                return FormatRegistry.FORMAT_MAP.get(249);
            }
        }
        return null;
    }

}
