/*
 * Sets the row's cancel icon to the refresh image; DownloadProgressListener.onError posts it after
 * its holder check.
 */
package com.tellevel.kivi.ui.adapter;

import com.tellevel.kivi.R;

class ResetIconRunnable implements Runnable {

    final DownloadProgressListener listener;

    ResetIconRunnable(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.holder.cancelIcon.setImageResource(R.mipmap.refresh);
    }
}
