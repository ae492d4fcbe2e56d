/*
 * Fetches search suggestions over HTTP with Volley and parses the XML reply into MusicSuggestion
 * entries. queryList builds the request from the adapter's query and tags it with the current
 * time. It keeps that tag in pendingRequestTags until a response or an error arrives, and adds the
 * request to the shared request queue. The listener then runs parseSuggestions and reports either
 * a list or a failure. The other operations are empty overrides.
 */
package com.tellevel.swingmusic.search;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.core.RequestQueueHolder;
import com.tellevel.heroescapelib.datasource.AbstractDataRequest;
import com.tellevel.heroescapelib.datasource.PojoCallbackAdapter;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.pojo.SearchSuggestion;
import com.tellevel.kivi.pojo.MusicSuggestion;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SearchSuggestionProvider extends AbstractDataRequest<SearchSuggestion> {
    public static final String TAG = SearchSuggestionProvider.class.getSimpleName();
    /**
     * Tags of requests that have been sent but not yet answered. A tag is added before queueing
     * and removed in both the success and the error listener.
     */
    private List<String> pendingRequestTags = new ArrayList<>();
    public static final String CHARSET = "UTF-8";

    @Override
    public void insert(SearchSuggestion musicSuggestion, ResponseStatus<SearchSuggestion> callback) {

    }

    @Override
    public void insertByAdapter(PojoCallbackAdapter adapter, ResponseStatus<SearchSuggestion> callback) {

    }

    @Override
    public void update(SearchSuggestion pojo, ResponseStatus<SearchSuggestion> callback) {

    }

    @Override
    public void updateByAdapter(PojoCallbackAdapter adapter, ResponseStatus<SearchSuggestion> callback) {

    }

    @Override
    public void delete(SearchSuggestion pojo, ResponseStatus<SearchSuggestion> callback) {

    }

    @Override
    public void deleteByAdapter(PojoCallbackAdapter adapter, ResponseStatus<SearchSuggestion> callback) {

    }

    @Override
    public void queryOne(ResponseStatus<SearchSuggestion> callback, PojoCallbackAdapter adapter, Class<SearchSuggestion> clazz) {

    }

    @Override
    public void queryList(final ResponseStatus<List<SearchSuggestion>> callback, PojoCallbackAdapter adapter, Class<SearchSuggestion> clazz) {
        // adapter.getParams must hold the query string. A null or empty query only logs and
        // returns, so the callback is never called.
        String query = (String) adapter.getParams().get("query");
        if(TextUtils.isEmpty(query)) {
            Logger.debug(TAG, "query is empty");
            return;
        }

        try {
            // URLEncoder turns "hey jude" into hey+jude in UTF-8. An UnsupportedEncodingException
            // is caught below and, like an empty query, leaves the callback uncalled.
            final String url = "https://suggestqueries.google.com/complete/search?client=&output=toolbar&ds=yt&q=" + URLEncoder.encode(query, CHARSET);
            // The tag is a millisecond timestamp, so two requests made in the same millisecond
            // share a tag. List.remove drops only one matching entry per call.
            final String tag = String.valueOf(System.currentTimeMillis());
            StringRequest request = new StringRequest(url, new Response.Listener() {
                @Override
                public void onResponse(Object o) {
                    parseResponse((String) o);
                }

                public void parseResponse(String response) {
                    // Removing the tag first clears it even when parsing or the callback throws.
                    pendingRequestTags.remove(tag);
                    Logger.debug(TAG, "response xml is:" + response);
                    try {
                        // parseSuggestions can return null, and that null is reported through
                        // onFailure. Exceptions thrown by the callback are caught and only printed.
                        List<SearchSuggestion> list = parseSuggestions(response);
                        if(callback != null) {
                            if(list == null) {
                                callback.onFailure("failed to parse suggestions", -1);
                            } else {
                                callback.onSuccess(list);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pendingRequestTags.remove(tag);
                    Logger.error(TAG, error.getMessage());
                    if(callback != null) {
                        // The status code is -1 when there is no error object or no network
                        // response, for example when no HTTP reply arrived. Otherwise it is the
                        // HTTP status.
                        callback.onFailure(error == null ? "" : error.getMessage(), error == null ? -1 : (error.networkResponse == null ? -1 : (error.networkResponse.statusCode)));
                    }
                }
            });

            Logger.debug(TAG, "start a http request! url:" + url);

            // The tag is recorded before the request joins the queue, so the listener's remove
            // finds it.
            pendingRequestTags.add(tag);
            request.setTag(tag);
            // Volley calls the listeners when the result is delivered, after queryList has
            // returned.
            RequestQueueHolder.getInstance().getRequestQueue(AppContext.getInstance().getContext()).add(request);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one MusicSuggestion per suggestion element, taken from its data attribute, or null
     * when the XML cannot be walked. If parsing fails, document stays null, and the failing access
     * in the second try turns that into a null return, which queryList reports through onFailure.
     */
    private List<SearchSuggestion> parseSuggestions(String xml) {
        List<SearchSuggestion> list = new ArrayList<>();
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // refuse DOCTYPE declarations where the parser supports it
        try {
            // A parser that does not know this feature throws ParserConfigurationException, which
            // is only printed, and parsing then continues with DOCTYPE allowed.
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        DocumentBuilder dBuilder = null;
        Document document = null;
        try {
            dBuilder = dbFactory.newDocumentBuilder();
            // The reply is re-encoded to UTF-8 bytes before parsing.
            document = dBuilder.parse(new InputSource(new ByteArrayInputStream(xml.getBytes(CHARSET))));
            // normalize merges adjacent text nodes so the tree has a stable shape.
            document.getDocumentElement().normalize();
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }

        try {
            NodeList completeSuggestions =  document.getElementsByTagName("CompleteSuggestion");
            // each CompleteSuggestion is paired with the "suggestion" element at the same index
            for (int i = 0; i < completeSuggestions .getLength(); i++) {
                // With two CompleteSuggestion elements that hold suggestions with data "a" and
                // "b", the list is [a, b]. If there are fewer suggestion elements than
                // CompleteSuggestion ones, item(i) is null and the whole result becomes null.
                Node node =  document.getElementsByTagName("suggestion").item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;
                    MusicSuggestion suggestion = new MusicSuggestion();
                    suggestion.setSuggestion(element.getAttribute("data"));
                    list.add(suggestion);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure discards the suggestions already collected.
            list = null;
        }

        return list;
    }


    @Override
    public void deleteById(String pojoId) {

    }

    @Override
    public void clear() {

    }
}
