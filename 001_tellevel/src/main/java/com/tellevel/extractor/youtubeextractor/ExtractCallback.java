package com.tellevel.extractor.youtubeextractor;

import android.util.SparseArray;

/**
 * 从一个多渠道提取url地址的工具中，支持结果的归并。
 */
public interface ExtractCallback extends YoutubeExtractListener {


    /**
     * 合并uris
     */
    void mergeUris(String youtubeUrl, String videoId, SparseArray<ExtractedStream> ytFiles);


}
