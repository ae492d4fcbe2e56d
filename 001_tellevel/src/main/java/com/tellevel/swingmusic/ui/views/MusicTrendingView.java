/*
 * Inflates one trending section: its name, a grid of its items through TrendingMusicAdapter, and a
 * "more" link that opens MusicTrendingDetailsActivity for the same trending object. No state is
 * kept on the instance, so one object can build any number of sections.
 */
package com.tellevel.swingmusic.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tellevel.swingmusic.R;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.pojo.MusicTrending;
import com.tellevel.kivi.ui.adapter.TrendingMusicAdapter;
import com.tellevel.swingmusic.ui.activity.MusicTrendingDetailsActivity;

import java.util.List;

public class MusicTrendingView {

    public MusicTrendingView() {
    }

    public View createTrendingView(final Context context, final MusicTrending trending) {
        // trending must be non-null; its item list goes to the adapter as is.
        List<KiviMusic> musics = trending.getItems();
        View viewMusicTrending = LayoutInflater.from(context).inflate(R.layout.view_music_trending, null);
        GridView gvTrending = (GridView) viewMusicTrending.findViewById(R.id.gvMusicTrending);
        gvTrending.setAdapter(new TrendingMusicAdapter(context, musics));
        TextView tvTrendingName = (TextView) viewMusicTrending.findViewById(R.id.tvTrendingName);
        tvTrendingName.setText(trending.getName());
        TextView tvMore = (TextView) viewMusicTrending.findViewById(R.id.tvMore);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole captured trending object is handed to the details screen.
                MusicTrendingDetailsActivity.launch(context, trending);
            }
        });
        return viewMusicTrending;
    }
}
