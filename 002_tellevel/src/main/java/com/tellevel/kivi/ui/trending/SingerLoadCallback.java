/*
 * Completes a singer load for SingerPiazzaView. On both success and failure it clears the loading
 * flag and stops the refresh spinner. On success it replaces the adapter's singers with the result
 * and sets the adapter on the list again; a failure leaves the list unchanged.
 */
package com.tellevel.kivi.ui.trending;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.pojo.Singer;

import java.util.List;

class SingerLoadCallback implements Callback {
    final SingerPiazzaView owner;

    SingerLoadCallback(SingerPiazzaView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object data, String... loadParams) {
        handleSingers((List<Singer>) data, loadParams);
    }

    public void handleSingers(List<Singer> data, String... loadParams) {
        owner.loading = false;
        owner.refreshLayout.setRefreshing(false);
        owner.adapter.setSingers(data);
        owner.singerList.setAdapter(owner.adapter);
    }

    @Override
    public void onFailure(String err, int errCode) {
        owner.loading = false;
        owner.refreshLayout.setRefreshing(false);
    }
}
