/*
 * Contract for an extractor: report a version, start extraction with a listener, and cancel.
 */
package com.tellevel.extractor.youtubeextractor;

/**
 * 提取器基础接口
 */
public interface Extractor {


    int getVersion();


    void startExtract(String url, YoutubeExtractListener callback);


    void cancelExtract(boolean cancel);

    boolean isExtractCancelled();
}
