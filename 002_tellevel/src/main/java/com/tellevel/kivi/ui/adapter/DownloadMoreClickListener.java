/*
 * Opens a fresh download-task menu on each click, shown below the row's operation area, and passes
 * a DeleteTaskCallback that links back to this listener so a delete can reach the adapter's list.
 */
package com.tellevel.kivi.ui.adapter;

import android.view.View;

import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.kivimusicplayer.ui.popup.MusicMenu2;

class DownloadMoreClickListener implements View.OnClickListener {

    final DownloadedListAdapter adapter;
    final DownloadTask2 task;
    final View relativeView;

    DownloadMoreClickListener(DownloadedListAdapter adapter, DownloadTask2 task, View relativeView) {
        this.adapter = adapter;
        this.task = task;
        this.relativeView = relativeView;
    }

    @Override
    public void onClick(View v) {
        new MusicMenu2().createDownloadTaskMenu(adapter.context, task, new DeleteTaskCallback(this))
                .showAsDropDown(relativeView);
    }
}
