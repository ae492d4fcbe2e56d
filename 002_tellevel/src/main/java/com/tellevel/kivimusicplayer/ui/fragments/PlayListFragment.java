/*
 * The adapter starts with a null list and is filled on the main thread, first by
 * MusicPostRunnable, which replaces its contents, then by MusicScanPostRunnable, which appends.
 * The chain runs from PlayListLoadRunnable to MusicLoadCallback, then to MusicPostRunnable or
 * directly to scanMusic on failure, then to MusicScanCallback and MusicScanPostRunnable. The
 * boolean given to loadPlayLists travels along this chain as the refresh flag into
 * LocalMusicLoader.load. Event type 20005 with arg1 equal to 1 reruns the whole chain with the
 * flag set.
 */
package com.tellevel.kivimusicplayer.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.heroescapelib.event.EventListener;
import com.tellevel.heroescapelib.ui.dialog.LoadingDialog;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.api.LocalMusicLoader;
import com.tellevel.kivimusicplayer.ui.adapter.MusicAdapter;

/**
 * Music list tab that loads in two stages. It first fetches the online list through
 * MusicManager, then runs a local scan whose results are appended.
 */
public class PlayListFragment extends Fragment implements EventListener {
    private ListView playListView;
    /**
     * Package-private so the posted runnables in this package can fill it; it is created in
     * onCreateView before any load is posted.
     */
    MusicAdapter playListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_play_list, container, false);
        playListView = (ListView) rootView.findViewById(R.id.lvPlaylist);
        EventDispatcher.getInstance().addListener(this);
        playListAdapter = new MusicAdapter(getActivity(), null);
        playListView.setAdapter(playListAdapter);

        // The first load passes false; only event 20005 with arg1 equal to 1 passes true.
        loadPlayLists(false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadPlayLists(boolean scan) {
        // The first stage is posted to AppExecutor's work handler, so it runs off the main
        // thread.
        AppExecutor.getInstance().getWorkHandler().post(new PlayListLoadRunnable(this, scan));
    }

    /**
     * Shows a LoadingDialog and then starts LocalMusicLoader, handing the dialog to the callback
     * so MusicScanPostRunnable can dismiss it after the results are appended.
     */
    final void scanMusic(boolean scan) {
        Dialog dialog = new LoadingDialog().create3(getActivity());
        dialog.show();
        new LocalMusicLoader().load(getActivity(), new MusicScanCallback(this, dialog), scan);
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
            case 20005:
                if (arg1 == 1) {
                    loadPlayLists(true);
                }
                break;
        }
        return false;
    }
}
