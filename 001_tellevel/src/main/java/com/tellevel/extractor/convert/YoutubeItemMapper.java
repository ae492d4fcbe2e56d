/*
 * Converts YouTube API response models into the app's MediaInfo and PlaylistInfo objects, either
 * one item at a time or a whole list at once. Video items come in two shapes: YoutubeVideoItem
 * carries the video id on its id object, while YoutubeVideoItem2 carries it on the snippet's
 * resourceId. Both copy the title and whichever of the four thumbnail sizes are present. Playlist
 * conversion also parses the snippet's publish time into epoch milliseconds. The list methods loop
 * over the single-item methods, so a null result for one item becomes a null entry at the same
 * position.
 */
package com.tellevel.extractor.convert;

import android.text.TextUtils;

import com.tellevel.extractor.model.MediaInfo;
import com.tellevel.extractor.model.PlaylistInfo;
import com.tellevel.extractor.model.YoutubePlaylists;
import com.tellevel.extractor.model.YoutubeVideoItem;
import com.tellevel.extractor.model.YoutubeVideoItem2;
import com.tellevel.extractor.model.youtubemodel.Snippet;
import com.tellevel.heroescapelib.device.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class YoutubeItemMapper {

    private static final String TAG = YoutubeItemMapper.class.getSimpleName();

    /**
     * Returns null when the item is null. Otherwise the title comes from the snippet, and the
     * video id is set only when the id object is present. Each thumbnail URL is copied only when
     * that size exists, so a snippet holding only medium and high leaves maxres and standard null;
     * the default thumbnail slot is never filled here.
     */
    public static MediaInfo toMediaInfo(YoutubeVideoItem youtubeVideoItem) {
        MediaInfo mediaInfo = new MediaInfo();
        if (youtubeVideoItem == null) {
            Logger.error(TAG, "youtubeVideoItem is null!");
            mediaInfo = null;
        } else {

            mediaInfo.setName(youtubeVideoItem.getSnippet().getTitle());
            if (youtubeVideoItem.getId() != null) {
                mediaInfo.setVideoId(youtubeVideoItem.getId().getVideoId());
            }

            YoutubeVideoItem.Snippet snippet = youtubeVideoItem.getSnippet();

            if (snippet.getThumbnails() != null) {
                if (snippet.getThumbnails().getMedium() != null) {
                    mediaInfo.setMediumThumbnail(snippet.getThumbnails().getMedium().getUrl());
                }

                if (snippet.getThumbnails().getHigh() != null) {
                    mediaInfo.setHightThumbnail(snippet.getThumbnails().getHigh().getUrl());
                }

                if (snippet.getThumbnails().getMaxres() != null) {
                    mediaInfo.setMaxresThumbnail(snippet.getThumbnails().getMaxres().getUrl());
                }
                if (snippet.getThumbnails().getStandard() != null) {
                    mediaInfo.setStandardThumbnail(snippet.getThumbnails().getStandard().getUrl());
                }
            }

        }
        return mediaInfo;
    }

    /**
     * Keeps input order and size because each element maps through toMediaInfo. A null element
     * yields a null entry rather than being skipped, and an empty input returns an empty list.
     */
    public static List<MediaInfo> toMediaInfoList(List<YoutubeVideoItem> youtubeVideoItems) {
        List<MediaInfo> mediaInfos = new ArrayList<MediaInfo>();
        for (YoutubeVideoItem youtubeVideoItem : youtubeVideoItems) {
            mediaInfos.add(toMediaInfo(youtubeVideoItem));
        }
        return mediaInfos;
    }

    /**
     * Same mapping as toMediaInfo, but for the shape where the video id sits under
     * snippet.resourceId. A null item and a null snippet both log an error and return null instead
     * of a partly filled object.
     */
    public static MediaInfo toMediaInfoV2(YoutubeVideoItem2 youtubeVideoItem2) {
        MediaInfo mediaInfo = new MediaInfo();
        if (youtubeVideoItem2 == null) {
            Logger.error(TAG, "youtubeVideoItem2 is null!");
            mediaInfo = null;
        } else {
            YoutubeVideoItem2.Snippet snippet = youtubeVideoItem2.getSnippet();
            if (snippet == null) {
                Logger.error(TAG, "snippet is null!");
                mediaInfo = null;
            } else {
                mediaInfo.setName(snippet.getTitle());
                if (snippet.getResourceId() != null) {
                    mediaInfo.setVideoId(snippet.getResourceId().getVideoId());
                }

                if (snippet.getThumbnails() != null) {
                    if (snippet.getThumbnails().getMedium() != null) {
                        mediaInfo.setMediumThumbnail(snippet.getThumbnails().getMedium().getUrl());
                    }

                    if (snippet.getThumbnails().getHigh() != null) {
                        mediaInfo.setHightThumbnail(snippet.getThumbnails().getHigh().getUrl());
                    }

                    if (snippet.getThumbnails().getMaxres() != null) {
                        mediaInfo.setMaxresThumbnail(snippet.getThumbnails().getMaxres().getUrl());
                    }
                    if (snippet.getThumbnails().getStandard() != null) {
                        mediaInfo.setStandardThumbnail(snippet.getThumbnails().getStandard().getUrl());
                    }
                }
            }
        }
        return mediaInfo;
    }

    /**
     * Maps element by element through toMediaInfoV2, so null items and items without a snippet
     * appear as null entries at their positions.
     */
    public static List<MediaInfo> toMediaInfoV2List(List<YoutubeVideoItem2> youtubeVideoItems) {
        List<MediaInfo> mediaInfos = new ArrayList<MediaInfo>();
        for (YoutubeVideoItem2 youtubeVideoItem2 : youtubeVideoItems) {
            mediaInfos.add(toMediaInfoV2(youtubeVideoItem2));
        }
        return mediaInfos;
    }

    /**
     * When the snippet is null the returned object is empty rather than null, with no id, name or
     * date set. Otherwise the cover image comes from the snippet's thumnail, and the title,
     * description and the resource id are copied.
     */
    public static PlaylistInfo toPlaylistInfo(YoutubePlaylists youtubePlaylists) {
        PlaylistInfo playlistInfo = new PlaylistInfo();

        Snippet snippet = youtubePlaylists.getSnippet();
        if(snippet!=null){
            if (snippet.getThumnail() != null) {
                playlistInfo.setCoverImageUrl(snippet.getThumnail().getUrl());
            }

            playlistInfo.setName(snippet.getTitle());
            playlistInfo.setDescription(snippet.getDescription());
            playlistInfo.setPlayListId(youtubePlaylists.getId());

            if (snippet != null) {
                String publishedAt = snippet.getPublishedAt();
                if (!TextUtils.isEmpty(publishedAt)) {
                    // The pattern needs the fractional-second field and a literal Z, so a value
                    // lacking the fractional part fails to parse. The UTC zone is set because the
                    // quoted Z is matched as text, not read as a zone, and without it the time
                    // would be taken in the device's zone. A failed parse prints the trace and
                    // leaves lastUpdate at 0.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    try {
                        Date date = sdf.parse(publishedAt);
                        // Stored as milliseconds since the epoch via Date.getTime().
                        playlistInfo.setLastUpdate(date.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        return playlistInfo;
    }

    /**
     * Maps each playlist in order through toPlaylistInfo; an empty input gives an empty list.
     */
    public static List<PlaylistInfo> toPlaylistInfoList(List<YoutubePlaylists> youtubePlaylistsList) {
        List<PlaylistInfo> playlistInfos = new ArrayList<PlaylistInfo>();
        for (YoutubePlaylists youtubePlaylists : youtubePlaylistsList) {
            playlistInfos.add(toPlaylistInfo(youtubePlaylists));
        }
        return playlistInfos;
    }
}
