/*
 * On any click, reports a stream fetch failure through the given StreamCallback, and does nothing
 * when that callback is null.
 */
package com.tellevel.kivi.core;

import android.view.View;

class FailClickListener implements View.OnClickListener {

    final StreamUrlResolver owner;
    final StreamUrlResolver.StreamCallback listener;

    FailClickListener(StreamUrlResolver owner, StreamUrlResolver.StreamCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) listener.streamFetchFail();
    }
}
