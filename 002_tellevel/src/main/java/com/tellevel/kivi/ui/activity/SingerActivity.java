/*
 * Shows one singer's songs in a pull-to-zoom list under a header with a banner, a play-all button,
 * the song count and the name. initViews reads the singer from the intent, attaches an empty
 * adapter and a load-more footer, and asks MusicService for the songs through SingerLoadCallback.
 * The scroll listener receives the singer and the toolbar. onEvent keeps the shown list in step
 * when an updated item is broadcast, and the list is fitted again around the music float view
 * whenever that view appears.
 */
package com.tellevel.kivi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.ui.widget.MyPullToZoomListViewEx;
import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.pojo.Singer;
import com.tellevel.kivi.remote.MusicService;
import com.tellevel.kivi.ui.adapter.MusicListAdapter;
import com.tellevel.kivimusicplayer.ui.activity.MusicShowActivity;

import java.util.List;

public class SingerActivity extends MusicShowActivity
{
    ResponseStatus requestHelper;
    private Singer singer;
    boolean loading = false;
    boolean noMoreData = false;
    View footerView;
    MusicListAdapter adapter;
    MyPullToZoomListViewEx listView;
    /**
     * Starts null; onEvent leaves the list alone while it is null.
     */
    List<KiviMusic> musics = null;
    private static final String TAG = SingerActivity.class.getSimpleName();
    /**
     * The extra key "singer" must match the one initViews reads.
     */
    public static void start(Context context, Singer singer)
    {
        Intent starter = new Intent(context, SingerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("singer", singer);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestHelper = new ResponseStatus();
        setContentView(R.layout.activity_singer);

        // initViews looks up views, so it must run after setContentView. resetViews has no body.
        // (Named apart from MusicShowActivity's album rotation methods, which these do not
        // override.)
        resetViews();
        initViews();


    }

    private void resetViews()
    {
    }
    private void initViews()
    {
        listView = (MyPullToZoomListViewEx) findViewById(R.id.lvMusics);
        Singer singer = (Singer) getIntent().getSerializableExtra("singer");
        noMoreData = true;
        // Built with no list, so rows appear only once the adapter receives songs.
        adapter = new MusicListAdapter(this, null);
        listView.setAdapter(adapter);
        footerView = LayoutInflater.from(this).inflate(R.layout.item_load_more, null);
        // The footer goes on the inner list returned by getLv, not on the zoom wrapper.
        listView.getLv().addFooterView(footerView);
        presenter = MusicService.getInstance();
        MusicService.getInstance().fetchSingerMusic(singer, new SingerLoadCallback(this), requestHelper);
        View topToolBar = findViewById(R.id.llToolbar);
        listView.setOnScrollListener(new SingerScrollListener(this,singer,topToolBar));
        LinearLayout headContainer = (LinearLayout) findViewById(R.id.llHeadContainer);
        View head = LayoutInflater.from(this).inflate(R.layout.view_singer_details_head, null);
        headContainer.addView(head);
        ImageView ivSingerHeadBanner = (ImageView) head.findViewById(R.id.ivSingerHeadBanner);
        ViewGroup.LayoutParams layoutParams = ivSingerHeadBanner.getLayoutParams();
        // The banner's height is 52% of the screen width, cast down to int: a screen 1080 px wide
        // gives 561 px.
        layoutParams.height = (int) (DeviceInfo.getScreenWidth(this) * 0.52f);
        ivSingerHeadBanner.setLayoutParams(layoutParams);
        com.bumptech.glide.Glide.with(this).load(singer.getBannerUrl()).placeholder(R.mipmap.left_menu_top_banner).into(ivSingerHeadBanner);

        head.findViewById(R.id.ivPlayAll).setOnClickListener(new SingerPlayClickListener(this));
        ((TextView) head.findViewById(R.id.tvSongsNumber)).setText(String.valueOf(singer.getMusicCounts()));
        ((TextView) findViewById(R.id.tvSingerName)).setText(singer.getName());

        // Called here and again from onFloatViewShown, so the list is adjusted at creation and
        // each time the float view appears.
        adjustToMusicFloatView(listView);
    }


    @Override
    public boolean onEvent(int code, long who, long subWho, final Object args)
    {
        // The base class gets the event first; if it handles the event, this method returns true
        // without looking further.
        if (super.onEvent(code, who, subWho, args))
        {
            return true;
        }
        // 20003: a music item was updated, replace the matching entry by video id
        // (the player sends the same code with the plain Music it starts: that is no refreshed item)
        if (code == 20003 && (args == null || args instanceof KiviMusic))
        {
            KiviMusic newKiviMusic = (KiviMusic) args;
            if (newKiviMusic != null)
            {
                if (musics == null)
                {
                    return false;
                }
                // Replaces only the first entry whose video id equals the new one, at the same
                // index, so the order is kept. With ids [a, b, c] and an update for b, index 1 is
                // removed and the new object is inserted at 1. Entries that are null or have no
                // video id are skipped.
                for (int i = 0; i < musics.size(); i++)
                {
                    KiviMusic original = musics.get(i);

                    if (original ==null || original.getVideoId() == null)
                    {
                        continue;
                    }
                    if (original.getVideoId().equals(newKiviMusic.getVideoId()))
                    {
                        musics.remove(i);
                        musics.add(i,newKiviMusic);
                        break;
                    }
                }
                // The adapter is given the whole list again after the scan, even when no entry
                // matched.
                if(adapter != null)
                {
                    adapter.setMusics(musics);
                }
            }
            else
            {
                Logger.info(TAG,"newKiviMusic is null");
            }
        }
        // This branch returns false even after updating the list, so the event is not reported as
        // consumed.
        return false;
    }

    @Override
    protected void onFloatViewShown()
    {
        super.onFloatViewShown();
        adjustToMusicFloatView(listView);
    }
}
