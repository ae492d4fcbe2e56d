package com.tellevel.youtubeextractor;

/**
 * What one YouTube stream format (itag) holds. height is -1 for audio-only formats and
 * audioBitrate (kbit/s) is -1 for video-only formats.
 */
public class Format {

    public enum VCodec {
        H263, H264, MPEG4, VP8, VP9, NONE
    }

    public enum ACodec {
        MP3, AAC, VORBIS, OPUS, NONE
    }

    private int itag;
    private String ext;
    private int height;
    private int fps;
    private VCodec vCodec;
    private ACodec aCodec;
    private int audioBitrate;
    private boolean isDashContainer;
    private boolean isHlsContent;

    /**
     * fps is -1 for audio-only formats.
     */
    public Format(int itag, String ext, int height, VCodec vCodec, ACodec aCodec, int audioBitrate,
                  boolean isDashContainer, int fps) {
        this.itag = itag;
        this.ext = ext;
        this.height = height;
        this.vCodec = vCodec;
        this.aCodec = aCodec;
        this.audioBitrate = audioBitrate;
        this.isDashContainer = isDashContainer;
        this.fps = fps;
        this.isHlsContent = false;
    }

    public Format(Format format) {
        this(format.itag, format.ext, format.height, format.vCodec, format.aCodec, format.audioBitrate,
                format.isDashContainer, format.fps);
        this.isHlsContent = format.isHlsContent;
    }

    public int getItag() {
        return itag;
    }

    /**
     * File extension without the dot, e.g. "mp4", "m4a", "webm", "3gp".
     */
    public String getExt() {
        return ext;
    }

    public String getExtension() {
        return ext;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    public VCodec getVideoCodec() {
        return vCodec;
    }

    public ACodec getAudioCodec() {
        return aCodec;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public boolean isDashContainer() {
        return isDashContainer;
    }

    public boolean isHlsContent() {
        return isHlsContent;
    }
}
