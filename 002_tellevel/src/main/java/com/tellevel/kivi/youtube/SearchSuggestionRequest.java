/*
 * Fetches search suggestions over HTTP with Volley and turns the XML reply into SearchSuggestion
 * items. queryList reads the query entry of the where-map and URL-encodes it into the request. It
 * tags the request with the current time and records the tag in pendingRequestTags before queueing
 * it. SuggestionSuccessListener or SuggestionErrorListener later removes the tag and reports to
 * the callback. parseSuggestions builds a DOM with DOCTYPE declarations refused and returns null
 * when reading fails, which the success listener reports as a failure. Of the data-request
 * operations, only queryList has a body.
 */
package com.tellevel.kivi.youtube;

import android.text.TextUtils;

import com.android.volley.toolbox.StringRequest;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.core.RequestQueueHolder;
import com.tellevel.heroescapelib.datasource.AbstractDataRequest;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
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

public class SearchSuggestionRequest extends AbstractDataRequest<SearchSuggestion> {
    public static final String TAG = SearchSuggestionRequest.class.getSimpleName();
    public static final String CHARSET = "UTF-8";

    /**
     * Tags of requests queued and not yet answered; each listener removes its own tag when the
     * response or error arrives.
     */
    List<String> pendingRequestTags = new ArrayList<>();

    @Override
    public void cancelAll() {

    }

    @Override
    public void cancel(String tag) {
    }

    @Override
    public void queryOne(Callback<SearchSuggestion> callback, QueryParams queryParams, Class<SearchSuggestion> clazz) {

    }

    @Override
    public void queryList(Callback<List<SearchSuggestion>> callback, QueryParams queryParams, Class<SearchSuggestion> clazz) {
        final String query = (String) queryParams.getWhereMap().get("query");
        // An empty query sends no request and never calls the callback.
        if (TextUtils.isEmpty(query)) {
            Logger.debug(TAG, "query is empty");
        } else {
            try {
                String url = "https://suggestqueries.google.com/complete/search?client=&output=toolbar&ds=yt&q=" + URLEncoder.encode(query, CHARSET);
                // The millisecond timestamp is the Volley tag that identifies this request in
                // pendingRequestTags and the queue.
                String tag = String.valueOf(System.currentTimeMillis());

                StringRequest stringRequest = new StringRequest(url, new SuggestionSuccessListener(this, tag, callback),
                        new SuggestionErrorListener(this, tag, callback));

                Logger.debug(TAG, "start a http request! url:" + url);
                pendingRequestTags.add(tag);
                stringRequest.setTag(tag);
                RequestQueueHolder.getInstance().getRequestQueue(AppContext.getInstance().getContext()).add(stringRequest);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    final List<SearchSuggestion> parseSuggestions(String xml) {
        List<SearchSuggestion> results = new ArrayList<SearchSuggestion>();
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        try {
            // Reject DOCTYPE declarations so external entities are never resolved.
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // Parsers without that feature at least leave entity references unexpanded.
            dbFactory.setExpandEntityReferences(false);
        }
        DocumentBuilder dBuilder;
        Document doc = null;

        try {
            dBuilder = dbFactory.newDocumentBuilder();
            // The reply string is turned back into UTF-8 bytes so the parser reads it as a byte
            // stream.
            doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(xml.getBytes("UTF-8"))));
            doc.getDocumentElement().normalize();
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }

        try {
            // The loop count comes from CompleteSuggestion elements, while each item is the i-th
            // suggestion element, whose data attribute holds the suggestion text.
            NodeList nList = doc.getElementsByTagName("CompleteSuggestion");
            for (int i = 0; i < nList.getLength(); i++) {
                Node nNode = doc.getElementsByTagName("suggestion").item(i);

                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;
                    MusicSuggestion suggestion = new MusicSuggestion();
                    suggestion.setSuggestion(eElement.getAttribute("data"));
                    results.add(suggestion);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            results = null;
        }
        return results;
    }

    @Override
    public void update(SearchSuggestion object, Callback<SearchSuggestion> callback) {

    }

    @Override
    public void insert(SearchSuggestion object, Callback<SearchSuggestion> callback) {

    }

    @Override
    public void delete(SearchSuggestion object, Callback<SearchSuggestion> callback) {

    }

    @Override
    public void insertByParams(QueryParams queryParams, Callback<SearchSuggestion> callback) {

    }

    @Override
    public void updateByParams(QueryParams queryParams, Callback<SearchSuggestion> callback) {

    }

    @Override
    public void deleteByParams(QueryParams queryParams, Callback<SearchSuggestion> callback) {

    }
}
