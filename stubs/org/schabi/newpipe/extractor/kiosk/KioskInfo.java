/* Stand-in for the NewPipe extractor (org.schabi.newpipe, not served by Maven Central); see NewPipe.java for what it fetches. */
package org.schabi.newpipe.extractor.kiosk;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.StreamingService;

import java.io.IOException;

/** The trending kiosk, /feed/trending. */
public class KioskInfo extends ListInfo<InfoItem> {

    private KioskInfo(StreamingService service, String url) throws IOException {
        super(service, url, service.fetchPage(service.page("/feed/trending")));
    }

    public static KioskInfo getInfo(StreamingService service, String url, String contentCountry) throws IOException {
        return new KioskInfo(service, url);
    }

    public static ListExtractor.InfoItemsPage<InfoItem> getMoreItems(StreamingService service, String url, String pageUrl,
                                                                   String contentCountry) throws IOException {
        return fetchPage(service, service.page("/feed/trending"), pageUrl);
    }
}
