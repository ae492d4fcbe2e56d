/*
 * Evaluates the script held in url with a new JsEvaluator on the extractor's context, and
 * SignatureCallback hands the result back to the extractor.
 */
package com.tellevel.youtubeextractor;

import com.evgenii.jsevaluator.JsEvaluator;

class SignatureTask implements Runnable {
    final YoutubeExtractorBase extractor;
    final StringBuilder url;

    SignatureTask(YoutubeExtractorBase extractor, StringBuilder url) {
        this.extractor = extractor;
        this.url = url;
    }

    @Override
    public void run() {
        new JsEvaluator(extractor.context)
                .evaluate(url.toString(), new SignatureCallback(this));

    }
}
