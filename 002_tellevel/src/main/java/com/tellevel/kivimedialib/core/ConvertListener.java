package com.tellevel.kivimedialib.core;

/**
 * The BaseConverter subclasses call these from their worker thread, not from the thread that
 * started the conversion.
 */
public interface ConvertListener {
    /**
     * Thông báo tiến độ convert đang thực hiện được bao nhiêu phần trăm rồi (0..100)
     *
     * @param percent
     */
    void onProgress(int percent);

    /**
     * Convert đã hoàn tất
     */
    void onComplete();

    /**
     * Convert bị lỗi
     */
    void onError(int code);
}
