/*
 * Makes sure a Music has usable stream urls before it plays. pretreat reports success at once when
 * the music's current url has more than ten minutes left; otherwise it clears the music's urls,
 * cancels this instance's running extraction and starts a new MultiExtractor on the music id. A
 * full result from the extractor replaces the music's streams and calls switchFormat, while a
 * partial result is merged in without callbacks. The extractor field is the state each instance
 * shares between calls, and each mode has its own instance, so cancelling in one mode leaves the
 * other mode's extraction running.
 */
package com.tellevel.kivimusicplayer.media;

import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.tellevel.extractor.youtubeextractor.ExtractCallback;
import com.tellevel.extractor.youtubeextractor.ExtractedStream;
import com.tellevel.extractor.youtubeextractor.Format;
import com.tellevel.extractor.youtubeextractor.MultiExtractor;
import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.device.NumberUtil;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.Stream;

import java.util.Date;

public class MusicStreamPretreater {

    /**
     * Keys for getInstance: each value selects one of the two static instances.
     */
    public static interface PretreatMode {
        int MODE_BACKGROUND = 0;
        int MODE_FOREGROUND = 1;
    }

    public interface PretreatCallback {
        void onSuccess();
        void onMessage(String message);
        void streamFetchFail();
    }

    private static final String TAG = MusicStreamPretreater.class.getSimpleName();
    private static MusicStreamPretreater mainInstance = new MusicStreamPretreater();
    private static MusicStreamPretreater backgroundInstance = new MusicStreamPretreater();
    /**
     * The last extractor started by this instance; cancelAll acts only on it, and each
     * startExtraction replaces it.
     */
    MultiExtractor extractor = null;

    public static MusicStreamPretreater getInstance(int mode) {
        switch (mode) {
            case PretreatMode.MODE_BACKGROUND :
                return backgroundInstance;
            case PretreatMode.MODE_FOREGROUND :
                return mainInstance;
        }
        // Any value other than the two modes falls back to the foreground instance.
        return mainInstance;
    }

    private MusicStreamPretreater() {

    }

    public void pretreat(final Music music, final PretreatCallback callback) {
        Logger.debug(TAG, "start to do pretreat music...");
        // When the url is still valid, only onSuccess is called; no start or end message is sent.
        if (isUrlStillValid(music.getFullPath())) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            startExtraction(music, callback);
        }
    }

    public void cancelAll() {
        Logger.info(TAG, "cancelAll extractor now");
        if (extractor != null && !extractor.isExtractCancelled()) {
            extractor.cancelExtract(true);
        }
    }

    private void startExtraction(final Music music, final PretreatCallback callback) {
        if (music == null) {
            Logger.error(TAG, "music is null!");
            return;
        }
        music.clearAllUrlPath();

        // The old extractor is cancelled before the field is replaced, so its callbacks, which
        // hold their own music, cannot go on changing streams after a newer request.
        cancelAll();

        extractor = MultiExtractor.create();
        String videoID = music.getMusicId();
        if (callback != null) {
            String message = AppContext.getInstance().context.getString(R.string.pretreat_start);
            callback.onMessage(message);
        }

        extractor.extract(videoID, new ExtractCallback() {

            @Override
            public void onUrisExtracted(String tag, String androidUid, SparseArray<ExtractedStream> uris) {
                // A null result counts as a failure: streamFetchFail and a toast, but no
                // pretreat_fail message, unlike onExtractFailed.
                if(uris == null) {
                    onExtractFail(music, callback);
                    Toast.makeText(AppContext.getInstance().context,
                            AppContext.getInstance().context.getString(R.string.pretreat_fail),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The streams are replaced and onSuccess is called before the pretreat_end
                    // message is sent.
                    onExtractSuccess(music, uris, callback);
                    if (callback != null) {
                        String message = AppContext.getInstance().context.getString(R.string.pretreat_end);
                        callback.onMessage(message);
                    }
                }
            }

            @Override
            public void onExtractFailed(String tag, int resultcode) {
                onExtractFail(music, callback);
                if (callback != null) {
                    String message = AppContext.getInstance().context.getString(R.string.pretreat_fail);
                    callback.onMessage(message);
                }
                Toast.makeText(AppContext.getInstance().context,
                        AppContext.getInstance().context.getString(R.string.pretreat_fail),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void mergeUris(String tag, String androidUid, SparseArray<ExtractedStream> uris) {
                // Partial results are only merged: the list is not cleared, switchFormat is not
                // called and the callback hears nothing.
                addStreams(music, uris);
            }
        });
    }

    private void onExtractSuccess(Music music, SparseArray<ExtractedStream> uris, PretreatCallback callback) {
        replaceStreams(music, uris);
        Logger.debug(TAG, "extract stream url success");
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void onExtractFail(Music music, PretreatCallback callback) {
        Logger.info(TAG, "extract stream url fail");
        if(callback != null) {
            callback.streamFetchFail();
        }
    }

    /**
     * Merges the extracted streams into the music, skipping streams it already has. The probes of
     * the extractors answer on their own threads, so this and replaceStreams take turns.
     */
    private synchronized void addStreams(Music music, SparseArray<ExtractedStream> uris) {
        ExtractedStream extractedStream;
        Format format;
        int key;
        for (int i = 0; i < uris.size(); i++) {
            key = uris.keyAt(i);
            extractedStream = uris.get(key);
            // Entries with no legacy format are skipped, and a stream is kept only when getFormat
            // is also non-null.
            if (extractedStream != null && extractedStream.getFormatLegacy() != null) {
                Stream stream = new Stream();
                stream.setUrl(extractedStream.getUrl());
                format = extractedStream.getFormat();
                if (format != null) {
                    stream.setaCodec(format.getAudioCodec() == null ? "unknown" : format.getAudioCodec().name());
                    stream.setvCodec(format.getVideoCodec() == null ? "unknown" : format.getVideoCodec().name());
                    stream.setAudioBitrate(format.getAudioBitrate());
                    stream.setExt(format.getExt());
                    stream.setDashContainer(format.isDashContainer());
                    stream.setFps(format.getFps());
                    stream.setHeight(format.getHeight());
                    stream.setHlsContent(format.isHlsContent());
                    //Add streams.
                    if (!music.getStreams().contains(stream)) {
                        music.getStreams().add(stream);
                    }
                }
            }
        }
    }

    private synchronized void replaceStreams(Music music, SparseArray<ExtractedStream> uris) {
        ExtractedStream extractedStream;
        Format format;
        int key;
        // Clearing first makes the result of this call the whole stream list, dropping anything
        // that mergeUris added before.
        music.getStreams().clear();
        for (int i = 0; i < uris.size(); i++) {
            key = uris.keyAt(i);
            extractedStream = uris.get(key);
            if (extractedStream == null || extractedStream.getFormatLegacy() == null) {
                continue;
            }
            Stream stream = new Stream();
            stream.setUrl(extractedStream.getUrl());
            format = extractedStream.getFormat();
            // The stream is already built here but is dropped when there is no format, as in
            // addStreams.
            if (format == null) {
                continue;
            }
            stream.setaCodec(format.getAudioCodec() == null ? "unknown" : format.getAudioCodec().name());
            stream.setvCodec(format.getVideoCodec() == null ? "unknown" : format.getVideoCodec().name());
            stream.setAudioBitrate(format.getAudioBitrate());
            stream.setExt(format.getExt());
            stream.setDashContainer(format.isDashContainer());
            stream.setFps(format.getFps());
            stream.setHeight(format.getHeight());
            stream.setHlsContent(format.isHlsContent());
            music.getStreams().add(stream);
        }
        // Runs after the list is rebuilt, so the format is chosen again from the new streams with
        // the music's current format type.
        music.switchFormat(music.getFormatType());
    }

    /**
     * True if the url's expiry parameter lies more than ten minutes ahead.
     */
    private boolean isUrlStillValid(String fullPath) {
        boolean isUrlStillValid = false;
        // The expiry is looked up as "expire" and, failing that, as "Expires"; with neither, the
        // url counts as expired.
        String expire = NumberUtil.getQueryParameter(fullPath, "expire");
        if (TextUtils.isEmpty(expire)) {
            expire = NumberUtil.getQueryParameter(fullPath, "Expires");
        }
        if (TextUtils.isEmpty(expire)) {
            return false;
        }
        try {
            long time = Long.parseLong(expire);
            // Both values are in seconds. With now = 1000000, an expiry of 1000600 gives 600,
            // which is not above 600, so the url is expired; 1000601 counts as still valid.
            long now = new Date().getTime() / 1000;
            if (time - now > 10 * 60) {
                isUrlStillValid = true;
                Logger.debug(TAG, "music url are still not expire!");
            }
        } catch (Exception e) {
            // An expiry that is not a number leaves the result false, so extraction runs.
            e.printStackTrace();
        }
        return isUrlStillValid;
    }
}
