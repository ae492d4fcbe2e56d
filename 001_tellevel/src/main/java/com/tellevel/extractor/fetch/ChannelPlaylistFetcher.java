package com.tellevel.extractor.fetch;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tellevel.extractor.YoutubeAuthManager;
import com.tellevel.extractor.convert.YoutubeItemMapper;
import com.tellevel.extractor.datasource.YoutubePlaylistsFetcher;
import com.tellevel.extractor.model.PlaylistInfo;
import com.tellevel.extractor.model.YoutubePlaylists;
import com.tellevel.extractor.youtubeextractor.info.InfoLoader;
import com.tellevel.heroescapelib.datasource.OrmDao;
import com.tellevel.heroescapelib.datasource.PojoCallbackAdapter;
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
 * extracts the channel page instead. The page token is kept in nextPageListener's table name
 * between calls. Without a nextPageListener every call fetches the first page.
 */
public class ChannelPlaylistFetcher {
    private static final String TAG = ChannelPlaylistFetcher.class.getSimpleName();

    private OrmDao nextPageListener;
    private ResponseStatus<List<PlaylistInfo>> listener;

    /**
     * Instances come only from create() and are set up through the chained setters.
     */
    private ChannelPlaylistFetcher() {
    }

    public static ChannelPlaylistFetcher create() {
        return new ChannelPlaylistFetcher();
    }

    public ChannelPlaylistFetcher setListener(final ResponseStatus<List<PlaylistInfo>> listener) {
        this.listener = listener;
        return this;
    }

    public ChannelPlaylistFetcher setNextPageListener(final OrmDao nextPageListener) {
        this.nextPageListener = nextPageListener;
        return this;
    }

    /**
     * On API success the listener gets the mapped playlists plus the data source's params. On
     * fallback success it gets a list without params. onFailure is reached only when the fallback
     * also fails, always with code -1.
     */
    public void fetch(final String channelId) {
        requestPlaylists(channelId);
    }

    private void requestPlaylists(final String channelId) {
        final PojoCallbackAdapter params = new PojoCallbackAdapter();
        // With no nextPageListener no pageToken is sent, so the request always starts at the first
        // page.
        if (null != nextPageListener) {
            params.addParam("pageToken", nextPageListener.getTableName());
        }
        params.addParam("part", "snippet,contentDetails,status");
        params.addParam("channelId",
                         channelId);
        params.addParam("maxResults", 50);
        params.addParam("key", YoutubeAuthManager.getApiKey(2));
        params.setUrl("https://www.googleapis.com/youtube/v3/playlists");
        final YoutubePlaylistsFetcher dataSource = new YoutubePlaylistsFetcher();
        dataSource.request(new ResponseStatus<List<YoutubePlaylists>>() {
            @Override
            public void onSuccess(final List<YoutubePlaylists> data,
                                  final String... params) {
                Logger.debug(TAG, "youtubeChannelDataSource success");
                // The listener runs before the new token is stored. A fetch started from inside
                // its onSuccess still reads the previous token and requests the same page again.
                if (null != listener) {
                    final List<PlaylistInfo> playlistInfoList = YoutubeItemMapper.toPlaylistInfoList(data);
                    listener.onSuccess(playlistInfoList, params);
                }
                if (null != nextPageListener) {
                    // Only params[0] is taken as the next token. With no params the stored token
                    // stays as it was.
                    if (null != params && params.length > 0) {
                        nextPageListener.setTableName(params[0]);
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
        final String channelUrl = "https://www.youtube.com/channel/" + channelId;
        // no usable page token ("-1" included): load the first page
        if (null == nextPageListener ||
            TextUtils.isEmpty(nextPageListener.getTableName()) ||
            "-1".equals(nextPageListener.getTableName())) {
            InfoLoader.channelInfo(0,
                                             channelUrl,
                                             false)
                    .b(io.reactivex.f.b.b())
                    .a(AndroidSchedulers.mainThread())
                    .a((channelInfo,
                        throwable) -> {
                    })
                    .a(this::onChannelExtracted,
                                this::onError);
        } else {
            InfoLoader.channelMoreItems(0,
                                              channelUrl,
                                              nextPageListener.getTableName())
                    .b(io.reactivex.f.b.b())
                    .a(AndroidSchedulers.mainThread())
                    .a((searchResult,
                        throwable) -> {
                    })
                    .a(this::onSearchResult,
                                this::onError);
        }
    }

    /**
     * The next-page URL replaces the stored token. When it is null or empty, the next fallback
     * call starts over at the first page.
     */
    private void onChannelExtracted(final ChannelInfo channelInfo) {
        Logger.debug(TAG, "ChannelExtractor extract success");
        collectItems(channelInfo.getRelatedItems());
        if (null != nextPageListener) {
            nextPageListener.setTableName(channelInfo.getNextPageUrl());
        }
    }

    public void onSearchResult(@NonNull final org.schabi.newpipe.extractor.f.a_2 searchResult) {
        Logger.debug(TAG, "ChannelExtractor search success");
        collectItems(searchResult.c());
        if (null != nextPageListener) {
            nextPageListener.setTableName(searchResult.d());
        }
    }

    /**
     * The listener always gets a list, empty when there are no items. Items of another type are
     * logged and skipped, and items whose conversion returns null are dropped, so the list can be
     * shorter than the page.
     */
    private void collectItems(final List<StreamInfoItem> relatedItems) {
        final List<PlaylistInfo> mediaInfoList = new ArrayList<>();
        if (null == relatedItems) {
            Logger.info(TAG, "SearchInfo or getRelatedItems is null");
            if (null != listener) {
                // No params are passed, so on this path the listener gets no page token; the token
                // goes only to nextPageListener.
                listener.onSuccess(mediaInfoList);
            }
            return;
        }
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
     * Reports failure with code -1, with an empty message when no throwable is given. Always
     * returns true.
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
