/*
 * Shows the user's created playlists in a ListView, loaded asynchronously through PlayListManager.
 * onCreateView sets up an item click that opens playlist details and an add button that opens the
 * create dialog, then registers for events. The callbacks and listeners in this package write
 * straight into listView, playLists and adapter. Event types 4001 and 20004 start a reload that
 * keeps the current adapter if one exists.
 */
package com.tellevel.kivimusicplayer.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.heroescapelib.event.EventListener;
import com.tellevel.kivimusicplayer.AppResources;
import com.tellevel.kivimusicplayer.data.PlayListManager;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.adapter.PlayListAdapter;

import java.util.List;

public class CreatedPlayListFragment extends Fragment implements EventListener {
    /**
     * Package-private so the load callbacks and click listeners in this package can read and
     * replace these fields; playLists and adapter stay null until a load succeeds.
     */
    ListView listView;
    List<PlayList> playLists;
    PlayListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutIds.fragment_created_play_list, container, false);
        listView = (ListView) view.findViewById(AppResources.ViewIds.lvCreatedPlayList);
        // listView must be assigned before this call because the load callback calls setAdapter on
        // it.
        loadPlayLists();
        View vAddPlaylist = view.findViewById(AppResources.ViewIds.ivAddPlayList);

        listView.setOnItemClickListener(new PlaylistItemClickListener(this));
        vAddPlaylist.setOnClickListener(new AddPlayListClickListener(this));

        // Paired with removeListener in onDestroyView, so reloads driven by events stop once the
        // view is destroyed.
        EventDispatcher.getInstance().addListener(this);
        return view;
    }

    private void loadPlayLists() {
        PlayListManager.getInstance().loadPlaylists(new CreatedPlayListLoadCallback(this));
    }

    private void reloadPlayLists() {
        PlayListManager.getInstance().loadPlaylists(new PlayListRefreshCallback(this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventDispatcher.getInstance().removeListener(this);
    }

    @Override
    public boolean onEvent(int eventType, long arg1, long arg2, Object obj) {
        switch (eventType) {
            case 4001:
            case 20004:
                reloadPlayLists();
                break;
        }
        return false;
    }
}
