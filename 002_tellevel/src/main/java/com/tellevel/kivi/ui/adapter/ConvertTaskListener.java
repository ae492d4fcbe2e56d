/*
 * Forwards a conversion task's progress into the progress bar of the row holder it was created
 * for; completion and error callbacks do nothing.
 */
package com.tellevel.kivi.ui.adapter;

import com.tellevel.kivi.core.AudioExtractor;

class ConvertTaskListener implements AudioExtractor.ProgressListener {
    final ConvertListAdapter adapter;
    final ConvertListAdapter.ConvertViewHolder holder;

    ConvertTaskListener(ConvertListAdapter adapter, ConvertListAdapter.ConvertViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onProgressUpdate(int progress) {
        holder.progressBar.setProgress(progress);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(int error) {

    }
}
