package com.tellevel.kivimusicplayer.ui.activity;

/**
 * Carries one progress value from the player callback to seekTo.
 */
class ProgressUpdateTask implements Runnable {
    final MusicPlayerEventListener owner;
    final float progress;

    ProgressUpdateTask(MusicPlayerEventListener owner, float progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        owner.activity.showProgress(progress);
    }
}
