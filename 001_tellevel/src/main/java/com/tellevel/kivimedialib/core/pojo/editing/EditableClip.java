/*
 * Tracks one media clip during editing: the original item, a possible replacement item, a
 * start/end trim window in the units of getDuration, and a state flag saying whether the window
 * changed or the media was swapped. The constructor fills a missing duration from the file and
 * uses it as the initial end. Callers read the effective media through getCurrentPath or
 * getCurrentMedia, and deleteCurrentFile removes a replacement's file.
 */
package com.tellevel.kivimedialib.core.pojo.editing;

import android.text.TextUtils;

import com.tellevel.heroescapelib.device.FileUtils;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.pojo.MediaInfo;
import com.tellevel.kivimedialib.core.model.MediaInfo2;

import java.io.File;

public class EditableClip<T extends MediaInfo> {
    private static final String TAG = EditableClip.class.getSimpleName();

    private T original;
    private T current;
    /**
     * The -1 initial values are always overwritten in the constructor: start becomes 0 and end
     * becomes the original's duration.
     */
    private int startTime = -1;
    private int endTime = -1;
    private int state = State.STATE_IDLE;

    public EditableClip(T mediaInfo) {
        original = mediaInfo;
        current = mediaInfo;
        startTime = 0;
        // A non-positive duration, e.g. 0 for an unprobed item, is replaced by
        // MediaInfo2.getDuration of the file, which also writes into the caller's object.
        if (original.getDuration() <= 0) {
            original.setDuration(MediaInfo2.getDuration(new File(mediaInfo.getPath())));
        }

        endTime = original.getDuration();
        logState();
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        // State changes only when the value differs, so setting the same start keeps STATE_IDLE; a
        // real change also overrides STATE_REPLACED, which makes isReplaced false.
        if (this.startTime != startTime) {
            state = State.STATE_MODIFIED;
        }
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        if (this.endTime != endTime) {
            state = State.STATE_MODIFIED;
        }
        this.endTime = endTime;
    }

    public T getOriginal() {
        return original;
    }

    public void setCurrent(T current) {
        this.current = current;
        state = State.STATE_REPLACED;
    }

    public T getCurrent() {
        return current;
    }

    public boolean isReplaced() {
        return state == State.STATE_REPLACED;
    }

    public boolean isModified() {
        return state == State.STATE_MODIFIED;
    }

    public String getCurrentPath() {
        if (current != null) {
            return current.getPath();
        } else if (original != null) {
            return original.getPath();
        }
        return null;
    }

    public MediaInfo getCurrentMedia() {
        if (current != null) {
            return current;
        } else {
            return original;
        }
    }

    private interface State {
        int STATE_IDLE = 0;
        int STATE_MODIFIED = 1;
        int STATE_REPLACED = 2;
    }

    public void logState() {
        String s = "currentState:" + state + " startTime:" + startTime + " endTime:" + endTime;
        Logger.debug(TAG, s);
    }

    public void deleteCurrentFile() {
        // Comparison is by reference, and the constructor makes current the same object as
        // original, so nothing is deleted until setCurrent supplies a different object.
        if (current != null && current != original && !TextUtils.isEmpty(current.getPath())) {
            Logger.debug(TAG, "delete file:" + current.getPath());
            FileUtils.deleteFile(current.getPath());
        }
    }
}
