/*
 * Gives the singer grid the number of columns each position takes, looked up from the adapter's
 * view type on every call. Every type other than 1, 2 and 3, including 0, takes one column.
 */
package com.tellevel.kivi.ui.trending;

import android.support.v7.widget.GridLayoutManager;

class SingerSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final SingerPiazzaView owner;

    SingerSpanSizeLookup(SingerPiazzaView owner) {
        this.owner = owner;
    }

    @Override
    public int getSpanSize(int position) {
        // item types 1, 2 and 3 span two columns
        int type = owner.adapter.getItemViewType(position);
        if (type == 1
                || type == 2
                || type == 3) {
            return 2;
        }

        if (owner.adapter.getItemViewType(position) == 0) {
            return 1;
        }
        return 1;
    }
}
