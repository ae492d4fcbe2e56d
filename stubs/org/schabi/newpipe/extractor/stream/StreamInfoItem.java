/* Stand-in for the NewPipe extractor (org.schabi.newpipe, not served by Maven Central); see NewPipe.java for what it fetches. */
package org.schabi.newpipe.extractor.stream;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.InfoItem;

public class StreamInfoItem extends InfoItem {
    private final long duration;

    /** From a list page's item: {"url","title","thumbnail","lengthSeconds"}. */
    public StreamInfoItem(int serviceId, JSONObject item) {
        super(serviceId, item.optString("title", ""), item.optString("url", ""), item.optString("thumbnail", ""));
        this.duration = item.optLong("lengthSeconds", -1);
    }

    /** Length in seconds, or -1 when unknown. */
    public long getDuration() {
        return duration;
    }
}
