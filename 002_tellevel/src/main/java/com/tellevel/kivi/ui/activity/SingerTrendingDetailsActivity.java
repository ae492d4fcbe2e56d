/*
 * Shows the singers of one trending entry in a three-column grid. start stores the entry under
 * "trending"; onCreate reads it back, shows its name and items straight away, and requests the
 * singer list from TrendingRepository with SingerTrendingLoadCallback. Unlike the music variant it
 * keeps no loading flags and sets no scroll listener, so this class sends one request.
 */
package com.tellevel.kivi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.SingerTrending;
import com.tellevel.kivi.pojo.Trending;
import com.tellevel.kivi.remote.TrendingRepository;
import com.tellevel.kivi.ui.adapter.TrendingSingerAdapter;

public class SingerTrendingDetailsActivity extends BaseActivity
{
    TrendingSingerAdapter adapter;
    private ResponseStatus requestHelper = new ResponseStatus();


    public static void start(Context context, Trending article)
    {
        Intent starter = new Intent(context, SingerTrendingDetailsActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("trending",article);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singer_trending_details);
        RecyclerView rvSingers = (RecyclerView) findViewById(R.id.rvSingers);
        TextView tvTrendingName = (TextView) findViewById(R.id.tvTrendingName);
        // Three columns; the span size lookup set below decides how many of them each position
        // takes.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // The cast needs a SingerTrending even though start accepts any Trending; another subtype
        // throws ClassCastException.
        SingerTrending trending = (SingerTrending) getIntent().getSerializableExtra("trending");
        tvTrendingName.setText(trending.getName());
        TrendingRepository.getInstance().loadTrendingSingers(trending.getId(), new SingerTrendingLoadCallback(this), requestHelper);



        layoutManager.setSpanSizeLookup(new SingerTrendingSpanSizeLookup(this));
        rvSingers.addItemDecoration(new SingerTrendingSpacingDecoration());
        rvSingers.setLayoutManager(layoutManager);
        // Items from the intent fill the grid before the request has answered.
        adapter = new TrendingSingerAdapter(this, trending.getItems());
        rvSingers.setAdapter(adapter);
    }

    // Leaves a 1dp gap below each grid item.
    private class SingerTrendingSpacingDecoration extends RecyclerView.ItemDecoration
    {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            outRect.bottom = DeviceInfo.dpToPx(SingerTrendingDetailsActivity.this, 1f);
            outRect.left = DeviceInfo.dpToPx(SingerTrendingDetailsActivity.this, 0f);
            outRect.right = DeviceInfo.dpToPx(SingerTrendingDetailsActivity.this, 0f);
            outRect.top = 0;
        }
    }

}
