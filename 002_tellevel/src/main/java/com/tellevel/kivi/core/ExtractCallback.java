/*
 * Adapts the extractor's completion callback to StreamUrlResolver. A null stream set goes to
 * onExtractFail, and any other result, even an empty one, goes to onExtractSuccess, along with the
 * track and caller callback captured at construction.
 */
package com.tellevel.kivi.core;

import android.util.SparseArray;

import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.youtubeextractor.ExtractListener;
import com.tellevel.youtubeextractor.ExtractedStream;

class ExtractCallback implements ExtractListener {
    final StreamUrlResolver outer;
    final KiviMusic kiviMusic;
    final StreamUrlResolver.StreamCallback callback;

    ExtractCallback(StreamUrlResolver streamUrlResolver, KiviMusic music, StreamUrlResolver.StreamCallback streamCallback) {
        outer = streamUrlResolver;
        kiviMusic = music;
        callback = streamCallback;
    }

    @Override
    public void onUrisAvailable(String id, String title, SparseArray<ExtractedStream> streams) {
        if (streams == null) {
            outer.onExtractFail(kiviMusic, callback);
        } else {
            outer.onExtractSuccess(kiviMusic, streams, callback);
        }
    }
}
