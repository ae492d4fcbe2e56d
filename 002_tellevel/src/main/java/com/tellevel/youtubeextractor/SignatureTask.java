package com.tellevel.youtubeextractor;

/**
 * The URL builder is read when run, not when the task is created.
 */
class SignatureTask implements Runnable {
    final YoutubeExtractorBase extractor;
    final StringBuilder url;

    SignatureTask(YoutubeExtractorBase extractor, StringBuilder url) {
        this.extractor = extractor;
        this.url = url;
    }

    @Override
    public void run() {
        new com.b.a.d(extractor.context)
                .a(url.toString(), new SignatureCallback(this));

    }
}
