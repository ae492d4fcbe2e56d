/*
 * Opens PlayListDetailsActivity for the tapped row of CreatedPlayListFragment, passing the id of
 * the playlist at that position in the fragment's list.
 */
package com.tellevel.kivimusicplayer.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.activity.PlayListDetailsActivity;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    final CreatedPlayListFragment fragment;

    PlaylistItemClickListener(CreatedPlayListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null or empty list is ignored, so taps before any successful load do nothing.
        if (fragment.playLists != null && fragment.playLists.size() > 0) {
            PlayList playList = fragment.playLists.get(position);
            PlayListDetailsActivity.start(fragment.getActivity(), playList.getId());
        }
    }
}
