/* Stand-in for the NewPipe extractor (org.schabi.newpipe, not served by Maven Central); see NewPipe.java for what it fetches. */
package org.schabi.newpipe.extractor;

import java.util.List;

public abstract class ListExtractor {

    /** One further page of a list. */
    public static class InfoItemsPage<T extends InfoItem> {
        private final List<T> items;
        private final String nextPageUrl;

        public InfoItemsPage(List<T> items, String nextPageUrl) {
            this.items = items;
            this.nextPageUrl = nextPageUrl;
        }

        public List<T> getItems() {
            return items;
        }

        public String getNextPageUrl() {
            return nextPageUrl;
        }
    }
}
