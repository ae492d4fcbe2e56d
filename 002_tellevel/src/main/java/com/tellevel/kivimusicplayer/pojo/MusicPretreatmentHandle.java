/*
 * Base for preparing a Music before use; pretreat reports the result through the listener's
 * onReady or onFail.
 */
package com.tellevel.kivimusicplayer.pojo;

import com.tellevel.heroescapelib.pojo.HttpPojo;

/**
 * 音乐预处理工具
 */
public abstract class MusicPretreatmentHandle extends HttpPojo {

    /**
     * The base version always returns null.
     */
    public MusicPretreatmentHandle createMusicPretreatmentHandle(Music music) {
        return null;
    }

    public abstract void pretreat(Music music, MusicPretreatmentListener listener);

    public static interface MusicPretreatmentListener {
        void onReady();

        void onFail();
    }

}
