/*
 * Fills a KiviMusic with playable stream URLs. resolveStreamUrl posts an ExtractRunnable to the
 * main handler. If the track's path will expire soon, startExtraction cancels any running
 * extraction, clears the stored URLs and runs the downloaded extractor when it is newer than the
 * built-in one. Results return through ExtractCallback. On success, the best stream per quality
 * band is stored. On failure, a logged-out user may be offered login, while a logged-in user goes
 * straight to the server lookup in fetchFromKiviSource. The extractor field is shared between
 * calls, so each new extraction replaces the previous one.
 */
package com.tellevel.kivi.core;

import android.text.TextUtils;
import android.util.SparseArray;

import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.core.account.SessionManager;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.device.NumberUtil;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.heroescapelib.settings.AppSettings;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivi.KiviApplication;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.remote.MusicService;
import com.tellevel.kivi.ui.trending.LoginTipsDialog;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.youtubeextractor.ExtractedStream;
import com.tellevel.youtubeextractor.LegacyYoutubeExtractor;
import com.tellevel.youtubeextractor.StreamExtractor;

import java.util.Date;

public class StreamUrlResolver {
    private static final String TAG = StreamUrlResolver.class.getSimpleName();
    private static StreamUrlResolver INSTANCE = new StreamUrlResolver();

    /**
     * Extractor of the latest request, kept so the next request can cancel it; startExtraction
     * reaches it only through ExtractRunnable on the main handler.
     */
    StreamExtractor extractor = null;

    public static StreamUrlResolver getInstance() {
        return INSTANCE;
    }

    private StreamUrlResolver() { }

    public void resolveStreamUrl(final Music music, final KiviMusic kiviMusic, final StreamCallback callback) {
        AppExecutor videoLoader = AppExecutor.getInstance();
        // Posting defers the validity check and extraction, so this call returns before either
        // starts.
        videoLoader.getMainHandler().post(new ExtractRunnable(this, music, kiviMusic, callback));
    }

    private void clearStreamUrls(KiviMusic kiviMusic) {
        // Emptied first so URLs from an earlier extraction never mix with new ones;
        // pickBestStreams only overwrites the bands it finds.
        kiviMusic.setAudioHighQualityStreamUrl("");
        kiviMusic.setAudioNormalQualityStreamUrl("");
        kiviMusic.setVideoHighQualityStreamUrl("");
        kiviMusic.setVideoMediumQualityStreamUrl("");
        kiviMusic.setVideoLowQualityStreamUrl("");
    }

    void startExtraction(KiviMusic kiviMusic, StreamCallback callback) {
        //解析中。
        if (extractor != null && !extractor.isExtractCancelled()) {
            extractor.cancelExtract(true);
        }

        clearStreamUrls(kiviMusic);

        extractor = new LegacyYoutubeExtractor(KiviApplication.getInstance().getApplicationContext());
        // The built-in version is passed so the downloaded extractor replaces it only when its
        // version is higher.
        StreamExtractor customExtractor = CustomExtractorManager.getInstance().loadExtractor(extractor.getVersion());
        if (customExtractor != null) {
            extractor = customExtractor;
        }
        extractor.startExtract(kiviMusic.getVideoId(), new ExtractCallback(this, kiviMusic, callback));
    }

    void onExtractSuccess(KiviMusic kiviMusic, SparseArray<ExtractedStream> streams, StreamCallback callback) {
        pickBestStreams(kiviMusic, streams);
        Logger.debug(TAG, "extract stream url success");
        if (callback != null) {
            callback.onSuccess();
            // The event is sent only when a callback exists, and after the callback has run.
            EventDispatcher.getInstance().dispatchEvent(20003, 0L, 0L, kiviMusic);
        }
    }

    final void onExtractFail(KiviMusic kiviMusic, StreamCallback callback) {
        Logger.info(TAG, "extract stream url fail");
        // A logged-out user triggers a server refresh of the track. If an activity is in front and
        // the tips setting allows it, a login prompt is shown; otherwise failure is reported.
        if (!SessionManager.getInstance().isLoggedIn()) {
            MusicService.getInstance().refreshMusic(kiviMusic);
            BaseActivity activity = BaseActivity.getCurrent();
            if (activity == null) {
                if (callback != null) {
                    callback.streamFetchFail();
                }
            } else {
                if (AppSettings.isShowLoginTips(activity)) {
                    new LoginTipsDialog().setCancelListener(new FailClickListener(this, callback))
                            .setLoginListener(new LoginClickListener(this, activity, kiviMusic, callback))
                            .createDialog(activity).show();
                } else {
                    if (callback != null) {
                        callback.streamFetchFail();
                    }
                }
            }
        } else {
            fetchFromKiviSource(kiviMusic, callback);
        }
    }

    final void fetchFromKiviSource(KiviMusic kiviMusic, StreamCallback callback) {
        Logger.info(TAG, "obtain stream url from kivi music");
        MusicService.getInstance().fetchMusicDetail(kiviMusic, new MusicUrlCallback(this, kiviMusic, callback));
    }

    /**
     * Sorts streams into bands and keeps the largest value in each. Video at 720 and up is high,
     * 360 to 719 is medium and below 360 is low. Audio-only streams at bitrate 128 and up are
     * high, and the rest are normal. Example: video heights 480 and 360 both fall in the medium
     * band, and 480 wins whatever their order. A stream with a height but bitrate -1 is skipped.
     * Because each band starts at 0, a height or bitrate of 0 or less is never stored, and on ties
     * the first stream is kept.
     */
    private void pickBestStreams(KiviMusic kiviMusic, SparseArray<ExtractedStream> streams) {
        int normalQualityAudioBitrate = 0;
        int highQualityAudioBitrate = 0;
        int lowQualityVideoHeight = 0;
        int mediumQualityVideoHeight = 0;
        int highQualityVideoHeight = 0;
        for (int i=0; i<streams.size(); i++) {
            ExtractedStream stream = streams.get(streams.keyAt(i));
            if (stream != null && stream.getFormat()!=null) {
                // -1 marks a missing height or bitrate; video entries need both values.
                if (stream.getFormat().getAudioBitrate() != -1 && stream.getFormat().getHeight() != -1) {
                    //video
                    int height = stream.getFormat().getHeight();
                    if (height >= 720) {
                        if (highQualityVideoHeight < height) {
                            kiviMusic.setVideoHighQualityStreamUrl(stream.getUrl());
                            highQualityVideoHeight = height;
                        }
                    } else if (height < 720 && height >= 360) {
                        if (mediumQualityVideoHeight < height) {
                            kiviMusic.setVideoMediumQualityStreamUrl(stream.getUrl());
                            mediumQualityVideoHeight = height;
                        }
                    } else if (height < 360) {
                        if (lowQualityVideoHeight < height) {
                            kiviMusic.setVideoLowQualityStreamUrl(stream.getUrl());
                            lowQualityVideoHeight = height;
                        }
                    }
                } else if (stream.getFormat().getHeight() == -1) {
                    //audio
                    int bitrate = stream.getFormat().getAudioBitrate();
                    if (bitrate >= 128) {
                        if (highQualityAudioBitrate < bitrate) {
                            kiviMusic.setAudioHighQualityStreamUrl(stream.getUrl());
                            highQualityAudioBitrate = bitrate;
                        }
                    } else {
                        if (normalQualityAudioBitrate < bitrate) {
                            kiviMusic.setAudioNormalQualityStreamUrl(stream.getUrl());
                            normalQualityAudioBitrate = bitrate;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the expiry, in seconds since the epoch, from the expire or Expires query parameter; a
     * missing or non-numeric value counts as invalid. Example: an expiry 1000 seconds ahead gives
     * 1000 > 600 and is valid, while one 500 seconds ahead is not.
     */
    boolean isUrlValid(String url) {
        String expire = NumberUtil.getQueryParameter(url, "expire");
        if (TextUtils.isEmpty(expire)) {
            expire = NumberUtil.getQueryParameter(url, "Expires");
        }
        if (TextUtils.isEmpty(expire)) {
            return false;
        }
        long expireTime = 0;
        try {
            expireTime = Long.parseLong(expire);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // the url only counts as valid if it stays usable for more than 10 minutes
        long currentTime = new Date().getTime() / (1000);
        long amount = expireTime - currentTime;
        return amount > 600;
    }

    /**
     * Callers may pass null; every path in this class checks before calling either method.
     */
    public interface StreamCallback {
        void onSuccess();
        void streamFetchFail();
    }
}
