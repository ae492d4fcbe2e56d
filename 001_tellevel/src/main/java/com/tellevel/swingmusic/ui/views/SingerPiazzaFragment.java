/*
 * Shows singers in a two-column grid loaded through SingerManager, with swipe-to-refresh, a letter
 * navigator that jumps to a letter's position, and a dismissible tips banner whose read flag lives
 * in MessagePrefs. createView builds the grid, starts the first load, and wires refresh,
 * navigation and tips. The loads share the isLoading and isLastPage flags, so paging requests
 * don't overlap and stop once an empty page comes back.
 */
package com.tellevel.swingmusic.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tellevel.heroescapelib.datasource.OrmDao;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.ui.dialog.ContextHolder;
import com.tellevel.heroescapelib.ui.widget.CharacterNavView;
import com.tellevel.heroescapelib.ui.widget.HeroRecyclerView;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.manager.SingerManager;
import com.tellevel.kivi.pojo.Singer;
import com.tellevel.kivi.prefs.MessagePrefs;
import com.tellevel.swingmusic.ui.adapter.PiazzaSingerAdapter;

import java.util.List;

public class SingerPiazzaFragment extends ContextHolder {
    private static final String TAG = SingerPiazzaFragment.class.getSimpleName();
    /**
     * Replaced with a new instance at the start of every loadSingers call.
     */
    private OrmDao dataLoader = new OrmDao();
    private RecyclerView recyclerView;
    private PiazzaSingerAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set true once a paging load returns no singers; loadMoreSingers then returns immediately.
     */
    private boolean isLastPage = false;
    /**
     * Guards loadMoreSingers against overlapping requests; every success and failure callback
     * clears it.
     */
    private boolean isLoading = false;
    /**
     * Kept so SingerItemDecoration can convert dp to pixels outside createView.
     */
    private Context context;

    public SingerPiazzaFragment() {
    }

    public View createView(Context context) {
        this.context = context;
        View viewRoot = LayoutInflater.from(context).inflate(R.layout.view_singer_piazza, null);
        recyclerView = (RecyclerView) viewRoot.findViewById(R.id.rvSingers);
        refreshLayout = (SwipeRefreshLayout) viewRoot.findViewById(R.id.srlRefresh);
        recyclerView.addItemDecoration(new HeroRecyclerView.SpacingItemDecoration(DeviceInfo.dpToPx(context, 8.0F)));

        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        // Starts with no singers; loadSingers fills the adapter when the first response arrives.
        adapter = new PiazzaSingerAdapter(context, null);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A span of 2 fills the whole row, so item types 1, 2 and 3 stand alone while type
                // 0 and any other type share a row two by two.
                int type = adapter.getItemViewType(position);
                // view types 1, 2 and 3 take the full row
                if (type == 1
                        || type == 2
                        || type == 3) {
                    return 2;
                } else if (adapter.getItemViewType(position) == 0) {
                    return 1;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        loadSingers(false);
        // Marks the first load as in flight so loadMoreSingers waits until its callback clears the
        // flag.
        isLoading = true;

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the adapter before the forced reload empties the grid until the new
                // list arrives.
                adapter.setSingers(null);
                loadSingers(true);
            }
        });

        TextView selectedChar = (TextView) viewRoot.findViewById(R.id.tvNavCharShow);
        CharacterNavView navView = (CharacterNavView) viewRoot.findViewById(R.id.cnvNav);
        navView.setListener(new CharacterNavView.OnCharacterSelectedListener() {
            @Override
            public void onCharacterSelected(String character) {
                scrollToSinger(character);
            }
        });
        navView.setTextView(selectedChar);


        final View tipsView = viewRoot.findViewById(R.id.rlTips);
        View vCloseTips = viewRoot.findViewById(R.id.ivCloseTips);
        vCloseTips.setOnClickListener(v -> {
            tipsView.setVisibility(View.GONE);
            // Storing the flag keeps the banner hidden on later createView calls.
            MessagePrefs.setTipRead(context, "artist_beta_tips", true);
        });

        // The banner is visible only while the "artist_beta_tips" flag has not been marked read.
        boolean isTipsRead = MessagePrefs.getTipRead(context, "artist_beta_tips");
        if (isTipsRead) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
        }
        return viewRoot;
    }

    private void loadSingers(boolean forceRefresh) {
        dataLoader = new OrmDao();
        SingerManager.getInstance().loadSingers(new ResponseStatus<List<Singer>>() {
            @Override
            public void onSuccess(List<Singer> list, String... strings) {
                onSingersLoaded(list, strings);
            }

            @Override
            public void onFailure(String s, int i) {
                isLoading = false;
                refreshLayout.setRefreshing(false);
            }

            public void onSingersLoaded(List<Singer> singers, String... response) {
                isLoading = false;
                refreshLayout.setRefreshing(false);
                adapter.setSingers(singers);
                recyclerView.setAdapter(adapter);
            }
        });
    }

    private void loadMoreSingers() {
        // Skips the request while another load is running or after the last page was reached.
        if (isLoading || isLastPage) return;
        isLoading = true;
        SingerManager.getInstance().loadSingers(new ResponseStatus<List<Singer>>() {
            @Override
            public void onSuccess(List<Singer> list, String... strings) {
                onMoreSingersLoaded(list, strings);
            }

            @Override
            public void onFailure(String s, int i) {
                isLoading = false;
            }

            public void onMoreSingersLoaded(List<Singer> singers, String... response) {
                isLoading = false;
                // A null or empty page marks the end: the adapter shows its no-more-data row and
                // isLastPage blocks further calls.
                if (singers == null || singers.size() == 0) {
                    adapter.showNoMoreData();
                    isLastPage = true;
                } else {
                    adapter.appendSingers(singers);
                }
            }
        });
    }

    /**
     * Bottom test is extent plus offset reaching range; for example extent 800 and offset 1200
     * against range 2000 gives true, and a null view gives false.
     */
    protected boolean isAtBottom(RecyclerView recyclerView) {
        if (recyclerView == null)
            return false;
        return recyclerView.computeVerticalScrollExtent()
                + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }

    private class SingerItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only a 1dp bottom gap is added under each item; the other sides stay zero.
            outRect.bottom = DeviceInfo.dpToPx(context, 1.0F);
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
        }
    }

    private void scrollToSinger(String character) {
        // The manager's letter position is shifted by two adapter rows and scrolled to the top
        // with offset 0; for example, position 10 scrolls to adapter row 12.
        int pos = SingerManager.getInstance().getLetterPosition(character);
        ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(pos + 2, 0);
    }
}
