package com.tellevel.extractor.youtubeextractor.info;

import io.reactivex.ai;
import io.reactivex.w;

import java.io.InterruptedIOException;
import java.util.List;
import java.util.concurrent.Callable;

import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.channel.ChannelInfo;
import org.schabi.newpipe.extractor.f;
import org.schabi.newpipe.extractor.g;
import org.schabi.newpipe.extractor.kiosk.KioskInfo;
import org.schabi.newpipe.extractor.playlist.PlaylistInfo;
import org.schabi.newpipe.extractor.search.SearchInfo;
import org.schabi.newpipe.extractor.stream.StreamInfo;

/**
 * Each loader checks its serviceId right away, but the network work happens only inside its
 * Callable, not when the method is called.
 */
public final class InfoLoader {
    private static final String TAG = InfoLoader.class.getSimpleName();
    private static final InfoCache cache = InfoCache.getInstance();

    private InfoLoader() {
    }

    private static void checkServiceId(int serviceId) {
        // Thrown synchronously by the calling method, not through the returned value.
        if (serviceId == -1) {
            throw new IllegalArgumentException("serviceId is NO_SERVICE_ID");
        }
    }

    public static ai<SearchInfo> searchInfo(final int serviceId, final String query, final List<String> contentFilter, final String sortFilter, final String contentCountry) {
        checkServiceId(serviceId);
        return ai.c(new Callable() {
            public SearchInfo call() throws Exception {
                return (SearchInfo) SearchInfo.getInfo(g.a(serviceId), g.a(serviceId).f().c(query, contentFilter, sortFilter), contentCountry);
            }
        });
    }

    public static ai<f.a_2> searchMoreItems(final int serviceId, final String query, final List<String> contentFilter, final String sortFilter, final String contentCountry, final String pageUrl) {
        checkServiceId(serviceId);
        return ai.c(new Callable() {
            public f.a_2 call() throws Exception {
                return (f.a_2) SearchInfo.getMoreItems(g.a(serviceId), g.a(serviceId).f().c(query, contentFilter, sortFilter), pageUrl, contentCountry);
            }
        });
    }

    public static ai<List<String>> suggestions(final int serviceId, final String query, final String contentCountry) {
        checkServiceId(serviceId);
        return ai.c(new Callable() {
            public List<String> call() throws Exception {
                return (List<String>) g.a(serviceId).g().a(query, contentCountry);
            }
        });
    }

    public static ai<StreamInfo> streamInfo(final int serviceId, final String url, boolean noCache) {
        checkServiceId(serviceId);
        ai<StreamInfo> single = ai.c(new Callable() {
            public StreamInfo call() throws Exception {
                return (StreamInfo) StreamInfo.getInfo(g.a(serviceId), url);
            }
        });
        return wrapWithCache(noCache, serviceId, url, single);
    }

    public static ai<ChannelInfo> channelInfo(final int serviceId, final String url, boolean noCache) {
        checkServiceId(serviceId);
        ai<ChannelInfo> single = ai.c(new Callable() {
            public ChannelInfo call() throws Exception {
                return (ChannelInfo) ChannelInfo.getInfo(g.a(serviceId), url);
            }
        });
        return wrapWithCache(noCache, serviceId, url, single);
    }

    public static ai<f.a_2> channelMoreItems(final int serviceId, final String url, final String nextPageUrl) {
        checkServiceId(serviceId);
        return ai.c(new Callable() {
            public f.a_2 call() throws Exception {
                return (f.a_2) ChannelInfo.getMoreItems(g.a(serviceId), url, nextPageUrl);
            }
        });
    }

    public static ai<PlaylistInfo> playlistInfo(final int serviceId, final String url, boolean noCache) {
        checkServiceId(serviceId);
        ai<PlaylistInfo> single = ai.c(new Callable() {
            public PlaylistInfo call() throws Exception {
                return (PlaylistInfo) PlaylistInfo.getInfo(g.a(serviceId), url);
            }
        });
        return wrapWithCache(noCache, serviceId, url, single);
    }

    public static ai<f.a_2> playlistMoreItems(final int serviceId, final String url, final String nextPageUrl) {
        checkServiceId(serviceId);
        return ai.c(new Callable() {
            public f.a_2 call() throws Exception {
                return (f.a_2) PlaylistInfo.getMoreItems(g.a(serviceId), url, nextPageUrl);
            }
        });
    }

    public static ai<KioskInfo> kioskInfo(final int serviceId, final String url, final String contentCountry, boolean noCache) {
        // There is no check here, but wrapWithCache runs checkServiceId, so -1 still throws when
        // kioskInfo is called.
        ai<KioskInfo> single = ai.c(new Callable() {
            public KioskInfo call() throws Exception {
                return (KioskInfo) KioskInfo.getInfo(g.a(serviceId), url, contentCountry);
            }
        });
        return wrapWithCache(noCache, serviceId, url, single);
    }

    /**
     * This method never calls checkServiceId.
     */
    public static ai<f.a_2> kioskMoreItems(final int serviceId, final String contentCountry, final String kioskId, final String pageUrl) {
        return ai.c(new Callable() {
            public f.a_2 call() throws Exception {
                return (f.a_2) KioskInfo.getMoreItems(g.a(serviceId), contentCountry, kioskId, pageUrl);
            }
        });
    }

    /**
     * Used by the stream, channel, playlist and kiosk loaders; the ...MoreItems pages are never
     * cached.
     */
    private static <I extends Info> ai<I> wrapWithCache(boolean noCache, int serviceId, final String url, ai<I> single) {
        checkServiceId(serviceId);
        // store every successfully loaded info in the cache
        ai<I> newSingle = single.c((io.reactivex.c.g<Info>) info -> cache.putInfo(serviceId, url, info));

        // The entry is removed when this method runs, before any loading; the fresh result is
        // cached again by the step above once it loads.
        if (noCache) {
            cache.removeInfo(serviceId, url);
        } else {
            // try the cached info first, fall back to loading it
            newSingle = io.reactivex.q.a(cachedInfo(serviceId, url), newSingle.m()).q().k();
        }

        return newSingle;
    }

    public static <I extends Info> io.reactivex.q<I> cachedInfo(int serviceId, final String url) {
        checkServiceId(serviceId);
        io.reactivex.q<I> maybe = io.reactivex.q.a((Callable<? extends w<? extends I>>) new Callable<w<I>>() {
            public w<I> call() throws Exception {
                // The cache is read when the Callable runs, not when cachedInfo is called. A
                // missing or expired entry gives an empty result.
                final Info info = cache.getInfo(serviceId, url);

                return info != null ? io.reactivex.q.a((I) info) : io.reactivex.q.a();
            }
        });
        return maybe;
    }

    /**
     * Checks the error itself, then each cause down the chain. Subclasses count as matches. The
     * walk ends at a null cause or one that is its own cause.
     */
    public static boolean hasCause(Throwable error, Class<?>... causeTypes) {
        Class<?> errorClass = error.getClass();
        for (Class<?> causeType : causeTypes)
            if (causeType.isAssignableFrom(errorClass)) return true;

        Throwable cause = error;
        while (((cause = error.getCause()) != null) && (error != cause)) {
            Class<?> causeClass = cause.getClass();
            for (Class<?> causeType : causeTypes)
                if (causeType.isAssignableFrom(causeClass)) {
                    return true;
                }
            error = cause;
        }
        return false;
    }

    /**
     * Like hasCause, but only exact class equality counts; subclasses of the given types do not
     * match.
     */
    public static boolean hasExactCause(Throwable error, Class<?>... causeTypes) {
        for (Class<?> type : causeTypes) {
            if (error.getClass().equals(type)) return true;
        }
        Throwable cause = error;
        while (((cause = error.getCause()) != null) && (error != cause)) {
            for (Class<?> type : causeTypes)
                if (cause.getClass().equals(type)) return true;
            error = cause;
        }
        return false;
    }

    public static boolean isInterrupted(Throwable error) {
        // Only these exact classes count; their subclasses are not treated as interruptions.
        return hasExactCause(error, new Class[]{InterruptedIOException.class, InterruptedException.class});
    }
}
