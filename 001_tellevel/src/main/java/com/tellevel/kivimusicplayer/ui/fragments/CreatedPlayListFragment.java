/*
 * Lists playlists from PlaylistManager in a ListView and opens PlayListDetailsActivity with a
 * playlist's id when a row is tapped. Playlists created through PlayListDialog are added straight
 * to the adapter. Each load assigns playLists from the same response the adapter receives, so list
 * positions index into playLists. Events 4001 and 20004 to 20006 trigger a reload, which is posted
 * through handler rather than run inside onEvent. The listener is added in onCreateView and
 * removed in onDestroyView.
 */
package com.tellevel.kivimusicplayer.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.heroescapelib.event.EventListener;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.playlist.PlaylistManager;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.activity.PlayListDetailsActivity;
import com.tellevel.kivimusicplayer.ui.adapter.PlayListAdapter;
import com.tellevel.kivimusicplayer.ui.popup.PlayListDialog;

import java.util.ArrayList;
import java.util.List;

public class CreatedPlayListFragment extends Fragment implements EventListener {


    ListView listView;

    PlayListAdapter adapter;

    List<PlayList> playLists;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    private Handler handler =  new Handler();


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_created_play_list, container, false);

        listView = (ListView) root.findViewById(R.id.lvCreatedPlayList);
        // The query starts before the click listeners are set. The list has no adapter until
        // onPlayListsLoaded runs.
        loadPlayLists();

        final View  ivAddPlayList =  root.findViewById(R.id.ivAddPlayList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position is used as an index into playLists, which matches the adapter because
                // both come from the same loaded list. The guard skips taps made before any list
                // has loaded or while it is empty.
                if (null != playLists && playLists.size() > 0) {
                    PlayList playList = playLists.get(position);
                    PlayListDetailsActivity.start(getActivity(), playList.getId());
                }
            }
        });
        ivAddPlayList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 0 is passed to the dialog as is. The saved playlist reaches the screen only
                // through adapter.addPlayList.
                new PlayListDialog().setMode2(0)
                        .createDialog(getActivity(), new PlayListDialog.SaveListener() {
                            @Override
                            public void onPlayListSaved(PlayList playList) {
                                // Gives playLists a non-null value if no load has finished yet.
                                if (null == playLists) {
                                    playLists = new ArrayList<>();
                                }
                                if (null != adapter) {
                                    adapter.addPlayList(playList);
                                }
                            }
                        }).show();
            }
        });
        EventDispatcher.getInstance().addListener(this);
        return root;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    private void loadPlayLists() {
        PlaylistManager.getInstance().getPlaylists(new Callback() {
            @Override
            public void onSuccess(Object response, String... extras) {
                onPlayListsLoaded((List<PlayList>) response, extras);
            }
            public void onPlayListsLoaded(List<PlayList> response, String... extras ) {
                // Each success replaces both the list and the adapter. A failure leaves the
                // ListView as it was, which is with no adapter if it happens on the first load.
                playLists = response;
                adapter =  new PlayListAdapter(playLists, getActivity());
                listView.setAdapter(adapter);
            }
            @Override
            public void onFailure(String message, int errorCode) {

            }
        });
    }


    private void reloadPlayLists(){
        PlaylistManager.getInstance().getPlaylists(new Callback() {
            @Override
            public void onSuccess(Object response, String... extras) {
                onPlayListsRefreshed((List<PlayList>) response, extras);
            }
            public void onPlayListsRefreshed(List<PlayList> response, String... extras) {
                playLists = response;
                // Reuses the adapter made by loadPlayLists, or builds it here if the initial
                // load did not produce one.
                if (null == adapter) {
                    adapter = new PlayListAdapter(playLists, getActivity());
                    listView.setAdapter(adapter);
                } else {
                    adapter.setPlayLists(playLists);
                }
            }
            @Override
            public void onFailure(String message, int errorCode) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventDispatcher.getInstance().removeListener(this);
    }

    @Override
    public boolean onEvent(int eventType, long arg1, long arg2, Object arg) {
        switch (eventType) {
            // All four event types trigger the same reload.
            case 4001:
            case 20004: // songs added or removed through the 002 PlaylistManager
            case 20005:
            case 20006:
                // reload playlist
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        reloadPlayLists();
                    }
                });
                break;
        }
        // Returns false for every event type, whether handled or not.
        return false;
    }
}
