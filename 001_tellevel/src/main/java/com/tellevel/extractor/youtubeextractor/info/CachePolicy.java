/*
 * Gives how long cached info may be kept, in milliseconds: five minutes (300000) for the
 * SoundCloud service id and one hour (3600000) for every other id.
 */
package com.tellevel.extractor.youtubeextractor.info;

import java.util.concurrent.TimeUnit;

import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.ServiceList;

public class CachePolicy {
    private final static StreamingService service = ServiceList.YouTube;

    public static long cacheDuration(int serviceId) {
        if (serviceId == ServiceList.SoundCloud.getServiceId()){
            return TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES);
        }else{
            return TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS);
        }
    }

}
