/*
 * Lists the songs of the Genre passed in the "genre" extra, under a zooming banner header with a
 * fading toolbar. onCreate looks up the list view and then builds the rest of the screen in
 * loadAlbumArt. The first page from MusicManager.loadGenreMusic replaces the placeholder adapter.
 * Later pages are requested when an idle scroll stops on the last row. All requests share one
 * OrmDao page token, and the noMoreData and loading flags allow one request at a time and none
 * after the end.
 */
package com.tellevel.swingmusic.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tellevel.heroescapelib.datasource.OrmDao;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.ui.widget.MyPullToZoomListViewEx;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;
import com.tellevel.kivimusicplayer.ui.activity.MusicShowActivity;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.manager.MusicManager;
import com.tellevel.kivi.pojo.Genre;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.swingmusic.ui.adapter.KiviMusicAdapter;

import java.util.List;

public class GenreActivity extends MusicShowActivity {

    private MyPullToZoomListViewEx musicListView;
    /**
     * The same instance is passed to every loadGenreMusic call, so the first and later requests
     * share it.
     */
    private OrmDao pageToken;
    private boolean noMoreData = false;
    private boolean loading = false;
    private View footerView;
    /**
     * Set from the first-page response; play-all reads it and does nothing while it is null or
     * empty.
     */
    private List<KiviMusic> musicList = null;
    KiviMusicAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genre);
        pageToken = new OrmDao();
        initRotationAnimator();
        loadAlbumArt();
    }

    /**
     * Only looks up the list view; it must run before loadAlbumArt, which uses musicListView
     * straight away.
     */
    private void initRotationAnimator() {
        musicListView = (MyPullToZoomListViewEx) findViewById(R.id.lvGenreMusicList);
    }

    private void loadAlbumArt() {
        // The genre extra must be present, since its name is read at once.
        final Genre genre = (Genre) getIntent().getSerializableExtra("genre");
        TextView genreNameView = (TextView) findViewById(R.id.tvGenreName);
        genreNameView.setText(genre.getName());

        LinearLayout headContainer = (LinearLayout) findViewById(R.id.llHeadContainer);
        View bannerHeader =
                LayoutInflater.from(this).inflate(R.layout.view_singer_details_head, null);
        headContainer.addView(bannerHeader);
        ImageView ivHeaderBanner = (ImageView) bannerHeader.findViewById(R.id.ivSingerHeadBanner);
        ViewGroup.LayoutParams layoutParams = ivHeaderBanner.getLayoutParams();
        // Banner height is 52% of the screen width; for a 1080 px wide screen, 1080 × 0.52 =
        // 561.6, which the cast cuts to 561 px.
        layoutParams.height = (int) (DeviceInfo.getScreenWidth(this) * 0.52f);
        ivHeaderBanner.setLayoutParams(layoutParams);
        Glide.with(this).load(genre.getBannerUrl())
                .placeholder(R.mipmap.left_menu_top_banner)
                .into(ivHeaderBanner);
        TextView musicCountView = (TextView) bannerHeader.findViewById(R.id.tvSongsNumber);
        musicCountView.setText(String.valueOf(genre.getMusicCounts()));

        pageToken = new OrmDao();
        loading = true;
        // Starts with an empty adapter so the list is attached before the first response arrives.
        adapter = new KiviMusicAdapter(GenreActivity.this, null);
        musicListView.setAdapter(adapter);
        footerView = LayoutInflater.from(this).inflate(R.layout.item_load_more, null);
        // The footer shows load status and a progress bar; the load callbacks rewrite it.
        musicListView.getLv().addFooterView(footerView);
        // Called again in onFloatViewShown so the list stays adjusted after the float view
        // appears.
        adjustToMusicFloatView(musicListView);

        this.musicManager = MusicManager.getInstance();
        MusicManager.getInstance().loadGenreMusic(genre, new ResponseStatus() {
            @Override
            public void onSuccess(Object data,  String... params) {
                handleMusicLoaded((List<KiviMusic>) data, params);
            }

            public void handleMusicLoaded(List<KiviMusic> data,  String... params) {
                loading = false;
                musicList = data;
                // An empty first page turns the footer into the no_more_data text and hides the
                // spinner; otherwise a new adapter replaces the placeholder.
                if (data == null || data.size() == 0) {
                    noMoreData = true;
                    ((TextView) footerView.findViewById(R.id.tvLoadStatus))
                            .setText(getResources().getString(R.string.no_more_data));
                    footerView.findViewById(R.id.pbLoading).setVisibility(View.GONE);
                } else {
                    adapter = new KiviMusicAdapter(GenreActivity.this, data);
                    musicListView.setAdapter(adapter);
                }
            }

            @Override public void onFailure(String msg, int ret) {
                loading = false;
            }
        }, pageToken);
        final View toolbar = findViewById(R.id.llToolbar);
        View playAllView = bannerHeader.findViewById(R.id.ivPlayAll);
        playAllView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (musicList != null && musicList.size() > 0) {
                    MusicPlayActivity.startWithPlayList(GenreActivity.this,
                            KiviMusic.mappingKiviMusicsToPlayList(musicList, 0));
                }
            }
        });
        musicListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll state 0 is AbsListView's idle state, so a load starts only when scrolling
                // stops on the last position and no request is in flight.
                if (scrollState == 0
                        && (view.getLastVisiblePosition() == view.getCount() - 1)
                        && !noMoreData && !loading) {
                    loading = true;
                    footerView.setVisibility(View.VISIBLE);
                    MusicManager.getInstance()
                            .loadGenreMusic(genre, new ResponseStatus() {
                                @Override
                                public void onSuccess(Object data,  String... params) {
                                    handleMoreMusic((List<KiviMusic>) data, params);
                                }

                                public void handleMoreMusic(List<KiviMusic> data,
                                         String... params) {
                                    loading = false;
                                    if (data == null || data.size() == 0) {
                                        noMoreData = true;
                                        ((TextView) footerView.findViewById(R.id.tvLoadStatus))
                                                .setText(getResources().getString(
                                                        R.string.no_more_data));
                                        footerView.findViewById(R.id.pbLoading)
                                                .setVisibility(View.GONE);
                                    } else {
                                        // Appends to the current adapter, building one only when
                                        // none exists.
                                        if (adapter == null) {
                                            adapter = new KiviMusicAdapter(GenreActivity.this, data);
                                            musicListView.setAdapter(adapter);
                                        } else {
                                            adapter.appendMusics(data);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String msg, int ret) {
                                    // A failure leaves noMoreData false, so the next idle scroll
                                    // at the bottom retries.
                                    loading = false;

                                }
                            }, pageToken);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount,
                    int totalItemCount) {

                // The toolbar darkens as the header shrinks: a = (header − toolbar) / toolbar,
                // alpha = (1 − a) × 255, clamped to 0–255. With a 100 px toolbar, a 300 px header
                // gives a = 2 and alpha 0 (clear). A 150 px header gives a = 0.5 and alpha 127. A
                // header at or below 100 px gives 255 (opaque).
                float totalHeight = musicListView.getCurrentHeaderHeight();
                float toolBarHeight = toolbar.getMeasuredHeight();

                float a = (totalHeight - toolBarHeight) / toolBarHeight;

                float alpha = (1 - a) * 255;
                alpha = alpha > 255 ? 255 :alpha;
                alpha = alpha < 0 ? 0 :alpha;
                // Only the alpha byte is set, so the color is black; alpha 127 gives 0x7F000000.
                int color = (int)alpha << 24 | 0;

                toolbar.setBackgroundColor(color);
            }
        });
    }

    @Override
    protected void onFloatViewShown() {
        super.onFloatViewShown();
        adjustToMusicFloatView(musicListView);
    }
}
