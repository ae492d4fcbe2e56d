/*
 * Wraps NewPipe extractor calls for search, suggestions, streams, channels, playlists and kiosks
 * as RxJava Singles whose work runs only on subscription, on whatever scheduler the caller picks.
 * Most factories reject the -1 service id as soon as they are called. Stream, channel, playlist
 * and kiosk info go through wrapWithCache, which stores every successful result in the shared
 * InfoCache and, unless noCache is set, answers from the cache first and loads only on a miss. The
 * hasCause helpers walk an exception's cause chain so callers can classify failures such as
 * interruption.
 */
package com.tellevel.extractor.youtubeextractor.info;

import io.reactivex.Single;
import io.reactivex.MaybeSource;

import java.io.InterruptedIOException;
import java.util.List;
import java.util.concurrent.Callable;

import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.channel.ChannelInfo;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.kiosk.KioskInfo;
import org.schabi.newpipe.extractor.playlist.PlaylistInfo;
import org.schabi.newpipe.extractor.search.SearchInfo;
import org.schabi.newpipe.extractor.stream.StreamInfo;

public final class InfoLoader {
    private static final String TAG = InfoLoader.class.getSimpleName();
    /**
     * Shared with every other InfoCache.getInstance() user, so results loaded here are visible to
     * them.
     */
    private static final InfoCache cache = InfoCache.getInstance();

    private InfoLoader() {
    }

    private static void checkServiceId(int serviceId) {
        // -1 equals ExtraKeys.noServiceId; the throw happens when the factory is called, not when
        // the Single is subscribed.
        if (serviceId == -1) {
            throw new IllegalArgumentException("serviceId is NO_SERVICE_ID");
        }
    }

    public static Single<SearchInfo> searchInfo(final int serviceId, final String query, final List<String> contentFilter, final String sortFilter, final String contentCountry) {
        checkServiceId(serviceId);
        // fromCallable defers the network call to subscription, and any exception from the
        // extractor arrives as onError.
        return Single.fromCallable(new Callable() {
            public SearchInfo call() throws Exception {
                // The service is looked up twice: once for the call and once to build the query
                // handler from the query, content filters and sort filter.
                return (SearchInfo) SearchInfo.getInfo(NewPipe.getService(serviceId), NewPipe.getService(serviceId).getSearchQHFactory().fromQuery(query, contentFilter, sortFilter), contentCountry);
            }
        });
    }

    public static Single<ListExtractor.InfoItemsPage> searchMoreItems(final int serviceId, final String query, final List<String> contentFilter, final String sortFilter, final String contentCountry, final String pageUrl) {
        checkServiceId(serviceId);
        return Single.fromCallable(new Callable() {
            public ListExtractor.InfoItemsPage call() throws Exception {
                // pageUrl picks the next page of the same query, whose handler is rebuilt from the
                // same filters.
                return (ListExtractor.InfoItemsPage) SearchInfo.getMoreItems(NewPipe.getService(serviceId), NewPipe.getService(serviceId).getSearchQHFactory().fromQuery(query, contentFilter, sortFilter), pageUrl, contentCountry);
            }
        });
    }

    public static Single<List<String>> suggestions(final int serviceId, final String query, final String contentCountry) {
        checkServiceId(serviceId);
        return Single.fromCallable(new Callable() {
            public List<String> call() throws Exception {
                // Returns the suggestion strings the service's suggestion extractor gives for the
                // query and country.
                return (List<String>) NewPipe.getService(serviceId).getSuggestionExtractor().suggestionList(query, contentCountry);
            }
        });
    }

    public static Single<StreamInfo> streamInfo(final int serviceId, final String url, boolean noCache) {
        checkServiceId(serviceId);
        Single<StreamInfo> single = Single.fromCallable(new Callable() {
            public StreamInfo call() throws Exception {
                return (StreamInfo) StreamInfo.getInfo(NewPipe.getService(serviceId), url);
            }
        });
        // noCache forces a fresh load, but the result is still written to the cache.
        return wrapWithCache(noCache, serviceId, url, single);
    }

    public static Single<ChannelInfo> channelInfo(final int serviceId, final String url, boolean noCache) {
        checkServiceId(serviceId);
        Single<ChannelInfo> single = Single.fromCallable(new Callable() {
            public ChannelInfo call() throws Exception {
                return (ChannelInfo) ChannelInfo.getInfo(NewPipe.getService(serviceId), url);
            }
        });
        return wrapWithCache(noCache, serviceId, url, single);
    }

    public static Single<ListExtractor.InfoItemsPage> channelMoreItems(final int serviceId, final String url, final String nextPageUrl) {
        checkServiceId(serviceId);
        return Single.fromCallable(new Callable() {
            public ListExtractor.InfoItemsPage call() throws Exception {
                // nextPageUrl fetches further items of the channel at url; these pages are not
                // cached.
                return (ListExtractor.InfoItemsPage) ChannelInfo.getMoreItems(NewPipe.getService(serviceId), url, nextPageUrl);
            }
        });
    }

    public static Single<PlaylistInfo> playlistInfo(final int serviceId, final String url, boolean noCache) {
        checkServiceId(serviceId);
        Single<PlaylistInfo> single = Single.fromCallable(new Callable() {
            public PlaylistInfo call() throws Exception {
                return (PlaylistInfo) PlaylistInfo.getInfo(NewPipe.getService(serviceId), url);
            }
        });
        return wrapWithCache(noCache, serviceId, url, single);
    }

    public static Single<ListExtractor.InfoItemsPage> playlistMoreItems(final int serviceId, final String url, final String nextPageUrl) {
        checkServiceId(serviceId);
        return Single.fromCallable(new Callable() {
            public ListExtractor.InfoItemsPage call() throws Exception {
                return (ListExtractor.InfoItemsPage) PlaylistInfo.getMoreItems(NewPipe.getService(serviceId), url, nextPageUrl);
            }
        });
    }

    /**
     * There is no check here, but wrapWithCache still rejects -1 before the Single is returned.
     */
    public static Single<KioskInfo> kioskInfo(final int serviceId, final String url, final String contentCountry, boolean noCache) {
        Single<KioskInfo> single = Single.fromCallable(new Callable() {
            public KioskInfo call() throws Exception {
                return (KioskInfo) KioskInfo.getInfo(NewPipe.getService(serviceId), url, contentCountry);
            }
        });
        return wrapWithCache(noCache, serviceId, url, single);
    }

    public static Single<ListExtractor.InfoItemsPage> kioskMoreItems(final int serviceId, final String contentCountry, final String kioskId, final String pageUrl) {
        return Single.fromCallable(new Callable() {
            public ListExtractor.InfoItemsPage call() throws Exception {
                return (ListExtractor.InfoItemsPage) KioskInfo.getMoreItems(NewPipe.getService(serviceId), contentCountry, kioskId, pageUrl);
            }
        });
    }

    private static <I extends Info> Single<I> wrapWithCache(boolean noCache, int serviceId, final String url, Single<I> single) {
        checkServiceId(serviceId);
        // store every successfully loaded info in the cache
        Single<I> newSingle = single.doOnSuccess((io.reactivex.functions.Consumer<Info>) info -> cache.putInfo(serviceId, url, info));

        // With noCache the old entry is removed when wrapWithCache is called, so other callers
        // miss too until the new load succeeds.
        if (noCache) {
            cache.removeInfo(serviceId, url);
        } else {
            // try the cached info first, fall back to loading it
            newSingle = io.reactivex.Maybe.concat(cachedInfo(serviceId, url), newSingle.toMaybe()).firstElement().toSingle();
        }

        return newSingle;
    }

    public static <I extends Info> io.reactivex.Maybe<I> cachedInfo(int serviceId, final String url) {
        checkServiceId(serviceId);
        // defer reads the cache at subscription time, so a Maybe built early still sees entries
        // added later.
        io.reactivex.Maybe<I> maybe = io.reactivex.Maybe.defer((Callable<? extends MaybeSource<? extends I>>) new Callable<MaybeSource<I>>() {
            public MaybeSource<I> call() throws Exception {
                final Info info = cache.getInfo(serviceId, url);

                return info != null ? io.reactivex.Maybe.just((I) info) : io.reactivex.Maybe.empty();
            }
        });
        return maybe;
    }

    public static boolean hasCause(Throwable error, Class<?>... causeTypes) {
        // The error itself is tested first, then each cause in turn; isAssignableFrom lets
        // subclasses match, so passing IOException matches an InterruptedIOException cause.
        Class<?> errorClass = error.getClass();
        for (Class<?> causeType : causeTypes)
            if (causeType.isAssignableFrom(errorClass)) return true;

        Throwable cause = error;
        // The walk stops at the end of the chain or at a throwable that is its own cause.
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

    public static boolean hasExactCause(Throwable error, Class<?>... causeTypes) {
        for (Class<?> type : causeTypes) {
            // Unlike hasCause, only exact class equality counts, so subclasses don't match.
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
        // Because the match is exact, a subclass of InterruptedIOException such as
        // SocketTimeoutException isn't treated as an interruption.
        return hasExactCause(error, new Class[]{InterruptedIOException.class, InterruptedException.class});
    }
}
