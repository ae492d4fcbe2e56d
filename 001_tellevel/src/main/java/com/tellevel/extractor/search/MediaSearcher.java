/*
 * Runs one page of a video search and passes MediaInfo results to a listener. search sends the
 * Data API request with fixed filters, and the extractor fallback starts only from that request's
 * onFailure. The fallback runs on an io thread and reports on the main thread. Both paths share
 * the caller-owned pageHolder and rewrite it after each success, with a token on the API path and
 * a page URL on the extractor path. Each new fallback disposes the previous subscription, so at
 * most one fallback search per instance can still reach the listener.
 */
package com.tellevel.extractor.search;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tellevel.extractor.YoutubeAuthManager;
import com.tellevel.extractor.convert.YoutubeItemMapper;
import com.tellevel.extractor.datasource.YoutubeSearchFetcher;
import com.tellevel.extractor.model.MediaInfo;
import com.tellevel.extractor.model.YoutubeVideoItem;
import com.tellevel.extractor.youtubeextractor.info.InfoLoader;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.search.SearchInfo;

/**
 * Searches videos through the Data API search request. If that request fails, it falls back to the
 * search page extractor. The page token is kept in pageHolder's value. disposable holds
 * only the current fallback subscription.
 */
public class MediaSearcher {
    private static final String TAG = MediaSearcher.class.getSimpleName();

    /**
     * Page state owned by the caller. Each search reads it when it starts and rewrites it on
     * success; an error leaves it unchanged.
     */
    private ResponseStatus pageHolder;
    /**
     * Holds the latest fallback subscription so the next fallback can cancel it. It is not cleared
     * when that request ends, and disposing a finished subscription has no effect.
     */
    private Disposable disposable;
    /**
     * Receives results from both paths. When it is null, the holder is still updated.
     */
    private Callback<List<MediaInfo>> listener;

    private MediaSearcher() {
    }

    /**
     * The constructor is private, so instances come only from here. Set the listener and holder
     * before search, because the callbacks read both fields when they fire.
     */
    public static MediaSearcher create() {
        return new MediaSearcher();
    }

    public MediaSearcher setListener(final Callback<List<MediaInfo>> listener) {
        this.listener = listener;
        return this;
    }

    public MediaSearcher setPageHolder(final ResponseStatus pageHolder) {
        this.pageHolder = pageHolder;
        return this;
    }

    /**
     * Returns at once; results arrive later through the listener.
     */
    public void search(final String str) {
        requestSearch(str);
    }

    private void requestSearch(final String str) {
        final QueryParams params = new QueryParams();
        params.addWhere("q", str);
        // The stored value may have been written by either path, since both write the same
        // holder.
        if (null != pageHolder) {
            params.addWhere("pageToken", pageHolder.getValue());
        }
        // The filter values are fixed, so only q and pageToken change between calls.
        params.addWhere("maxResults", 50);
        params.addWhere("order", "viewCount");
        params.addWhere("regionCode", "US");
        params.addWhere("safeSearch", "none");
        params.addWhere("type", "video");
        params.addWhere("videoCategoryId", 10);
        params.addWhere("videoType", "any");
        params.addWhere("part", "snippet");
        params.addWhere("key", YoutubeAuthManager.getApiKey(0));
        final YoutubeSearchFetcher dataSource = new YoutubeSearchFetcher();
        dataSource.queryList(new Callback<List<YoutubeVideoItem>>() {
            @Override
            public void onSuccess(final List<YoutubeVideoItem> data,
                                  final String... params) {
                Logger.debug(TAG, "youtubeMusicDataSource search success");
                if (null != listener) {
                    // A null response reaches the listener as null, while the fallback path always
                    // delivers a list, so a listener must handle both.
                    if (null != data) {
                        final List<MediaInfo> musicInfoList = YoutubeItemMapper.toMediaInfoList(data);
                        // The listener gets the forwarded varargs with the next token before
                        // pageHolder is rewritten below.
                        listener.onSuccess(musicInfoList, params);
                    } else {
                        listener.onSuccess(null, params);
                    }
                }
                // With no extra values the holder keeps its old token, so the next search repeats
                // that page.
                if (null != params && 0 < params.length && null != pageHolder) {
                    pageHolder.setValue(params[0]);
                }
            }

            @Override
            public void onFailure(final String message,
                                  final int code) {
                Logger.debug(TAG, "youtubeMusicDataSource search fail errMsg:" + message);
                // fall back to the search page extractor
                extractSearch(str);
            }
        }, params, YoutubeVideoItem.class);
    }

    private void extractSearch(final String str) {
        // Disposing first stops a late result from an older fallback reaching the listener after
        // this one starts.
        if (null != disposable) {
            disposable.dispose();
        }
        // no page URL (none, "-1", or a Data API token): load the first page
        if (null == pageHolder ||
            TextUtils.isEmpty(pageHolder.getValue()) ||
            !pageHolder.getValue().startsWith("http")) {
            // First-page search with an empty filter list and fixed string arguments. The
            // SearchInfo result goes to onSearchInfo.
            disposable = InfoLoader.searchInfo(0,
                                                                  str,
                                                                  Arrays.asList(new String[0]),
                                                                  "",
                                                                  "GB")
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnEvent((SearchInfo searchInfo,
                        Throwable throwable) -> {
                    })
                    .subscribe(this::onSearchInfo,
                                this::onError);
        } else {
            // Resumes from the stored page URL with the same query string. The InfoItemsPage
            // result goes to onSearchResult.
            disposable = InfoLoader.searchMoreItems(0,
                                                                        str,
                                                                        Arrays.asList(new String[0]),
                                                                        "",
                                                                        pageHolder.getValue(),
                                                                        "")
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnEvent((org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage searchResult,
                        Throwable throwable) -> {
                    })
                    .subscribe(this::onSearchResult,
                                this::onError);
        }
    }

    /**
     * Sends the items to the listener first, then stores the next page URL. A null or empty URL
     * makes the next fallback start over at the first page, and the next API request sends that
     * value as its token.
     */
    public void onSearchInfo(@NonNull final SearchInfo searchInfo) {
        Logger.debug(TAG, "mediaSearcher search success");
        collectItems(searchInfo.getRelatedItems());
        if (null != pageHolder) {
            pageHolder.setValue(searchInfo.getNextPageUrl());
        }
    }

    /**
     * Handles follow-up pages, moving the holder to the next page URL after the listener is
     * called. It is public but is reached here only through the method reference in extractSearch.
     */
    public void onSearchResult(@NonNull final org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage searchResult) {
        Logger.debug(TAG, "mediaSearcher search success");
        collectItems(searchResult.getItems());
        if (null != pageHolder) {
            pageHolder.setValue(searchResult.getNextPageUrl());
        }
    }

    /**
     * Always hands the listener a non-null list, without page arguments. The list is empty when
     * relatedItems is null.
     */
    private void collectItems(final List<InfoItem> relatedItems) {
        final List<MediaInfo> musicInfoList = new ArrayList<>();
        if (null == relatedItems) {
            Logger.info(TAG, "SearchInfo or getRelatedItems is null");
            if (null != listener) {
                listener.onSuccess(musicInfoList);
            }
            return;
        }
        // Only stream items are converted. Other item types are logged and skipped, and null
        // conversions are dropped, so a page can yield fewer results than items.
        for (final InfoItem infoItem : relatedItems) {
            if (infoItem instanceof org.schabi.newpipe.extractor.stream.StreamInfoItem) {
                final MediaInfo mediaInfo = MediaInfo.createWithInfoItem(
                        (org.schabi.newpipe.extractor.stream.StreamInfoItem) infoItem);
                if (null != mediaInfo) {
                    musicInfoList.add(mediaInfo);
                }
            } else {
                Logger.info(TAG, "infoItem type:" + infoItem.getClass().getSimpleName());
            }
        }
        if (null != listener) {
            listener.onSuccess(musicInfoList);
        }
    }

    /**
     * Error consumer for both fallback subscriptions. It reports the message with code -1, with an
     * empty message for a null throwable. The boolean it returns is discarded when used as a
     * method reference for subscribe.
     */
    protected boolean onError(final Throwable throwable) {
        Logger.debug(TAG, "mediaSearcher search fail");
        if (null != throwable) {
            throwable.printStackTrace();
        }
        if (null != listener) {
            listener.onFailure(null == throwable ?
                                       "" :
                                       throwable.getMessage(), -1);
        }
        return true;
    }
}
