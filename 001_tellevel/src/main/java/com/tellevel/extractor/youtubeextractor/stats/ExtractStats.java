/*
 * Builds analytics events for a stream extraction attempt. The duration in milliseconds is
 * converted to seconds and bucketed into a range label, then sent as a string with the success
 * flag under the media-extract event name. One eagerly created singleton serves all callers.
 */
package com.tellevel.extractor.youtubeextractor.stats;

import com.tellevel.analytics.event.Event;

public class ExtractStats {
    private static ExtractStats instance = new ExtractStats();

    public static ExtractStats getInstance() {
        return instance;
    }

    private ExtractStats() {
    }

    public Event createStats(long extractTime, boolean isSuccess) {
        Event event = new Event();
        event.setName(StatsKeys.MediaKeys.mediaExtractInfo);
        // Float division keeps fractions: 1250 ms becomes 1.25 s.
        event.putProperty(StatsKeys.ExtractKeys.extractTime, bucketLabel(extractTime / 1000f));
        event.putProperty(StatsKeys.ExtractKeys.extractSuccess, String.valueOf(isSuccess));
        return event;
    }

    public String bucketLabel(float time) {
        // Each test is a strict upper bound, so 1.25 falls in "[1.0,1.5]", exactly 4.0 in
        // "[4.0,10]", and a negative time in the first bucket.
        return time < 0.5 ? "[0,0.5]" :
                time < 1 ? "[0.5,1.0]" :
                        time < 1.5 ? "[1.0,1.5]" :
                                time < 2f ? "[1.5,2.0]" :
                                        time < 2.5f ? "[2.0,2.5]" :
                                                time < 3f ? "[2.5,3.0]" :
                                                        time < 3.5f ? "[3.0,3.5]" :
                                                                time < 4f ? "[3.5,4.0]" :
                                                                        time < 10f ? "[4.0,10]" :
                                                                                "[10.0,Infinite]";
    }
}
