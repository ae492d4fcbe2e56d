/*
 * Inflates one trending singers section: a grid of the section's singers, the section name as a
 * header, and a "more" link. The view is returned unattached for the caller to add.
 */
package com.tellevel.swingmusic.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tellevel.swingmusic.R;
import com.tellevel.kivi.pojo.Singer;
import com.tellevel.kivi.pojo.SingerTrending;
import com.tellevel.swingmusic.ui.activity.SingerTrendingDetailsActivity;
import com.tellevel.swingmusic.ui.adapter.SingerGridAdapter;

import java.util.List;

public class SingerTrendingView {

    public View createView(final Context context, final SingerTrending singerTrending) {
        List<Singer> singers = singerTrending.getItems();
        View view = LayoutInflater.from(context).inflate(R.layout.view_singer_trending, null);
        // The adapter receives the list from getItems directly, with no copy made here.
        SingerGridAdapter adapter = new SingerGridAdapter(context, singers);
        GridView gridView = (GridView) view.findViewById(R.id.gvMSingerTrending);
        gridView.setAdapter(adapter);
        TextView trendingNameView = (TextView) view.findViewById(R.id.tvTrendingName);
        trendingNameView.setText(singerTrending.getName());
        TextView moreView = (TextView) view.findViewById(R.id.tvMore);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same SingerTrending the grid was built from, so the details screen
                // opens on this section.
                SingerTrendingDetailsActivity.start(context, singerTrending);
            }
        });
        return view;
    }
}
