/*
 * Opens the singer screen for the singer bound to a row, using the context held by the
 * SingerAdapter that created the listener.
 */
package com.tellevel.kivi.ui.adapter;

import android.view.View;

import com.tellevel.kivi.pojo.Singer;
import com.tellevel.kivi.ui.activity.SingerActivity;

class SingerClickListener implements View.OnClickListener {

    final Singer singer;
    final SingerAdapter adapter;

    SingerClickListener(SingerAdapter singeradapter, Singer singer1) {
        adapter = singeradapter;
        singer = singer1;
    }

    @Override
    public void onClick(View view) {
        SingerActivity.start(adapter.context, singer);
    }
}
