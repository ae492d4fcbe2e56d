/*
 * Builds a dialog that adds one Music to a playlist. createDialog stores the context and track,
 * builds the AlertDialog and registers this object as its show listener. onShow then finds the
 * list view and loads playlists asynchronously into a PlayListAdapter. Tapping a row asks
 * PlaylistManager to add the track to that playlist and closes the dialog, while the positive
 * button opens a PlayListDialog in mode 0 and adds the track to the playlist it saves. The music
 * and dialog fields are shared by all these callbacks, so createDialog must run before the dialog
 * is shown.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.BlurUtils;
import com.tellevel.heroescapelib.device.ViewUtils;
import com.tellevel.heroescapelib.ui.decoration.LineItemDecoration;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.playlist.PlaylistManager;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;

import java.util.List;

public class AddToPlayListDialog implements DialogInterface.OnShowListener{

    /**
     * Found on the first show and then kept; while it is null, onShow has not yet done its setup.
     */
    RecyclerView recyclerView;
    /**
     * Kept because onShow gets only the DialogInterface, and the adapter needs a Context to
     * inflate rows and build icons.
     */
    private Context context2;
    private Dialog dialog;
    /**
     * The track that every path of this dialog adds; set by createDialog and read by the row click
     * listeners.
     */
    private Music music;



    /**
     * Returns the dialog unshown, so the caller must show it. Each call overwrites context2, music
     * and dialog, so one instance serves one dialog at a time.
     */
    public Dialog createDialog(final Context context, final Music music) {
        this.context2 = context;
        this.music = music;
        dialog = new android.support.v7.app.AlertDialog.Builder(context, R.style.AddToPlaylistDialog)
                .setTitle(R.string.add_playlist)
                .setView(R.layout.dialog_add_to_play_list)
                .setPositiveButton(R.string.new_playlist, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Creating a playlist does not add the track by itself; the save listener
                        // adds it to the newly saved list, and a failed add shows nothing.
                        new PlayListDialog().setMode2(0).createDialog(context, new PlayListDialog.SaveListener() {
                            @Override
                            public void onPlayListSaved(PlayList list) {
                                PlaylistManager.getInstance().addMusic(list, music, new Callback<PlayList>() {
                                    @Override
                                    public void onSuccess(PlayList playList, String... params) {
                                        Toast.makeText(context, context.getResources().getString(R.string.kivimusicplayer_add_to_play_list_success), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFailure(String msg, int code) {

                                    }
                                });
                                // Here dialog is the click handler's parameter, the
                                // add-to-playlist dialog whose button was pressed, not the field.
                                dialog.dismiss();
                            }
                        }).show();
                    }
                })
                .setNegativeButton(R.string.kivimusicplayer_playlist_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        // Setup is deferred to onShow because the view set by resource id is only inflated once
        // the dialog is shown, so recycler_view cannot be found here.
        dialog.setOnShowListener(this);

        return dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // onShow runs on every show of the same dialog; this guard keeps the playlist load and the
        // LineItemDecoration from being added again.
        if(recyclerView == null) {
            recyclerView = (RecyclerView) ((Dialog) dialog).findViewById(R.id.recycler_view);
            // The adapter is attached only when the load succeeds; on failure the list stays empty
            // and the user sees no message.
            PlaylistManager.getInstance().getPlaylists(new Callback<List<PlayList>>() {
                @Override
                public void onSuccess(List<PlayList> playLists, String... params) {
                    PlayListAdapter adapter = new PlayListAdapter(playLists, context2);
                    recyclerView.setAdapter(adapter);
                }

                @Override
                public void onFailure(String msg, int code) {

                }
            });
            recyclerView.addItemDecoration(new LineItemDecoration());
        }
    }


    /**
     * Each row shows a playlist's name, track count and icon, and a tap adds the dialog's music to
     * that playlist.
     */
    private class PlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {

        private List<PlayList> playLists;
        private Context context;

        public PlayListAdapter(List<PlayList> playLists, Context context) {
            this.playLists = playLists;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_play_list, parent, false);
            return new PlayListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            final PlayList playList = playLists.get(position);
            // The cast holds because onCreateViewHolder only returns PlayListViewHolder.
            PlayListViewHolder viewHolder = (PlayListViewHolder)holder;

            viewHolder.nameView.setText(playList.getName());
            viewHolder.countView.setText(String.valueOf(playList.getNumOfMusics()));

            // type 0 is the favorites playlist
            if (playList.getType() == 0)
            {
                Drawable favoriteDraw = BlurUtils.getTintedDrawable(context, R.drawable.ic_favorite_no, R.color.kivimusicplayer_icon_colorSecond);
                viewHolder.iconView.setImageDrawable(favoriteDraw);
            }
            else
            {
                // Other playlists get a letter avatar built from the playlist name, in the primary
                // and second icon colours.
                viewHolder.iconView.setImageDrawable(
                        ViewUtils.createLetterAvatar(context, playList.getName(), R.color.kivimusicplayer_colorPrimary, R.color.kivimusicplayer_icon_colorSecond));
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TODO 判断重复
                    PlaylistManager.getInstance().addMusic(playList, music, new Callback<PlayList>() {
                        @Override
                        public void onSuccess(PlayList playList, String... params) {
                            Toast.makeText(context, context.getResources().getString(R.string.kivimusicplayer_add_to_play_list_success), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(String msg, int code) {
                            Toast.makeText(context, context.getResources().getString(R.string.kivimusicplayer_add_to_play_list_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                    // The dialog closes at once without waiting for addMusic, so the success or
                    // fail toast from the callback appears after it is gone.
                    dialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the adapter can be built from whatever getPlaylists
            // returns.
            return playLists == null? 0 : playLists.size();
        }


        private class PlayListViewHolder extends RecyclerView.ViewHolder {
            public View operationView;
            public TextView nameView;
            public TextView countView;
            public ImageView iconView;

            public PlayListViewHolder(View itemView) {
                super(itemView);
                operationView = itemView.findViewById(R.id.llOpereation);
                // The shared item layout has an operations area that this picker hides, leaving
                // only name, count and icon.
                operationView.setVisibility(View.GONE);
                nameView = (TextView)itemView.findViewById(R.id.tvPlayListName);
                countView = (TextView)itemView.findViewById(R.id.tvPlayListCounts);
                iconView = (ImageView)itemView.findViewById(R.id.ivViewAlbum);
            }
        }
    }
}
