/*
 * Runnable that carries the arguments of one extraction request and calls the synchronous
 * AudioExtractor.extract with them, so the work runs on whatever thread runs it rather than on the
 * caller's.
 */
package com.tellevel.kivi.core;

class AudioExtractTask implements Runnable {

    final AudioExtractor owner;
    final String sourcePath;
    final String outputPath;
    final AudioExtractor.ProgressListener listener;

    AudioExtractTask(AudioExtractor owner, String sourcePath, String outputPath, AudioExtractor.ProgressListener listener) {
        this.owner = owner;
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
        this.listener = listener;
    }

    @Override
    public void run() {
        owner.extract(sourcePath, outputPath, listener);
    }
}
