/*
 * Builds one trending section: a grid of its tracks, its name as the title, and a "more" link that
 * opens MusicTrendingDetailsActivity for the whole trending entry.
 */
package com.tellevel.kivi.ui.trending;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.pojo.MusicTrending;
import com.tellevel.kivi.ui.adapter.TrendingMusicAdapter;

import java.util.List;

public class MusicTrendingView {

    public View createView(Context context, MusicTrending trending) {
        // The item list goes to the adapter exactly as getItems returns it, with no filtering
        // here.
        List<KiviMusic> musics = trending.getItems();
        View trendingView = LayoutInflater.from(context).inflate(R.layout.view_music_trending,null);
        TrendingMusicAdapter trendingMusicAdapter = new TrendingMusicAdapter(context, musics);
        GridView musicView = (GridView) trendingView.findViewById(R.id.gvMusicTrending);
        musicView.setAdapter(trendingMusicAdapter);
        TextView titleView = (TextView) trendingView.findViewById(R.id.tvTrendingName);
        titleView.setText(trending.getName());
        TextView moreView = (TextView) trendingView.findViewById(R.id.tvMore);
        // The click handler keeps the trending object, so the details page receives the full entry
        // and not only the items shown in this grid.
        moreView.setOnClickListener(new TrendingMoreClick(this, context, trending));
        return trendingView;
    }
}
