/*
 * Opens SingerActivity for the singer captured when the row was bound, using the adapter's
 * context.
 */
package com.tellevel.kivi.ui.adapter;

import android.view.View;

import com.tellevel.kivi.pojo.Singer;
import com.tellevel.kivi.ui.activity.SingerActivity;

class SingerClickListener2  implements View.OnClickListener {
    final SingerListAdapter adapter;
    final Singer singer;

    SingerClickListener2(SingerListAdapter adapter, Singer singer) {
        this.adapter = adapter;
        this.singer = singer;
    }

    public void onClick(View view) {
        SingerActivity.start(this.adapter.context, this.singer);
    }
}
