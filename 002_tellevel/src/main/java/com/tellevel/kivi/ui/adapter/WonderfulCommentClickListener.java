/*
 * Opens WonderfulCommentActivity for CommentAdapter2's music with its context, both read when the
 * click happens rather than when the listener is built.
 */
package com.tellevel.kivi.ui.adapter;

import android.view.View;

import com.tellevel.kivi.ui.activity.WonderfulCommentActivity;

class WonderfulCommentClickListener implements View.OnClickListener {

    final CommentAdapter2 owner;

    WonderfulCommentClickListener(CommentAdapter2 adapter) {
        this.owner = adapter;
    }

    @Override
    public void onClick(View v) {
        WonderfulCommentActivity.start(owner.context, owner.music);
    }
}
