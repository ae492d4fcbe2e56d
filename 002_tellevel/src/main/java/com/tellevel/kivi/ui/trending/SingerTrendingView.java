/*
 * Builds one singer trending section. It fills the grid with a SingerAdapter over the trending's
 * singers, shows the trending name, and makes the "more" label open the details screen through
 * SingerTrendingMoreListener.
 */
package com.tellevel.kivi.ui.trending;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.Singer;
import com.tellevel.kivi.pojo.SingerTrending;
import com.tellevel.kivi.ui.adapter.SingerAdapter;

import java.util.List;

public class SingerTrendingView {
    public View createView(Context conetxt, SingerTrending singerTrending) {
        // getItems is not checked for null here; TrendingPiazzaView skips trendings whose items
        // are null or empty before it calls this method.
        List<Singer> singers = singerTrending.getItems();
        View view = LayoutInflater.from(conetxt)
                .inflate(R.layout.view_singer_trending, null);
        SingerAdapter adapter = new SingerAdapter(conetxt, singers);
        ((GridView) view.findViewById(R.id.gvMSingerTrending)).setAdapter(adapter);
        ((TextView) view.findViewById(R.id.tvTrendingName)).setText(singerTrending.getName());
        ((TextView) view.findViewById(R.id.tvMore)).setOnClickListener(
                new SingerTrendingMoreListener(this, conetxt, singerTrending));

        return view;
    }
}
