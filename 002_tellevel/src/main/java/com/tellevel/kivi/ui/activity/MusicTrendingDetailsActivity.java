/*
 * Shows the music items of one trending entry in a two-column grid and loads them again from
 * TrendingRepository. start packs the entry into the intent under "trending". onCreate reads it
 * back, shows its name and items at once, and sends the first request with TrendingMusicCallback,
 * whose result replaces the grid contents. loadMore asks for further pages. The loading and
 * noMoreData flags, shared with the callbacks, stop it from starting a request while one is
 * pending or after the end.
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
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.MusicTrending;
import com.tellevel.kivi.pojo.Trending;
import com.tellevel.kivi.remote.TrendingRepository;
import com.tellevel.kivi.ui.adapter.MusicTrendingAdapter;

public class MusicTrendingDetailsActivity extends BaseActivity
{
    MusicTrendingAdapter adapter;

    private MusicTrending musicTrending;
    /**
     * One ResponseStatus is passed with every request this screen sends.
     */
    private ResponseStatus requestHelper = new ResponseStatus();
    boolean loading = false;
    boolean noMoreData = false;
    private static final String TAG = MusicTrendingDetailsActivity.class.getSimpleName();


    public static void start(Context context, Trending trending)
    {
        Intent starter = new Intent(context, MusicTrendingDetailsActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("trending",trending);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singer_trending_details);
        RecyclerView rvSingers = (RecyclerView) findViewById(R.id.rvSingers);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);

        // The cast means callers of start must pass a MusicTrending, though the parameter type is
        // Trending. The extra key matches the one start writes.
        musicTrending = (MusicTrending) getIntent().getSerializableExtra("trending");
        ((TextView)findViewById(R.id.tvTrendingName)).setText(musicTrending.getName());
        showLoading();
        // Set before the first request, so loadMore only logs until TrendingMusicCallback clears
        // it on success or failure.
        loading = true;
        TrendingRepository.getInstance().loadTrendingMusic(musicTrending.getId(), new TrendingMusicCallback(this), requestHelper);



        layoutManager.setSpanSizeLookup(new MusicTrendingSpanSizeLookup(this));
        rvSingers.addItemDecoration(new MusicTrendingSpacingDecoration());
        rvSingers.setLayoutManager(layoutManager);
        // The adapter starts with the items carried in the intent, so the grid has content before
        // the request returns.
        adapter = new MusicTrendingAdapter(this, musicTrending.getItems());
        rvSingers.setAdapter(adapter);
        rvSingers.setOnScrollListener(new MusicTrendingScrollListener(this));
    }

    // Leaves a 1dp gap below each grid item.
    private class MusicTrendingSpacingDecoration extends RecyclerView.ItemDecoration
    {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            outRect.bottom = DeviceInfo.dpToPx(MusicTrendingDetailsActivity.this, 1f);
            outRect.left = DeviceInfo.dpToPx(MusicTrendingDetailsActivity.this, 0f);
            outRect.right = DeviceInfo.dpToPx(MusicTrendingDetailsActivity.this, 0f);
            outRect.top = 0;
        }
    }




    /**
     * True once the visible window reaches the end of the content. With range 2000, extent 800 and
     * offset 1200, 800 + 1200 >= 2000 holds. A null view counts as not at the bottom.
     */
    protected boolean isAtBottom(RecyclerView recyclerView)
    {
        if (recyclerView == null)
        {
            return false;
        }
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }


    final void loadMore()
    {
        if (loading || noMoreData)
        {
            Logger.info(TAG, "loading or no more data!!!");
        }
        else
        {
            if (musicTrending == null)
            {
                Logger.error(TAG, "musicTrending is null!!!");
            }
            else
            {

                adapter.showError();
                loading = true;
                // loading is set just before this request, so a second call while it is pending
                // only logs. The result goes to MusicTrendingLoadCallback rather than to the
                // first-page callback.
                TrendingRepository.getInstance().loadTrendingMusic(musicTrending.getId(), new MusicTrendingLoadCallback(this), requestHelper);

            }
        }
    }
}
