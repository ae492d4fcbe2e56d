/*
 * Starts five extractors on one YouTube URL and reports success to the caller at most once. The
 * first extractor whose streams pass a live HTTP probe wins, and later valid results are handed to
 * mergeUris. Each launch raises a pending counter and wraps the caller's callback in a
 * CountingCallback, which suppresses delivery after cancellation and sends timing stats. Failures,
 * empty results and failed probes all count down that same counter, and the caller hears
 * onExtractFailed only when it reaches zero, carrying the error of the extractor that got it
 * there. The delivered flag, counter, start time and cancel flag live on the instance and are
 * shared by all five extractors' callbacks.
 */
package com.tellevel.extractor.youtubeextractor;

import android.text.TextUtils;
import android.util.SparseArray;

import com.tellevel.analytics.EventTracker;
import com.tellevel.extractor.youtubeextractor.apowersoft.ApowerExtractor;
import com.tellevel.extractor.youtubeextractor.info.NewPipeExtractor;
import com.tellevel.extractor.youtubeextractor.savemedia.SavemediaExtractor;
import com.tellevel.extractor.youtubeextractor.savethevideo.SaveVideoExtractor;
import com.tellevel.extractor.youtubeextractor.stats.ExtractStats;
import com.tellevel.extractor.youtubeextractor.y2mate.Y2MateExtractor;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 多提取器管理类，是为了方便尝试使用最大数量的网页通道获取一个youtube的提取url
 */
public class MultiExtractor implements Extractor {

    private static final String TAG = MultiExtractor.class.getSimpleName();

    /**
     * Set by the first successful delivery so that later successes go to mergeUris. extract clears
     * it before launching so that an earlier run does not block the new one.
     */
    private boolean resultDelivered = false;
    private boolean started = false;
    /**
     * Extractors launched minus failures passed through deliverFailure. Successes do not decrement
     * it, so with five launched, one success and four failures leave it at 1 and no failure
     * reaches the caller.
     */
    private int pendingCount = 0;
    /**
     * Wall-clock start of the current extract call, used by reportStats to measure elapsed
     * milliseconds.
     */
    private long startTime = 0;
    /**
     * Every launched extractor, kept so that cancelExtract can pass the cancel on to each.
     */
    private List<Extractor> extractors = new ArrayList<Extractor>();
    /**
     * Once cancelExtract sets this, CountingCallback stops forwarding results and failures to the
     * caller; extract does not clear it.
     */
    private boolean cancelled = false;

    /**
     * Instances come only from create().
     */
    private MultiExtractor() {

    }

    public static MultiExtractor create() {
        return new MultiExtractor();
    }

    /**
     * 同时启动所有的提取器任务
     */
    public void extract(String youtubeUrl, ExtractCallback callback) {

        // A fresh instance of each extractor is built per call. Launch order only sets which one
        // starts first; the winner is whichever extractor first has its streams validated.
        Y2MateExtractor y2MateExtractor = new Y2MateExtractor();
        ApowerExtractor apowerExtractor = new ApowerExtractor();
        NewPipeExtractor newPipeExtractor = new NewPipeExtractor();
        SavemediaExtractor savemediaExtractor = new SavemediaExtractor();
        SaveVideoExtractor saveVideoExtractor = new SaveVideoExtractor();

        // Cleared before any launch so that a flag left from a previous call does not make every
        // new success look late.
        resultDelivered = false;
        startTime = System.currentTimeMillis();
        launch(newPipeExtractor, youtubeUrl, callback);
        launch(apowerExtractor, youtubeUrl, callback);
        launch(savemediaExtractor, youtubeUrl, callback);
        launch(saveVideoExtractor, youtubeUrl, callback);
        launch(y2MateExtractor, youtubeUrl, callback);
    }


    @Override
    public int getVersion() {
        return 0;
    }

    /**
     * Adapts a plain YoutubeExtractListener to the ExtractCallback that extract needs. Success and
     * failure are forwarded when the listener is non-null, and the empty mergeUris drops any valid
     * result that arrives after the first.
     */
    @Override
    public void startExtract(String url, final YoutubeExtractListener listener) {
        extract(url, new ExtractCallback() {
            @Override
            public void mergeUris(String youtubeUrl, String videoId, SparseArray<ExtractedStream> ytFiles) {

            }

            @Override
            public void onUrisExtracted(String youtubeUrl, String videoId, SparseArray<ExtractedStream> ytFiles) {
                if (listener != null) {
                    listener.onUrisExtracted(youtubeUrl, videoId, ytFiles);
                }
            }

            @Override
            public void onExtractFailed(String error, int errorCode) {
                if (listener != null) {
                    listener.onExtractFailed(error, errorCode);
                }
            }
        });
    }

    /**
     * Marks this instance cancelled whatever the argument is, then passes the argument on to each
     * extractor launched so far.
     */
    @Override
    public void cancelExtract(boolean cancel) {
        cancelled = true;
        for (Extractor extractor : extractors) {
            if (extractor != null) {
                extractor.cancelExtract(cancel);
            }
        }
    }

    @Override
    public boolean isExtractCancelled() {
        return false;
    }

    /**
     * Sends one analytics event, built by the ExtractStats singleton, with the outcome and the
     * time elapsed since extract began. For a start 3200 ms ago, it reports a useTime of 3200.
     */
    private void reportStats(boolean success) {
        long useTime = System.currentTimeMillis() - startTime;
        EventTracker.send(ExtractStats.getInstance().createStats(useTime, success));
    }

    /**
     * Counts the extractor as pending before starting it, so a failure reported from inside
     * startExtract still finds the counter raised. Each extractor gets its own CountingCallback
     * around the same caller callback.
     */
    private void launch(Extractor extractor, String youtubeUrl, ExtractCallback callback) {
        pendingCount++;
        ExtractCallback countingCallback = new CountingCallback(callback);
        extractWith(extractor, youtubeUrl, countingCallback);
        extractors.add(extractor);
    }


    /**
     * Starts one extractor and routes its outcome. A non-empty stream set is probed by
     * validateUrls, and a passing probe is either delivered, if nothing has been delivered yet, or
     * merged. Every other outcome goes through deliverFailure, including an empty set (404) and a
     * failed probe (403).
     */
    private void extractWith(final Extractor extractor, final String youtubeUrl, final ExtractCallback callback) {

        final String name = extractor.getClass().getSimpleName();

        Logger.debug(TAG, name + " start to extract now");

        extractor.startExtract(youtubeUrl, new YoutubeExtractListener() {

            @Override
            public void onUrisExtracted(final String youtubeUrl, final String videoId, final SparseArray<ExtractedStream> ytFiles) {
                Logger.debug(TAG, name + " extract success");
                if (ytFiles != null && ytFiles.size() > 0) {
                    validateUrls(ytFiles, new Callback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean success, String... args) {
                            if (success) {
                                // This check runs without the lock; deliverUris repeats it under
                                // the object lock, so onUrisExtracted fires at most once per
                                // extract call.
                                if (!resultDelivered) {
                                    Logger.debug(TAG, name + " extract first,I am the winner (*v*)");
                                    deliverUris(callback, youtubeUrl, videoId, ytFiles);
                                } else {
                                    Logger.debug(TAG, name + ":other extractor already done the work (|||-_-),I am late...");
                                    Logger.debug(TAG, name + "now try to merge my medias to target");
                                    // Late valid results go to the caller's mergeUris, and
                                    // CountingCallback forwards them even after cancellation.
                                    if (callback != null) {
                                        callback.mergeUris(youtubeUrl, videoId, ytFiles);
                                    }
                                }
                            } else {
                                Logger.debug(TAG, name + "  extract success but urls are 403 Forbidden");
                                // A probe that found no audio stream URL also lands here, because
                                // validateUrls reports false for that case too.
                                deliverFailure(callback, "403 Forbidden", 403);
                            }
                        }

                        @Override
                        public void onFailure(String error, int errorCode) {
                            deliverFailure(callback, "403 Forbidden", 403);
                        }
                    });
                } else {
                    Logger.debug(TAG, name + " extract ytFiles is null or size empty");
                    // An extractor reporting success with no streams counts as a failure with code
                    // 404.
                    deliverFailure(callback, "Can not find any music", 404);
                }
            }

            @Override
            public void onExtractFailed(String error, int errorCode) {
                Logger.debug(TAG, name + "  fail");
                deliverFailure(callback, error, errorCode);
            }
        });

    }

    /**
     * Synchronized with deliverFailure on this instance because probe verdicts arrive on separate
     * RxJava threads. Only the first call flips resultDelivered and reaches the callback, and
     * later calls do nothing; pendingCount is not touched.
     */
    public synchronized void deliverUris(YoutubeExtractListener callback, String youtubeUrl, String videoId, SparseArray<ExtractedStream> ytFiles) {
        if (!resultDelivered) {
            resultDelivered = true;

            if (callback != null) {
                callback.onUrisExtracted(youtubeUrl, videoId, ytFiles);
            }
            Logger.debug(TAG, "onUrisAvailable");
        }

    }

    /**
     * Each failure takes one from pendingCount, and only the one that reaches zero is forwarded.
     * With five launched, the first four failures are silent and the fifth passes its own error
     * and code to the caller, whose CountingCallback then reports stats.
     */
    private synchronized void deliverFailure(YoutubeExtractListener callback, String error, int errorCode) {
        pendingCount--;
        if (pendingCount <= 0) {
            if (callback != null) {
                callback.onExtractFailed(error, errorCode);
            }
            Logger.debug(TAG, "onUrisUnAvailable");
        }
    }


    /**
     * Picks one audio stream URL from the extracted set, checks that it answers, and reports the
     * verdict through callback.onSuccess. Entries with a null format are skipped.
     */
    private void validateUrls(SparseArray<ExtractedStream> ytFiles, final Callback<Boolean> callback) {
        String urlStr = null;
        for (int index = 0; index < ytFiles.size(); index++) {
            ExtractedStream extractedStream = ytFiles.get(ytFiles.keyAt(index));
            if (extractedStream.getFormat() != null) {
                // Only streams whose format has no positive height are candidates. The first
                // candidate sets the URL, and a later one replaces it only when its legacy
                // format's audio bitrate is under 128. So candidates in key order with bitrates
                // 160, 64 and 48 end on the 48 stream, while 160 then 192 stays on 160.
                if (extractedStream.getFormat().getHeight() <= 0) {
                    if (urlStr == null) {
                        urlStr = extractedStream.getUrl();
                    } else {
                        if (extractedStream.getFormatLegacy().getAudioBitrate() < 128) {
                            urlStr = extractedStream.getUrl();
                        }
                    }
                }
            }
        }

        // Null or empty means no candidate with a URL was found; the false verdict is given right
        // away on the calling thread.
        if (TextUtils.isEmpty(urlStr)) {
            Logger.debug(TAG, "urlStr is null");
            if (callback != null) {
                callback.onSuccess(false);
            }
        } else {

            final String finalUrlStr = urlStr;
            // The probe runs on a new RxJava thread, so the callback is invoked from that thread
            // rather than from the caller's.
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                    HttpURLConnection conn = null;
                    boolean valid = true;
                    try {
                        Logger.debug(TAG, "start to connect stream url to check url is valid or not");
                        // Connects to the URL as mapped by ServerSetting.map, with 5-second
                        // connect and read timeouts. A stalled host therefore yields false after
                        // about five seconds per phase.
                        conn = (HttpURLConnection) new URL(com.tellevel.heroescapelib.core.ServerSetting.map(finalUrlStr)).openConnection();
                        conn.setConnectTimeout(5000);
                        conn.setReadTimeout(5000);
                        conn.connect();
                        // HttpURLConnection lists the status line under a null key among the
                        // header fields. Scanning every value for the text 403 Forbidden therefore
                        // catches a status line such as HTTP/1.1 403 Forbidden, as well as any
                        // header carrying that text. The labeled break leaves both loops at the
                        // first match.
                        Map<String, List<String>> headersMap = conn.getHeaderFields();
                        forEachLabel:
                        for (Map.Entry<String, List<String>> entry : headersMap.entrySet()) {
                            String key = entry.getKey();
                            List<String> values = entry.getValue();
                            for (String value : values) {
                                if (value.contains("403 Forbidden")) {
                                    valid = false;
                                    break forEachLabel;
                                }
                            }
                        }
                        if (!valid) {
                            Logger.debug(TAG, "stream url is 403 forbidden");
                            emitter.onNext(false);
                        }
                    } catch (Exception e) {
                        // Any connection or I/O error counts as invalid. With valid cleared, the
                        // trailing emit of true is skipped, so this path emits only false.
                        valid = false;
                        e.printStackTrace();
                        Logger.debug(TAG, "stream url connect exception");
                        emitter.onNext(false);
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                    // Reached with valid still true only when neither the header check nor the
                    // exception path emitted false.
                    if (valid) {
                        Logger.debug(TAG, "stream url is valid");
                        emitter.onNext(true);
                    }
                }
            }).subscribeOn(Schedulers.newThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        // Each emitted verdict goes straight to the callback; the emitter above
                        // never calls onComplete.
                        @Override
                        public void onNext(Boolean isValid) {
                            deliver(isValid);
                        }

                        public void deliver(Boolean isValid) {
                            if (callback != null) {
                                callback.onSuccess(isValid);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }


    /**
     * Per-extractor wrapper around the caller's callback that reads the outer cancelled flag and
     * calls reportStats. After cancellation, success and failure are swallowed but still sent to
     * analytics; mergeUris is forwarded regardless of cancellation.
     */
    class CountingCallback implements ExtractCallback {

        private ExtractCallback delegate;

        public CountingCallback(ExtractCallback callback) {
            this.delegate = callback;
        }

        @Override
        public void onUrisExtracted(String youtubeUrl, String videoId, SparseArray<ExtractedStream> ytFiles) {
            if (cancelled) {
                Logger.info(TAG, "Extract task is canceled,no need callback");
                reportStats(true);
            } else {

                if (delegate != null) {
                    delegate.onUrisExtracted(youtubeUrl, videoId, ytFiles);
                }
                reportStats(true);
            }

        }

        @Override
        public void onExtractFailed(String error, int errorCode) {

            if (cancelled) {
                Logger.info(TAG, "Extract task is canceled,no need callback");
                reportStats(false);
            } else {

                if (delegate != null) {
                    delegate.onExtractFailed(error, errorCode);
                }
                reportStats(false);
            }

        }

        @Override
        public void mergeUris(String youtubeUrl, String videoId, SparseArray<ExtractedStream> ytFiles) {
            if (delegate != null) {
                delegate.mergeUris(youtubeUrl, videoId, ytFiles);
            }
        }
    }
}
