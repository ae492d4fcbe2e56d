/*
 * Builds the singer page and drives its paging through SingerRepository. createView sets up a
 * two-column grid, the refresh, scroll and letter-index listeners, and the tip, then requests the
 * first page. The loading and allLoaded flags are package-private fields shared with the callbacks
 * and listeners created here. loadMore sends a request only when neither flag is set.
 * scrollToSinger needs createView to have run first, because it casts the list's layout manager.
 */
package com.tellevel.kivi.ui.trending;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.ui.widget.CharacterNavView;
import com.tellevel.kivi.R;
import com.tellevel.kivi.prefs.MessagePrefs;
import com.tellevel.kivi.remote.SingerRepository;
import com.tellevel.kivi.ui.adapter.SingerListAdapter;

/**
 * Paged two-column singer list with pull-to-refresh, load-more on scroll, a letter index for
 * jumping, and a tip shown until the user closes it.
 */
public class SingerPiazzaView {
    static final String TAG = SingerPiazzaView.class.getSimpleName();
    SwipeRefreshLayout refreshLayout;

    RecyclerView singerList;

    /**
     * loadSingers replaces this on every first load or refresh, while loadMore reuses the current
     * one, so later pages go with the status from the last full load.
     */
    private ResponseStatus requestTask = new ResponseStatus();

    SingerListAdapter adapter;

    /**
     * Once this is true, loadMore sends no further requests.
     */
    boolean allLoaded = false;

    private Context context;

    boolean loading = false;

    public View createView(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_singer_piazza,null);
        singerList = (RecyclerView) contentView.findViewById(R.id.rvSingers);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.srlRefresh);
        singerList.addItemDecoration(new SpacingDecoration());
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        adapter = new SingerListAdapter(context, null);
        layoutManager.setSpanSizeLookup(new SingerSpanSizeLookup(this));
        singerList.setLayoutManager(layoutManager);
        singerList.setAdapter(adapter);
        // loading is set before the first page is requested: a cached page (the splash preloads
        // it) answers at once, and its callback must be the one that clears the flag.
        loading = true;
        loadSingers(false);
        singerList.setOnScrollListener(new ScrollToBottomListener(this));
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        TextView selectedChar = (TextView) contentView.findViewById(R.id.tvNavCharShow);
        CharacterNavView navView = (CharacterNavView) contentView.findViewById(R.id.cnvNav);
        navView.setListener(new CharacterSelectedListener(this));
        navView.setTextView(selectedChar);

        View tipsView = contentView.findViewById(R.id.rlTips);
        contentView.findViewById(R.id.ivCloseTips).setOnClickListener(new CloseTipsClickListener(tipsView));
        // The tip stays hidden once MessagePrefs has it marked as read under artist_beta_tips;
        // otherwise it is shown.
        if (MessagePrefs.getTipRead(context, "artist_beta_tips")) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
        }
        return contentView;
    }

    final void loadSingers(boolean refresh) {
        // Each full load gets a new ResponseStatus, and loadMore passes along whichever one this
        // call left in place.
        requestTask = new ResponseStatus();
        SingerRepository.getInstance().loadSingers(new SingerLoadCallback(this), refresh,requestTask);
    }

    final void loadMore() {
        // No request is sent while loading is set or allLoaded is true. loading is set before the
        // request, so repeated bottom scrolls in the meantime do not send a second request.
        if (!loading && !allLoaded) {
            loading = true;
            SingerRepository.getInstance().loadSingers(new SingerRefreshCallback(this), false, requestTask);
        }
    }

    protected boolean isAtBottom(RecyclerView recyclerView) {
        // The list is at the bottom when the visible extent plus the scroll offset reaches the
        // total range; for example, extent 800 plus offset 1200 against range 2000 counts as
        // bottom. A null view is never at the bottom.
        return recyclerView != null && (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange());
    }

    /**
     * The singer index from SingerRepository becomes its row by counting the ad rows (4 and 19)
     * before it. An offset of 0 puts that item at the top edge.
     */
    final void scrollToSinger(String character) {
        int pos = SingerRepository.getInstance().getLetterPosition(character);
        // For example, index 3 stays 3, index 4 becomes 5, and index 18 becomes 19 and then 20 at
        // the second check.
        if (pos >= 4) pos++;
        if (pos >= 19) pos++;
        ((GridLayoutManager) singerList.getLayoutManager()).scrollToPositionWithOffset(pos, 0);
    }

    private class SpacingDecoration extends RecyclerView.ItemDecoration{

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each item gets 1 dp of space below it and none on the other sides.
            outRect.bottom = DeviceInfo.dpToPx(context, 1.0F);
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
        }
    }
}
