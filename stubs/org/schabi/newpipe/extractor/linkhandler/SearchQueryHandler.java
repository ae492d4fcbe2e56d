/* Stand-in for the NewPipe extractor (org.schabi.newpipe, not served by Maven Central); see NewPipe.java for what it fetches. */
package org.schabi.newpipe.extractor.linkhandler;

import java.io.Serializable;
import java.util.List;

/** A search: its text and the filters the app passes along (the stand-in server is asked for the text only). */
public class SearchQueryHandler implements Serializable {
    private final String searchString;

    public SearchQueryHandler(String searchString, List<String> contentFilters, String sortFilter) {
        this.searchString = searchString;
    }

    public String getSearchString() {
        return searchString;
    }
}
