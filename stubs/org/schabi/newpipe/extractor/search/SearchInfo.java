/* Stand-in for the NewPipe extractor (org.schabi.newpipe, not served by Maven Central); see NewPipe.java for what it fetches. */
package org.schabi.newpipe.extractor.search;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;

import java.io.IOException;

public class SearchInfo extends ListInfo<InfoItem> {

    private SearchInfo(StreamingService service, String url) throws IOException {
        super(service, url, service.fetchPage(url));
    }

    private static String searchUrl(StreamingService service, SearchQueryHandler query) {
        return service.page("/results?search_query=" + StreamingService.encode(query.getSearchString()));
    }

    /**
     * This stub ignores contentCountry, which the library passes on to its search extractor.
     */
    public static SearchInfo getInfo(StreamingService service, SearchQueryHandler query, String contentCountry) throws IOException {
        return new SearchInfo(service, searchUrl(service, query));
    }

    public static ListExtractor.InfoItemsPage<InfoItem> getMoreItems(StreamingService service, SearchQueryHandler query,
                                                                   String pageUrl, String contentCountry) throws IOException {
        return fetchPage(service, searchUrl(service, query), pageUrl);
    }
}
