/*
 * PlayMode lists the four playback modes. switchNextMode steps through them in the cycle SINGLE,
 * LOOP, LIST, SHUFFLE and then back to SINGLE. LOOP is the default, used for null input.
 */
package com.tellevel.kivimusicplayer.pojo;

public enum PlayMode{
    /**
     * 单曲循环
     */
    SINGLE,
    /**
     * 列表循环
     */
    LOOP,
    /**
     * 顺序列表循环
     */
    LIST,
    /**
     * 随机循环
     */
    SHUFFLE,;

    public static PlayMode getDefault(){
        return LOOP;
    }

    /**
     * Example: SHUFFLE becomes SINGLE and LIST becomes SHUFFLE; a null mode becomes LOOP.
     */
    public static PlayMode switchNextMode(PlayMode playMode){
        PlayMode result;
        if (playMode == null){
            result = getDefault();
        }else {
            switch (playMode){
                case SINGLE:
                    result = LOOP;
                    break;
                case LOOP:
                    result = LIST;
                    break;
                case LIST:
                    result = SHUFFLE;
                    break;
                case SHUFFLE:
                    result = SINGLE;
                    break;
                default:
                    result = getDefault();
                    break;
            }
        }
        return result;
    }

}
