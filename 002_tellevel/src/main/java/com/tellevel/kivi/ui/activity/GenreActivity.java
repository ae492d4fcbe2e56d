/*
 * Shows one Genre read from the Intent, with a zoomable header holding the banner, name and song
 * count, above a music list. initViews builds the header, a MusicListAdapter with no initial data
 * and a load-more footer, then starts fetchGenreMusic with requestTag. GenreScrollListener gets
 * the genre and the toolbar, and the header's play-all view gets GenrePlayClickListener. The list
 * is adjusted to the floating music view at setup and again each time that view is shown.
 */
package com.tellevel.kivi.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.ui.widget.MyPullToZoomListViewEx;
import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.Genre;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.remote.MusicService;
import com.tellevel.kivi.ui.adapter.MusicListAdapter;
import com.tellevel.kivimusicplayer.ui.activity.MusicShowActivity;

import java.util.List;

public class GenreActivity extends MusicShowActivity {

    MyPullToZoomListViewEx listView;

    ResponseStatus requestTag;

    View footerView;

    MusicListAdapter musicAdapter;

    /**
     * initViews sets loaded to true before the first fetch starts. Both flags are plain fields
     * that the listeners and the callback can reach.
     */
    boolean loading = false;
    boolean loaded = false;

    List<KiviMusic> musics = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genre);
        requestTag = new ResponseStatus();
        // findListView must run first, because initViews uses the listView it looks up. (Named
        // apart from MusicShowActivity's album rotation methods, which these do not override.)
        findListView();
        initViews();
    }

    private void findListView() {
        listView = (MyPullToZoomListViewEx) findViewById(R.id.lvGenreMusicList);
    }

    private void initViews() {
        // The genre extra must be present, because its name is read without a null check.
        Genre genre = (Genre)getIntent().getSerializableExtra("genre");
        ((TextView)findViewById(R.id.tvGenreName)).setText(genre.getName());

        LinearLayout headContainer = (LinearLayout) findViewById(R.id.llHeadContainer);
        View headView = LayoutInflater.from(this).inflate(R.layout.view_singer_details_head, null);
        headContainer.addView(headView);
        ImageView ivSingerBanner = (ImageView) headView.findViewById(R.id.ivSingerHeadBanner);
        ViewGroup.LayoutParams layoutParams = ivSingerBanner.getLayoutParams();
        // The banner height is 52% of the screen width, truncated to an int. For example, a width
        // of 1080 gives 561.
        layoutParams.height = (int) (DeviceInfo.getScreenWidth(this) * 0.52f);
        ivSingerBanner.setLayoutParams(layoutParams);
        // The left-menu banner image is shown until Glide finishes loading the genre banner.
        Glide.with(this).load(genre.getBannerUrl()).placeholder(R.mipmap.left_menu_top_banner).into(ivSingerBanner);
        ((TextView) headView.findViewById(R.id.tvSongsNumber)).setText(String.valueOf(genre.getMusicCounts()));

        requestTag = new ResponseStatus();

        loaded = true;

        musicAdapter = new MusicListAdapter(this, null);
        listView.setAdapter(musicAdapter);
        footerView = LayoutInflater.from(this).inflate(R.layout.item_load_more, null);
        // The footer is added to the inner ListView returned by getLv, not to the zoom wrapper.
        listView.getLv().addFooterView(footerView);
        adjustToMusicFloatView(listView);

        // presenter is an inherited field, and it is set to MusicService before the fetch starts.
        presenter = MusicService.getInstance();

        MusicService.getInstance().fetchGenreMusic(genre, new GenreLoadCallback(this), requestTag);
        View toolbar = findViewById(R.id.llToolbar);
        View tvSingerName = headView.findViewById(R.id.ivPlayAll);
        tvSingerName.setOnClickListener(new GenrePlayClickListener(this));
        listView.setOnScrollListener(new GenreScrollListener(this, genre, toolbar));
    }

    @Override
    protected void onFloatViewShown() {
        super.onFloatViewShown();
        adjustToMusicFloatView(listView);
    }
}
