/*
 * Handles a further page of singers for SingerPiazzaView. A null or empty result shows the
 * adapter's no-more-data state and sets allLoaded, while any other result is added to the adapter.
 * Loading is cleared on both success and failure, so the same page can be requested again after a
 * failure.
 */
package com.tellevel.kivi.ui.trending;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.pojo.Singer;

import java.util.List;

class SingerRefreshCallback implements Callback {
    final SingerPiazzaView owner;

    SingerRefreshCallback(SingerPiazzaView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object data, String... loadParams) {
        handleSingers((List<Singer>) data, loadParams);
    }

    public void handleSingers(List<Singer> data, String... loadParams) {
        owner.loading = false;
        if (data == null || data.size() == 0) {
            owner.adapter.showNoMoreData();
            owner.allLoaded = true;
        } else {
            owner.adapter.addSingers(data);
        }
    }

    @Override
    public void onFailure(String err, int errCode) {
        owner.loading = false;
    }
}
