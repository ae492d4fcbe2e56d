/*
 * Subclasses implement pretreat and report through the listener, whose onMessage does nothing
 * unless overridden; createMusicPretreatmentHandle returns null here.
 */
package com.tellevel.kivimusicplayer.pojo;

import com.tellevel.heroescapelib.pojo.HttpPojo;

public abstract class MusicPretreatmentHandle extends HttpPojo {
    public abstract void pretreat(Music music, MusicPretreatmentListener musicPretreatmentListener);

    public interface MusicPretreatmentListener {
        void onReady();

        void onFail();

        default void onMessage(String msg) {
        }
    }

    public MusicPretreatmentHandle createMusicPretreatmentHandle(Music music) {
        return null;
    }

}
