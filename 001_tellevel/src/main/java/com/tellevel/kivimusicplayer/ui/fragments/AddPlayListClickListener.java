/*
 * Shows a list of music entries built from two sources in sequence: an online query through
 * MusicManager, then a local scan through MusicLoader whose results are appended to the same
 * adapter. A loading dialog opens when loadPlayLists starts and is dismissed only when the local
 * scan delivers its results. The first load passes based as false. Event 20007 with arg1 equal to
 * 1 repeats the whole sequence with based as true. The event listener is added when a view is
 * created and removed in onDestroyView.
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
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.heroescapelib.event.EventListener;
import com.tellevel.heroescapelib.ui.dialog.LoadingDialog;
import com.tellevel.kivimusicplayer.AppResources;
import com.tellevel.kivimusicplayer.media.MusicLoader;
import com.tellevel.kivimusicplayer.playlist.MusicManager;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.ui.adapter.PlayListMoreClickListener;

import java.util.List;

public class AddPlayListClickListener extends Fragment implements EventListener{

    /**
     * Survives onDestroyView, so a later onCreateView returns the same inflated tree, with its
     * adapter and loaded data, instead of inflating and querying again.
     */
    private View rootView;

    private ListView playListFragment;

    private PlayListMoreClickListener playListAdapter;
    private Dialog progressDialog;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same view-reuse pattern as MvPlayListFragment. Inflation and the first load happen only
        // once; the listener is registered again whenever the view is reused.
        if (rootView != null) {
            // A View can have only one parent. Detaching it from the old container keeps the new
            // container from throwing IllegalStateException when it adds the returned view.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            EventDispatcher.getInstance().addListener(this);
        } else {
            rootView  = inflater.inflate(AppResources.LayoutIds.fragment_play_list, container, false);
            initViews(rootView);
            loadPlayLists(false);
        }
        return rootView;
    }

    private void initViews(View root) {
        playListFragment = (ListView)root.findViewById(AppResources.ViewIds.lvPlaylist);
        EventDispatcher.getInstance().addListener(this);
        // Created with no data. loadPlayLists first sets the online list, then loadMusic appends
        // the local entries.
        playListAdapter = new PlayListMoreClickListener(getActivity(), null);
        playListFragment.setAdapter(playListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

    }



    private void loadPlayLists(final boolean based) {
        // Closes any dialog still open from an earlier load before the field is pointed at a new
        // one; otherwise the old dialog would stay on screen with nothing left to dismiss it.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new LoadingDialog().create3(getActivity());
        progressDialog.show();
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                MusicManager.getInstance().queryOnlineMusics(new ResponseStatus() {
                    @Override
                    public void onSuccess(Object response, final String... extras) {
                        // This is an unchecked cast: the query is expected to deliver a
                        // List<Music>.
                        onMusicsLoaded((List<Music>) response, extras);
                    }
                    public void onMusicsLoaded(final List<Music> response, String... extras) {
                        // Adapter updates are posted to the main handler, not applied inside the
                        // query callback.
                        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                playListAdapter.setPlayLists(response);
                                // The local scan starts only after the online list is in the
                                // adapter, so local entries come after the online ones.
                                loadMusic(based);
                            }
                        });
                    }
                    @Override
                    public void onFailure(String message, int errorCode) {
                        // A failed online query still runs the local scan, which is also the only
                        // path that dismisses the dialog. The adapter keeps whatever online data
                        // it held before.
                        loadMusic(based);
                    }
                });
            }
        });
    }
    /**
     * based is passed to MusicLoader unchanged. This callback is where the loading dialog opened
     * in loadPlayLists gets closed.
     */
    private void loadMusic(boolean based) {
        new MusicLoader().startLoading(getActivity(), new MusicLoader.MusicLoadCallback() {
            @Override
            public void onMusicsLoaded(final List<Music> musics) {
                AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        playListAdapter.addPlayLists(musics);
                        if (null != progressDialog && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        }, based);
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
    public boolean onEvent(int eventType, long arg1, long arg2, Object arg) {
        switch (eventType) {
            case 20007:
                // Only arg1 equal to 1 reloads here. MvPlayListFragment handles the same event
                // type when arg1 is 0.
                if (arg1 == 1) {
                    loadPlayLists(true);
                }
                break;
        }
        return false;
    }
}
