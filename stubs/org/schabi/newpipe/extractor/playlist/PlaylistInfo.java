/* Stand-in for the NewPipe extractor (org.schabi.newpipe, not served by Maven Central); see NewPipe.java for what it fetches. */
package org.schabi.newpipe.extractor.playlist;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.io.IOException;

public class PlaylistInfo extends ListInfo<StreamInfoItem> {

    private PlaylistInfo(StreamingService service, String url) throws IOException {
        super(service, url, service.fetchPage(listUrl(service, url)));
    }

    private static String listUrl(StreamingService service, String url) {
        // A URL with no list parameter asks for list=null in this stub, whereas the library
        // rejects such a URL with a parsing error.
        return service.page("/playlist?list=" + StreamingService.encode(String.valueOf(StreamingService.queryParameter(url, "list"))));
    }

    public static PlaylistInfo getInfo(StreamingService service, String url) throws IOException {
        return new PlaylistInfo(service, url);
    }

    public static ListExtractor.InfoItemsPage<InfoItem> getMoreItems(StreamingService service, String url, String pageUrl)
            throws IOException {
        return fetchPage(service, listUrl(service, url), pageUrl);
    }
}
