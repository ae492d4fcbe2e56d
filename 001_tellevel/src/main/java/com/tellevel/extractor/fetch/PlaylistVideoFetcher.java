/*
 * Fetches one page of a playlist's videos and passes them to a listener as MediaInfo items. fetch
 * sends the Data API request, and only that request's onFailure starts the page extractor, which
 * works on an io thread and reports on the main thread. Paging state lives in the caller's
 * pageHolder: the API path stores a token and the extractor path stores a page URL. Each path
 * writes its value after the listener has been called. When the holder value is empty or there is
 * no holder, the API request is sent with "-1" as its page token.
 */
package com.tellevel.extractor.fetch;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tellevel.extractor.YoutubeAuthManager;
import com.tellevel.extractor.convert.YoutubeItemMapper;
import com.tellevel.extractor.datasource.YoutubePlaylistItemsFetcher;
import com.tellevel.extractor.model.MediaInfo;
import com.tellevel.extractor.model.YoutubeVideoItem2;
import com.tellevel.extractor.youtubeextractor.info.InfoLoader;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.playlist.PlaylistInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

/**
 * Loads a playlist's videos through the Data API playlistItems request. If that request fails, it
 * extracts the playlist page instead. The page token is kept in pageHolder's value
 * between calls.
 */
public class PlaylistVideoFetcher {
    private static final String TAG = PlaylistVideoFetcher.class.getSimpleName();
    /**
     * Page state owned by the caller. Each request reads it when it starts and overwrites it on
     * success; an error leaves it unchanged. Without a holder nothing is kept between calls.
     */
    private ResponseStatus pageHolder;
    /**
     * Receives every result and error from both paths. When it is null, results are mapped and
     * dropped, but the holder is still updated.
     */
    private Callback<List<MediaInfo>> listener;

    private PlaylistVideoFetcher() {
    }

    /**
     * The constructor is private, so instances come only from here. Set the listener and holder
     * before fetch, because the callbacks read them when they fire.
     */
    public static PlaylistVideoFetcher create() {
        return new PlaylistVideoFetcher();
    }

    public PlaylistVideoFetcher setListener(final Callback<List<MediaInfo>> listener) {
        this.listener = listener;
        return this;
    }

    public PlaylistVideoFetcher setPageHolder(final ResponseStatus pageHolder) {
        this.pageHolder = pageHolder;
        return this;
    }

    /**
     * Returns at once; results arrive later through the listener.
     */
    public void fetch(final String playlistId) {
        requestVideos(playlistId);
    }

    private void requestVideos(final String playlistId) {
        final QueryParams params = new QueryParams();
        params.getWhereMap().put("playlistId", playlistId);
        params.addWhere("part", "snippet");
        // A null holder or an empty value sends "-1". If the request then fails, extractPlaylist
        // loads the first page, because "-1" has no "http" prefix.
        if (null == pageHolder ||
            TextUtils.isEmpty(pageHolder.getValue())) {
            params.addWhere("pageToken", "-1");
        } else {
            params.addWhere("pageToken", pageHolder.getValue());
        }
        params.addWhere("maxResults", 20);
        params.addWhere("key", YoutubeAuthManager.getApiKey(1));
        final YoutubePlaylistItemsFetcher dataSource = new YoutubePlaylistItemsFetcher();
        dataSource.queryList(new Callback<List<YoutubeVideoItem2>>() {
            @Override
            public void onSuccess(final List<YoutubeVideoItem2> data,
                                  final String... params) {
                Logger.debug(TAG, "YoutubePlaylistVideoDataSource extract success");
                // The list is mapped before the listener check, so the mapping runs even when
                // nobody listens.
                final List<MediaInfo> mediaInfoList = YoutubeItemMapper.toMediaInfoV2List(data);
                if (null != listener) {
                    // Forwards the varargs so the listener gets the next token. Until the block
                    // below runs, pageHolder still holds the token used for this request.
                    listener.onSuccess(mediaInfoList, params);
                }
                // With no extra values the holder is left as it was, so the next fetch repeats
                // this page.
                if (null != params && params.length > 0 && null != pageHolder) {
                    final String pageToken = params[0];
                    pageHolder.setValue(pageToken);
                }
            }

            @Override
            public void onFailure(final String message,
                                  final int code) {
                Logger.debug(TAG, "YoutubePlaylistVideoDataSource extract fail:" + message);
                // fall back to extracting the playlist page
                extractPlaylist(playlistId);
            }
        }, params, YoutubeVideoItem2.class);
    }

    private void extractPlaylist(final String playlistId) {
        // The extractor takes the playlist page URL built from the raw ID.
        final String playlistUrl = "https://www.youtube.com/playlist?list=" + playlistId;
        // no page URL (none, "-1", or a Data API token): load the first page
        if (null == pageHolder ||
            TextUtils.isEmpty(pageHolder.getValue()) ||
            !pageHolder.getValue().startsWith("http")) {
            // First-page extraction. The work runs on the io scheduler, and onPlaylistExtracted or
            // onError runs on the main thread.
            InfoLoader.playlistInfo(0,
                                              playlistUrl,
                                              false)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnEvent((playlistInfo,
                        throwable) -> {
                    })
                    .subscribe(this::onPlaylistExtracted,
                                this::onError);
        } else {
            // Resumes from the stored page URL. The result is an InfoItemsPage and goes to
            // onSearchResult.
            InfoLoader.playlistMoreItems(0,
                                               playlistUrl,
                                               pageHolder.getValue())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnEvent((searchResult,
                        throwable) -> {
                    })
                    .subscribe(this::onSearchResult,
                                this::onError);
        }
    }

    /**
     * Sends the items to the listener first, then stores the next page URL. A null or empty URL
     * makes the next fallback start over at the first page, and the next API request then sends
     * "-1".
     */
    private void onPlaylistExtracted(final PlaylistInfo playlistInfo) {
        Logger.debug(TAG, "playlistExtractor extract success");
        collectItems(playlistInfo.getRelatedItems());
        if (null != pageHolder) {
            pageHolder.setValue(playlistInfo.getNextPageUrl());
        }
    }

    /**
     * Handles follow-up pages from extractPlaylist. It is public but is reached here only through
     * that method reference.
     */
    public void onSearchResult(@NonNull final org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage searchResult) {
        Logger.debug(TAG, "playlistExtractor search success");
        collectItems(searchResult.getItems());
        if (null != pageHolder) {
            pageHolder.setValue(searchResult.getNextPageUrl());
        }
    }

    /**
     * Always hands the listener a non-null list, without page arguments. The list is empty when
     * relatedItems is null.
     */
    private void collectItems(final List<StreamInfoItem> relatedItems) {
        final List<MediaInfo> mediaInfoList = new ArrayList<>();
        if (null == relatedItems) {
            Logger.info(TAG, "SearchInfo or getRelatedItems is null");
            if (null != listener) {
                listener.onSuccess(mediaInfoList);
            }
            return;
        }
        // Items that are not stream items are only logged, and a null conversion is dropped, so
        // the result can hold fewer entries than the page.
        for (final InfoItem infoItem : relatedItems) {
            if (infoItem instanceof org.schabi.newpipe.extractor.stream.StreamInfoItem) {
                final MediaInfo mediaInfo = MediaInfo.createWithInfoItem(
                        (org.schabi.newpipe.extractor.stream.StreamInfoItem) infoItem);
                if (null != mediaInfo) {
                    mediaInfoList.add(mediaInfo);
                }
            } else {
                Logger.info(TAG, "infoItem type:" + infoItem.getClass().getSimpleName());
            }
        }
        if (null != listener) {
            listener.onSuccess(mediaInfoList);
        }
    }

    /**
     * Error consumer for both extractor subscriptions. It reports the message with code -1, using
     * an empty message for a null throwable. The boolean it returns is discarded by subscribe.
     */
    protected boolean onError(final Throwable throwable) {
        Logger.debug(TAG, "playlistExtractor extract fail");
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
