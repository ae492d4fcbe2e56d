/*
 * Pretreatment that does no preparation work: it reports onReady at once to a non-null listener
 * and never calls onFail.
 */
package com.tellevel.kivimusicplayer.pojo;

import java.io.Serializable;

/**
 * 音乐预处理工具， 只会回调已经准备的通知
 */
public class DefaultMusicPretreatmentHandle extends MusicPretreatmentHandle implements Serializable{

    @Override
    public void pretreat(Music music, MusicPretreatmentListener listener) {
        if (listener != null)
            listener.onReady();
    }

}
