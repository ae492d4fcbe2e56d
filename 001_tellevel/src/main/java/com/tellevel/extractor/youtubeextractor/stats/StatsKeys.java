/*
 * Holds the event name and property keys, as string constants in nested interfaces, that
 * ExtractStats uses when building extraction events.
 */
package com.tellevel.extractor.youtubeextractor.stats;

public class StatsKeys {
    interface MediaKeys {
        String mediaExtractInfo = "media_extract_info";
    }

    interface ExtractKeys {
        String extractTime = "extract_time";
        String extractSuccess = "extract_success";
    }

}
