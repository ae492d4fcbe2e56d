/*
 * Turns a YouTube video key into a map of playable stream URLs using the NewPipe extractor
 * library. startExtract builds the watch URL and asks InfoLoader for the StreamInfo on an io
 * thread. On the Android main thread it passes the result through buildFormats to the listener,
 * and any error becomes onExtractFailed with code 404. buildFormats matches each audio stream by
 * average bitrate and format name, and each video stream that also carries audio by resolution and
 * format name, to an entry of FormatRegistry.FORMAT_MAP, keying results by that format's itag.
 */
package com.tellevel.extractor.youtubeextractor.info;

import android.util.SparseArray;

import com.tellevel.extractor.youtubeextractor.ExtractedStream;
import com.tellevel.extractor.youtubeextractor.Extractor;
import com.tellevel.extractor.youtubeextractor.Format;
import com.tellevel.extractor.youtubeextractor.FormatRegistry;
import com.tellevel.extractor.youtubeextractor.YoutubeExtractListener;
import com.tellevel.heroescapelib.device.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.Stream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

public class NewPipeExtractor implements Extractor {

    /**
     * Holds the subscription from the most recent startExtract call; each new call overwrites it.
     */
    private Disposable disposable;
    private static final String TAG = NewPipeExtractor.class.getSimpleName();

    @Override
    public void startExtract(final String videoKey, final YoutubeExtractListener listener) {
        String url = "https://www.youtube.com/watch?v=" + videoKey;
        // The lookup runs on the io scheduler and both callbacks are delivered on the main thread,
        // so listener methods are called on the UI thread.
        disposable = InfoLoader.streamInfo(0, url, true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StreamInfo>() {
                    @Override
                    public void accept(StreamInfo streamInfo) throws Exception {
                        // Null when the info has no audio and no video streams, and in that case
                        // the listener receives that null map.
                        SparseArray<ExtractedStream> extractedStreams = buildFormats(streamInfo);
                        if (listener != null) {
                            listener.onUrisExtracted(videoKey, "", extractedStreams);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                        if (listener != null) {
                            // Every failure is reported with the same message and code 404,
                            // whatever the throwable was.
                            listener.onExtractFailed("extract error", 404);
                        }
                    }
                });
    }

    /**
     * Returns null for a null info or when both stream lists are empty; otherwise it returns a map
     * that may still be empty if no stream matched. Audio entries are added first, then video
     * ones. SparseArray.append falls back to put for a key that is not larger than the largest
     * one, so a later stream whose format has the same itag replaces the earlier entry.
     */
    private SparseArray<ExtractedStream> buildFormats(StreamInfo streamInfo) {
        if (streamInfo == null) {
            return null;
        }
        SparseArray<ExtractedStream> extractedStreams = null;
        List<AudioStream> audioStreams = streamInfo.getAudioStreams();
        List<VideoStream> videoStreams = streamInfo.getVideoStreams();
        // A missing list counts as an empty one.
        if (audioStreams == null) audioStreams = Collections.emptyList();
        if (videoStreams == null) videoStreams = Collections.emptyList();
        if (audioStreams.size() > 0 || videoStreams.size() > 0) {
            extractedStreams = new SparseArray<ExtractedStream>();
            Logger.debug(TAG, "==============================");
            for (AudioStream stream : audioStreams) {
                String url = stream.getUrl();
                // Matched exactly against 50, 70, 128 and 160 below; for example, an opus stream
                // at 160 maps to registry key 251, while one at 150 matches no case and is
                // dropped.
                int bytes = stream.getAverageBitrate();
                MediaFormat format = stream.getFormat();
                if (format != null) {
                    Format fmt = null;
                    Logger.debug(TAG, format.getName() + "<==>" + format.getMimeType() + "<==>" + bytes);
                    switch (bytes) {
                        case 50:
                            if ("opus".equalsIgnoreCase(format.getName())) {
                                fmt = FormatRegistry.FORMAT_MAP.get(249);
                            }
                            break;
                        case 70:
                            if ("opus".equalsIgnoreCase(format.getName())) {
                                fmt = FormatRegistry.FORMAT_MAP.get(250);
                            }
                            break;
                        // At 128 an m4a stream maps to key 140 whatever the number of streams, and
                        // any name other than webm or m4a leaves fmt null.
                        case 128:
                            if ("webm".equalsIgnoreCase(format.getName())) {
                                // format 171 is used only when this is the only audio stream
                                if (audioStreams.size() > 1){
                                    fmt = null;
                                }else{
                                    fmt = FormatRegistry.FORMAT_MAP.get(171);
                                }

                            }
                            if ("m4a".equalsIgnoreCase(format.getName())) {
                                fmt = FormatRegistry.FORMAT_MAP.get(140);
                            }
                            break;
                        case 160:
                            if ("opus".equalsIgnoreCase(format.getName())) {
                                fmt = FormatRegistry.FORMAT_MAP.get(251);
                            }
                            break;
                    }
                    // fmt stays null when no case matched or when the registry has no entry for
                    // the key, and such streams are skipped.
                    if (fmt != null) {
                        ExtractedStream es = new ExtractedStream(fmt, url);
                        extractedStreams.append(fmt.getItag(), es);
                    }
                }
            }
            handleFormats(extractedStreams);
            Logger.debug(TAG, "==============================");
            for (VideoStream stream : videoStreams) {
                String url = stream.getUrl();
                String qualified = stream.getResolution();
                MediaFormat format = stream.getFormat();
                // Video-only streams are skipped, so only streams that carry sound with the
                // picture are considered.
                if (format != null && !stream.isVideoOnly) {
                    Format fmt = null;
                    // Resolution labels are compared case-insensitively. For 720p and 360p the
                    // container name (mpeg-4 or webm) also decides the key, while 240p and 144p
                    // map to keys 36 and 17 whatever the container; for example, a 360p webm
                    // stream maps to key 243.
                    if ("720p".equalsIgnoreCase(qualified)) {
                        if ("mpeg-4".equalsIgnoreCase(format.getName())) {
                            fmt = FormatRegistry.FORMAT_MAP.get(136);
                        } else if ("webm".equalsIgnoreCase(format.getName())) {
                            fmt = FormatRegistry.FORMAT_MAP.get(247);
                        }
                    } else if ("360p".equalsIgnoreCase(qualified)) {
                        if ("mpeg-4".equalsIgnoreCase(format.getName())) {
                            fmt = FormatRegistry.FORMAT_MAP.get(134);
                        } else if ("webm".equalsIgnoreCase(format.getName())) {
                            fmt = FormatRegistry.FORMAT_MAP.get(243);
                        }
                    } else if ("240p".equalsIgnoreCase(qualified)) {
                        fmt = FormatRegistry.FORMAT_MAP.get(36);
                    } else if ("144p".equalsIgnoreCase(qualified)) {
                        fmt = FormatRegistry.FORMAT_MAP.get(17);
                    }
                    if (fmt != null) {
                        ExtractedStream es = new ExtractedStream(fmt, url);
                        extractedStreams.append(fmt.getItag(), es);
                    }
                }
            }
        }
        return extractedStreams;
    }

    private void handleStream(Stream testStream) {}

    private void handleFormats(SparseArray<ExtractedStream> extractedStreams) {}


    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void cancelExtract(boolean interrupt) {
        if (disposable != null){

        }
    }

    @Override
    public boolean isExtractCancelled() {
        return false;
    }
}
