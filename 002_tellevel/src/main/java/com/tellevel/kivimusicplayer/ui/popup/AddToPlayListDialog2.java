/*
 * Builds the dialog that lets a user pick a playlist for one song. createDialog stores the context
 * and music and returns an AlertDialog whose positive button starts the new-playlist flow and
 * whose negative button closes it. When the dialog is shown, onShow finds the RecyclerView and
 * asks PlaylistManager to load playlists; PlayListLoadCallback then installs a DialogAdapter, and
 * each row gets an AddToPlayListClick. The helper classes read the context, music, dialog and list
 * fields directly, so createDialog must run before the dialog is shown.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevel.heroescapelib.device.ViewUtils;
import com.tellevel.heroescapelib.ui.decoration.LineItemDecoration;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.manager.PlaylistManager;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;

import java.util.List;

public class AddToPlayListDialog2 implements DialogInterface.OnShowListener{

    /**
     * These fields are package-private because the helper classes in this package read them
     * directly.
     */
    Context context;
    Music music;
    Dialog dialog;
    RecyclerView list;

    public Dialog createDialog(Context context, Music music) {
        this.context = context;
        this.music = music;

        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.add_playlist)
                .setView(R.layout.dialog_add_to_play_list)
                .setPositiveButton(R.string.new_playlist, new NewPlayListClick(this, context, music))
                .setNegativeButton(R.string.kivimusicplayer_playlist_cancel, new DialogDismiss(this)).create();

        // Finding the RecyclerView and loading the playlists are put off until the first show.
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The null check makes setup run once, so showing the same dialog again reuses the list
        // and its adapter instead of loading the playlists again.
        if (list == null) {
            list = (RecyclerView) ((Dialog)dialog).findViewById(R.id.recycler_view);

            // PlayListLoadCallback.onSuccess attaches the adapter later, so the list is empty
            // until then.
            PlaylistManager.getInstance().loadPlaylists(new PlayListLoadCallback(this));
            list.addItemDecoration(new LineItemDecoration());
        }
    }
    /**
     * Adapter over the loaded playlists. It is an inner class so that row clicks can reach the
     * dialog's music and dialog through outer.
     */
    class DialogAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final AddToPlayListDialog2 outer = AddToPlayListDialog2.this;
        private List<PlayList> items;
        Context context;

        public DialogAdapter(List<PlayList> items , Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_play_list, viewGroup, false);
            return new AddToPlayListDialog2.DialogAdapter.PlayListHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            final PlayList list = items.get(i);
            PlayListHolder holder = (PlayListHolder) viewHolder;
            holder.nameView.setText(list.getName());
            holder.countView.setText(String.valueOf(list.getNumOfMusics()));
            // A playlist of type 0 gets the fixed favorite icon, and any other type gets a letter
            // avatar built from the playlist name.
            if (list.getType() == 0) {
                holder.coverView.setImageResource(R.drawable.favorite);
            } else {
                holder.coverView.setImageDrawable(ViewUtils.createLetterAvatar(context, list.getName()));
            }

            // A new listener is made on each bind, which ties the recycled row view to the
            // playlist now at this position.
            holder.itemView.setOnClickListener(new AddToPlayListClick(this, list));

        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty.
            return items == null ? 0 : items.size();
        }
        private class PlayListHolder extends RecyclerView.ViewHolder {
            public View operationBar;
            public TextView nameView;
            public TextView countView;
            public ImageView coverView;

            public PlayListHolder(View itemView) {
                super(itemView);
                operationBar = itemView.findViewById(R.id.llOpereation);
                // The row layout's operation bar is hidden, so the rows show only the cover, name
                // and count.
                operationBar.setVisibility(View.GONE);
                nameView = (TextView) itemView.findViewById(R.id.tvPlayListName);
                countView = (TextView) itemView.findViewById(R.id.tvPlayListCounts);
                coverView = (ImageView) itemView.findViewById(R.id.ivViewAlbum);
            }
        }
    }
}
