/*
 * Holds one entry of the formats array that SaveVideoExtractor receives from its info request.
 * fastjson's JSON.parseArray builds each instance through the no-argument constructor and then
 * fills it through the setters, matching each JSON key to a setter name (for example format_id to
 * setFormat_id). The extractor reads only acodec, format_id and url. The other fields are filled
 * but never read by the code shown.
 */
package com.tellevel.extractor.youtubeextractor.savethevideo;

public class SaveVideo {
    private int abr;
    private String acodec;
    private String ext;
    private long filesize;
    private String format;
    private String format_id;
    private String format_note;
    private String player_url;
    private String protocol;
    private String quality;
    private float tbr;
    private String url;
    private String vcodec;
    /**
     * fastjson needs this public no-argument constructor to create each list element before it
     * calls the setters.
     */
    public SaveVideo(){

    }

    public int getAbr() {
        return abr;
    }

    public void setAbr(int abr) {
        this.abr = abr;
    }

    /**
     * convertFormats skips any entry whose value here is empty, or whose value passes its check
     * against the string "none".
     */
    public String getAcodec() {
        return acodec;
    }

    public void setAcodec(String acodec) {
        this.acodec = acodec;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * convertFormats parses this with Integer.parseInt to get the itag key. A non-numeric id
     * throws, and that entry is dropped.
     */
    public String getFormat_id() {
        return format_id;
    }

    public void setFormat_id(String format_id) {
        this.format_id = format_id;
    }

    public String getFormat_note() {
        return format_note;
    }

    public void setFormat_note(String format_note) {
        this.format_note = format_note;
    }

    public String getPlayer_url() {
        return player_url;
    }

    public void setPlayer_url(String player_url) {
        this.player_url = player_url;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public float getTbr() {
        return tbr;
    }

    public void setTbr(float tbr) {
        this.tbr = tbr;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVcodec() {
        return vcodec;
    }

    public void setVcodec(String vcodec) {
        this.vcodec = vcodec;
    }
}
