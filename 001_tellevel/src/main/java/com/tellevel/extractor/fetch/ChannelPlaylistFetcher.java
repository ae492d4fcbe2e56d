/*
 * Fetches one page of a channel's playlists and passes them to a listener as PlaylistInfo items.
 * fetch sends the Data API request first, and the page extractor runs only from that request's
 * onFailure. The extractor works on an io thread and reports on the Android main thread. Both
 * paths write the next page marker into the caller's pageHolder after the listener has been
 * called: the API path writes a token and the extractor path writes a page URL. extractChannel
 * tells these two apart by the "http" prefix.
 */
package com.tellevel.extractor.fetch;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tellevel.extractor.YoutubeAuthManager;
import com.tellevel.extractor.convert.YoutubeItemMapper;
import com.tellevel.extractor.datasource.YoutubePlaylistsFetcher;
import com.tellevel.extractor.model.PlaylistInfo;
import com.tellevel.extractor.model.YoutubePlaylists;
import com.tellevel.extractor.youtubeextractor.info.InfoLoader;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.channel.ChannelInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

/**
 * Loads a channel's playlists through the Data API playlists request. If that request fails, it
 * extracts the channel page instead. The page token is kept in pageHolder's value
 * between calls. Without a pageHolder every call fetches the first page.
 */
public class ChannelPlaylistFetcher {
    private static final String TAG = ChannelPlaylistFetcher.class.getSimpleName();

    /**
     * Page state owned by the caller. Each request reads it when it starts and overwrites it on
     * success, and an error leaves it unchanged, so a retry asks for the same page.
     */
    private ResponseStatus pageHolder;
    /**
     * Receives the results and errors of both paths. When it is null, results are dropped but
     * pageHolder is still updated.
     */
    private Callback<List<PlaylistInfo>> listener;

    private ChannelPlaylistFetcher() {
    }

    /**
     * The constructor is private, so instances come only from here. Call setListener and
     * setPageHolder before fetch, because the callbacks read both fields when they fire.
     */
    public static ChannelPlaylistFetcher create() {
        return new ChannelPlaylistFetcher();
    }

    public ChannelPlaylistFetcher setListener(final Callback<List<PlaylistInfo>> listener) {
        this.listener = listener;
        return this;
    }

    public ChannelPlaylistFetcher setPageHolder(final ResponseStatus pageHolder) {
        this.pageHolder = pageHolder;
        return this;
    }

    /**
     * Returns at once; results arrive later through the listener.
     */
    public void fetch(final String channelId) {
        requestPlaylists(channelId);
    }

    private void requestPlaylists(final String channelId) {
        final QueryParams params = new QueryParams();
        // With no pageHolder no pageToken is sent, so the request always starts at the first
        // page.
        if (null != pageHolder) {
            // The stored value is sent as it is, including a page URL left there by the extractor
            // path.
            params.addWhere("pageToken", pageHolder.getValue());
        }
        params.addWhere("part", "snippet,contentDetails,status");
        params.addWhere("channelId",
                         channelId);
        params.addWhere("maxResults", 50);
        params.addWhere("key", YoutubeAuthManager.getApiKey(2));
        // The table name carries the full endpoint URL that the data source requests.
        params.setTableName("https://www.googleapis.com/youtube/v3/playlists");
        final YoutubePlaylistsFetcher dataSource = new YoutubePlaylistsFetcher();
        // Of the callback's String varargs, only the first is read, as the next page token.
        dataSource.queryList(new Callback<List<YoutubePlaylists>>() {
            @Override
            public void onSuccess(final List<YoutubePlaylists> data,
                                  final String... params) {
                Logger.debug(TAG, "youtubeChannelDataSource success");
                if (null != listener) {
                    final List<PlaylistInfo> playlistInfoList = YoutubeItemMapper.toPlaylistInfoList(data);
                    // The raw varargs are forwarded so the listener also gets the token.
                    // pageHolder is updated only after this call returns, so a listener that reads
                    // the holder here still sees the token this request used.
                    listener.onSuccess(playlistInfoList, params);
                }
                if (null != pageHolder) {
                    if (null != params && params.length > 0) {
                        // If the response carries no extra values, the holder keeps its old token
                        // and the next fetch asks for the same page again.
                        pageHolder.setValue(params[0]);
                    }
                }
            }

            @Override
            public void onFailure(final String message,
                                  final int code) {
                Logger.debug(TAG, "youtubeChannelDataSource onFailure:" + message);
                // fall back to extracting the channel page
                extractChannel(channelId);
            }
        }, params, YoutubePlaylists.class);
    }

    private void extractChannel(final String channelId) {
        // Builds the channel page URL for the extractor directly from the raw ID.
        final String channelUrl = "https://www.youtube.com/channel/" + channelId;
        // no page URL (none, "-1", or a Data API token): load the first page
        if (null == pageHolder ||
            TextUtils.isEmpty(pageHolder.getValue()) ||
            !pageHolder.getValue().startsWith("http")) {
            // First-page extraction. The work runs on the io scheduler, and onChannelExtracted or
            // onError runs on the main thread.
            InfoLoader.channelInfo(0,
                                             channelUrl,
                                             false)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnEvent((channelInfo,
                        throwable) -> {
                    })
                    .subscribe(this::onChannelExtracted,
                                this::onError);
        } else {
            // Resumes from the stored page URL. The result is an InfoItemsPage, which goes to
            // onSearchResult, not a ChannelInfo.
            InfoLoader.channelMoreItems(0,
                                              channelUrl,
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
     * Sends the items to the listener first, then stores the next page URL. If that URL is null or
     * empty, the next fallback loads the first page again, because extractChannel treats an empty
     * value as having no page.
     */
    private void onChannelExtracted(final ChannelInfo channelInfo) {
        Logger.debug(TAG, "ChannelExtractor extract success");
        collectItems(channelInfo.getRelatedItems());
        if (null != pageHolder) {
            pageHolder.setValue(channelInfo.getNextPageUrl());
        }
    }

    /**
     * Handles follow-up pages from extractChannel. It is public but is reached here only through
     * that method reference, and it advances pageHolder the same way onChannelExtracted does.
     */
    public void onSearchResult(@NonNull final org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage searchResult) {
        Logger.debug(TAG, "ChannelExtractor search success");
        collectItems(searchResult.getItems());
        if (null != pageHolder) {
            pageHolder.setValue(searchResult.getNextPageUrl());
        }
    }

    /**
     * Always hands the listener a non-null list. The list is empty when relatedItems is null or
     * when nothing converts.
     */
    private void collectItems(final List<StreamInfoItem> relatedItems) {
        final List<PlaylistInfo> mediaInfoList = new ArrayList<>();
        if (null == relatedItems) {
            Logger.info(TAG, "SearchInfo or getRelatedItems is null");
            if (null != listener) {
                // No params are passed, so on this path the listener gets no page token; the token
                // goes only to pageHolder.
                listener.onSuccess(mediaInfoList);
            }
            return;
        }
        // Items that are not stream items are only logged, and a null from createWithInfoItem is
        // dropped, so the list can be shorter than the extracted page.
        for (final InfoItem infoItem : relatedItems) {
            if (infoItem instanceof org.schabi.newpipe.extractor.stream.StreamInfoItem) {
                final PlaylistInfo playlistInfo = PlaylistInfo.createWithInfoItem(
                        (org.schabi.newpipe.extractor.stream.StreamInfoItem) infoItem);
                if (null != playlistInfo) {
                    mediaInfoList.add(playlistInfo);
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
     * Error consumer for both extractor subscriptions. It reports the message with code -1, and a
     * null throwable becomes an empty message. The boolean it returns is discarded when subscribe
     * uses it as a method reference.
     */
    protected boolean onError(final Throwable throwable) {
        Logger.debug(TAG, "ChannelExtractor extract fail");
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
