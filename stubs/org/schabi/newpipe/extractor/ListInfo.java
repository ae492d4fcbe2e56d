/* Stand-in for the NewPipe extractor (org.schabi.newpipe, not served by Maven Central); see NewPipe.java for what it fetches. */
package org.schabi.newpipe.extractor;

import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

/** A list page: its items and the URL of the next page ("" when there is none). */
public abstract class ListInfo<T extends InfoItem> extends Info {
    private final List<T> relatedItems;
    private final String nextPageUrl;

    @SuppressWarnings("unchecked")
    protected ListInfo(StreamingService service, String url, JSONObject json) {
        super(service.getServiceId(), url, json.optString("name", ""));
        this.relatedItems = (List<T>) StreamingService.readItems(service.getServiceId(), json);
        this.nextPageUrl = StreamingService.nextPageUrl(json);
    }

    public List<T> getRelatedItems() {
        return relatedItems;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    /** Fetches one further page of a list (pageUrl may also be a bare page token of listUrl). */
    protected static ListExtractor.InfoItemsPage<InfoItem> fetchPage(StreamingService service, String listUrl, String pageUrl)
            throws IOException {
        JSONObject json = service.fetchPage(service.pageUrl(listUrl, pageUrl));
        return new ListExtractor.InfoItemsPage<>(StreamingService.readItems(service.getServiceId(), json),
                StreamingService.nextPageUrl(json));
    }
}
