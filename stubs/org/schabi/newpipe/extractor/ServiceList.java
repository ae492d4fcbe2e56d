/* Stand-in for the NewPipe extractor (org.schabi.newpipe, not served by Maven Central); see NewPipe.java for what it fetches. */
package org.schabi.newpipe.extractor;

import java.util.Arrays;
import java.util.List;

public final class ServiceList {
    public static final StreamingService YouTube = new StreamingService(0, "YouTube");
    public static final StreamingService SoundCloud = new StreamingService(1, "SoundCloud");

    private ServiceList() {
    }

    public static List<StreamingService> all() {
        return Arrays.asList(YouTube, SoundCloud);
    }
}
