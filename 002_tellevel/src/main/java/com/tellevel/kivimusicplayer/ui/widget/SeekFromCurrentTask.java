package com.tellevel.kivimusicplayer.ui.widget;

class SeekFromCurrentTask implements Runnable {
    private final LyricView lyricView;
    private final long time;

    SeekFromCurrentTask(LyricView lyricView, long time) {
        this.lyricView = lyricView;
        this.time = time;
    }

    @Override
    public void run() {
        for (int i = lyricView.currentIndex2; i < lyricView.lrcEntries.size(); i++) {
            if (lyricView.lrcEntries.get(i).getTime() > time) {
                // The target is the line before the first later one, clamped at 0.
                int targetIndex = i < 1 ? 0 : i - 1;
                if (targetIndex != lyricView.currentIndex2) {
                    if (targetIndex < lyricView.currentIndex2) {
                        lyricView.seekFromStart(time);
                    } else {
                        lyricView.nextLineTime = lyricView.lrcEntries.get(i).getTime();
                        lyricView.currentIndex2 = targetIndex;
                        lyricView.animateToLine(i);
                    }
                }
                break;
            } else if (i == lyricView.lrcEntries.size() - 1) {
                lyricView.currentIndex2 = lyricView.lrcEntries.size() - 1;
                lyricView.nextLineTime = Long.MAX_VALUE;
                lyricView.animateToLine(i);
                break;
            }
        }
    }
}
