/*
 * Stores the JavaScript result as the extractor's deciphered signature and signals jsExecuting
 * under the extractor's lock, waking a thread waiting on that condition.
 */
package com.tellevel.youtubeextractor;

import com.evgenii.jsevaluator.interfaces.JsCallback;

class SignatureCallback implements JsCallback {
    final SignatureTask task;

    SignatureCallback(SignatureTask task) {
        this.task = task;
    }

    @Override
    public void onResult(String result) {
        task.extractor.lock.lock();
        try {
            task.extractor.decipheredSignature = result;
            task.extractor.jsExecuting.signal();
        } finally {
            task.extractor.lock.unlock();
        }
    }
}
