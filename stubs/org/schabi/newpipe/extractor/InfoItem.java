/* Stand-in for the NewPipe extractor (org.schabi.newpipe, not served by Maven Central); see NewPipe.java for what it fetches. */
package org.schabi.newpipe.extractor;

import java.io.Serializable;

public abstract class InfoItem implements Serializable {
    private final int serviceId;
    private final String name;
    private final String url;
    private final String thumbnailUrl;

    protected InfoItem(int serviceId, String name, String url, String thumbnailUrl) {
        this.serviceId = serviceId;
        this.name = name;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
