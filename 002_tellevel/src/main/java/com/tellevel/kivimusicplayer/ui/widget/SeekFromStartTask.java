package com.tellevel.kivimusicplayer.ui.widget;

class SeekFromStartTask implements Runnable {
    private final LyricView lyricView;
    private final long time;

    SeekFromStartTask(LyricView lyricView, long time) {
        this.lyricView = lyricView;
        this.time = time;
    }

    @Override
    public void run() {
        // From start
        for (int i = 0; i < lyricView.lrcEntries.size(); i++) {
            // The first entry starting after time decides the line; a time before entry 0 keeps
            // index 0. If no entry starts after time, nothing changes.
            if (lyricView.lrcEntries.get(i).getTime() > time) {
                if (i == 0) {
                    lyricView.currentIndex2 = i;
                    lyricView.updateNextLineTime();
                } else {
                    lyricView.currentIndex2 = i - 1;
                    lyricView.nextLineTime = lyricView.lrcEntries.get(i).getTime();
                }
                lyricView.animateToLine(i);
                break;
            }
        }
    }
}
