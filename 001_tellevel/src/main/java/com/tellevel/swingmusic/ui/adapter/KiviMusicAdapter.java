/*
 * Shows KiviMusic items in a ListView with name, album art and an mm:ss duration. Tapping a row
 * turns the whole list into a play list that starts at that row and opens the player; tapping the
 * operation icon opens a popup menu for that one song. setMusics replaces the list and
 * appendMusics extends it, and both refresh the view.
 */
package com.tellevel.swingmusic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;
import com.tellevel.swingmusic.R;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.swingmusic.ui.views.OperateMenu;

import java.util.List;

public class KiviMusicAdapter extends BaseAdapter {
    private static final String TAG = KiviMusicAdapter.class.getSimpleName();
    private Context context;
    private List<KiviMusic> musics;

    public KiviMusicAdapter(Context context, List<KiviMusic> musics) {
        this.context = context;
        this.musics = musics;
    }

    /**
     * Takes the list by reference and redraws at once; a later appendMusics adds to this same
     * list.
     */
    public void setMusics(List<KiviMusic> musics) {
        this.musics = musics;
        notifyDataSetChanged();
    }

    /**
     * Null input is only logged. Otherwise the items are added in place, so the held list needs to
     * be non-null and to support addAll.
     */
    public void appendMusics(List<KiviMusic> musics){
        if(musics == null)
            Logger.info(TAG,"musics is null");
        else {
            // The lock is the adapter itself, and only this method takes it.
            synchronized (this) {
                this.musics.addAll(musics);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return musics == null ? 0 : musics.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The item is read before the holder step because both click listeners below capture it.
        final KiviMusic music = musics.get(position);
        MusicViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MusicViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_music,null);
            viewHolder.preview = (ImageView) convertView.findViewById(R.id.ivMusicPreview);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tvMusicName);
            viewHolder.duration = (TextView) convertView.findViewById(R.id.tvDuration);
            viewHolder.operation = (ImageView) convertView.findViewById(R.id.ivOperation);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (MusicViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(music.getName());
        music.loadAlbum(viewHolder.preview,context);
        // The duration is taken as seconds: 125 gives 2 and 5, shown as "02:05". Minutes are not
        // split into hours, so 3725 shows as "62:05".
        int minutes = music.getDuration() / 60;
        int seconds = music.getDuration() % 60;
        viewHolder.duration.setText((minutes < 10 ? "0" : "") + minutes + ":"
                +(seconds < 10 ? "0" : "") + seconds);

        //item click listener
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured position becomes the starting index of the play list built from the
                // whole list.
                PlayList playList = KiviMusic.mappingKiviMusicsToPlayList(musics,position);
                MusicPlayActivity.startWithPlayList(context,playList);
            }
        });
        // The operation view is copied to a final local so the listener can anchor the popup under
        // it.
        final View operation = viewHolder.operation;
        viewHolder.operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap, tied to the song captured at bind time.
                PopupWindow window = new OperateMenu().createPopup(context,music);
                window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.total_transparent_bg));
                window.showAsDropDown(operation);
            }
        });
        return convertView;
    }

    private static class MusicViewHolder{
        public ImageView preview;
        public TextView name;
        public TextView duration;
        public ImageView operation;
    }
}
