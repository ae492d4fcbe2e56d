package com.tellevel.extractor.youtubeextractor;

/**
 * The stream format of this extractor package. Its fields, codecs (Format.VCodec, Format.ACodec)
 * and getters are those of com.tellevel.youtubeextractor.Format, the format the watch-page
 * extractor reads; FormatRegistry.FORMAT_MAP holds one of these for each itag there.
 */
public class Format extends com.tellevel.youtubeextractor.Format {

    public Format(com.tellevel.youtubeextractor.Format format) {
        super(format);
    }
}
