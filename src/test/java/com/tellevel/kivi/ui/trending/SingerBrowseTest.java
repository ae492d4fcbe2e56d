package com.tellevel.kivi.ui.trending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.heroescapelib.ui.widget.MyPullToZoomListViewEx;
import com.tellevel.kivi.MainActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.ui.activity.SingerActivity;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.pojo.Stream;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SingerBrowseTest extends HomeTabs {

    static View singersTab(MainActivity main) throws Exception {
        final View root = main.getWindow().getDecorView();
        main.findViewById(R.id.tvSingerIndicator).performClick();
        waitFor(() -> shows(root, "Sunny Park"));
        return root;
    }

    /** Opens Ada Lumen's page from the Singers tab and waits for its first page of ten songs. */
    static SingerActivity openAdaLumen() throws Exception {
        MainActivity main = launch().get();
        tap(findText(singersTab(main), "Ada Lumen"));
        SingerActivity singer = Robolectric.buildActivity(SingerActivity.class, started(main, SingerActivity.class)).setup().get();
        final ListView list = ((MyPullToZoomListViewEx) singer.findViewById(R.id.lvMusics)).getLv();
        waitFor(() -> rows(list) == 10);
        layout(singer.getWindow().getDecorView());
        return singer;
    }

    static PlayList playAll(SingerActivity singer) {
        singer.findViewById(R.id.ivPlayAll).performClick();
        return (PlayList) started(singer, MusicPlayActivity.class).getSerializableExtra("playList");
    }

    @Test
    public void singerPageLoadsPageByPageAndPlaysAll() throws Exception {
        SingerActivity singer = openAdaLumen();
        final View page = singer.getWindow().getDecorView();
        final ListView list = ((MyPullToZoomListViewEx) singer.findViewById(R.id.lvMusics)).getLv();
        assertEquals("Ada Lumen", ((TextView) singer.findViewById(R.id.tvSingerName)).getText().toString());
        assertEquals("11", ((TextView) singer.findViewById(R.id.tvSongsNumber)).getText().toString());
        // the user drags to the end of the list: the next page follows, then an empty one
        waitFor(() -> {
            dragUp(list, 5000);
            return rows(list) == 11;
        });
        waitFor(() -> {
            dragUp(list, 5000);
            return shows(page, "No more data");
        });
        PlayList playList = playAll(singer);
        assertEquals(11, playList.getMusics().size());
        assertEquals("Morning Over Glass", playList.getCurrentMusic().getDisplayName());
        assertEquals("Ada Lumen", playList.getCurrentMusic().getArtist());
    }

    @Test
    public void singerListPagesOnUntilAnEmptyPageAndTheLetterBarJumps() throws Exception {
        final View root = singersTab(launch().get());
        assertFalse(shows(root, "Tariq Bell"));
        // the first page came from the cache the splash filled; the next pages still follow
        final android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) root.findViewById(R.id.rvSingers);
        list.scrollBy(0, 20000);
        // the second page: 12 singers, the ad slot and the footer
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        // the user keeps scrolling at the bottom: the third page is empty
        waitFor(() -> {
            list.scrollBy(0, 20000);
            return shows(root, "No more data");
        });
        // a pull at the top refreshes the list, which then pages on again
        list.scrollBy(0, -20000);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        pullDown(refresh);
        waitFor(() -> !refresh.isRefreshing() && list.getAdapter().getItemCount() < 14);
        waitFor(() -> {
            list.scrollBy(0, 20000);
            return list.getAdapter().getItemCount() == 14;
        });
        assertTrue(shows(root, "The Quiet Foxes"));
        list.scrollBy(0, -20000);
        assertTrue(shows(root, "Ada Lumen"));
        // each card shows its song count whole, below its cover
        View count = findText(root, "11");
        View card = (View) count.getParent();
        waitFor(() -> ((ImageView) card.findViewById(R.id.ivSingerBg)).getDrawable() != null);
        layout(root);
        int shown = count.getHeight();
        count.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(count.getMeasuredHeight(), shown);
        // a finger on "T" (the 20th of the bar's 27 marks) shows the letter and jumps to the T singers
        View bar = root.findViewById(R.id.cnvNav);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 19.5f / 27, 0));
        assertEquals("T", ((TextView) root.findViewById(R.id.tvNavCharShow)).getText().toString());
        assertTrue(shows(root, "The Quiet Foxes"));
        assertFalse(shows(root, "Ada Lumen"));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, bar.getHeight() * 19.5f / 27, 0));
        assertFalse(root.findViewById(R.id.tvNavCharShow).isShown());
        // "B" puts the first B singer's row at the top, counting the ad rows before it
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 1.5f / 27, 0));
        layout(root);
        assertEquals(0, ((View) findText(root, "Blue Orchard").getParent()).getTop());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 5, bar.getHeight() * 1.5f / 27, 0));
        // the tip above the list, once closed, stays closed at the next start
        tap(root.findViewById(R.id.ivCloseTips), 0.9f);
        assertFalse(singersTab(launch().get()).findViewById(R.id.rlTips).isShown());
    }

    @Test
    public void singerPageTakesARefreshedSongButNotThePlayersAnnouncement() throws Exception {
        SingerActivity singer = openAdaLumen();
        Music started = playAll(singer).getCurrentMusic();
        // the player announces each song it starts (a plain Music) under the same code
        EventDispatcher.getInstance().dispatchEvent(20003, 0, 0, started);
        // the stream resolver hands on a song with fresh stream links
        KiviMusic refreshed = new KiviMusic();
        refreshed.setVideoId("stubsong001");
        refreshed.setName("Morning Over Glass");
        Stream fresh = new Stream();
        fresh.setUrl("http://127.0.0.1/fresh.m4a");
        refreshed.setStreams(java.util.Collections.singletonList(fresh));
        EventDispatcher.getInstance().dispatchEvent(20003, 0, 0, refreshed);
        Music first = playAll(singer).getMusics().get(0);
        assertEquals("Morning Over Glass", first.getDisplayName());
        assertEquals("http://127.0.0.1/fresh.m4a", first.getStreams().get(0).getUrl());
    }
}
