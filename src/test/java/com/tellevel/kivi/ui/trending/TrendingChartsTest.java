package com.tellevel.kivi.ui.trending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tellevel.kivi.MainActivity;
import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.Singer;
import com.tellevel.kivi.ui.activity.MusicTrendingDetailsActivity;
import com.tellevel.kivi.ui.activity.SingerActivity;
import com.tellevel.kivi.ui.activity.SingerTrendingDetailsActivity;
import com.tellevel.kivimusicplayer.pojo.PlayList;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TrendingChartsTest extends HomeTabs {

    /** Opens a chart from the home tab and waits for its first page (the grid's cells: songs, ad slots, footer). */
    static MusicTrendingDetailsActivity openChart(MainActivity main, String name, int cells) throws Exception {
        final View root = main.getWindow().getDecorView();
        waitFor(() -> findText(root, "Top Songs This Week") != null && findText(root, "Calm Evenings") != null);
        ((View) findText(root, name).getParent()).findViewById(R.id.tvMore).performClick();
        MusicTrendingDetailsActivity details = Robolectric.buildActivity(MusicTrendingDetailsActivity.class,
                started(main, MusicTrendingDetailsActivity.class)).setup().get();
        // the chart's first page (ten songs at most) replaces the four the home card carried
        final RecyclerView list = (RecyclerView) details.findViewById(R.id.rvSingers);
        waitFor(() -> list.getAdapter().getItemCount() == cells);
        layout(details.getWindow().getDecorView());
        return details;
    }

    @Test
    public void homeListsTheChartsAndASongOfAChartOpensThePlayer() throws Exception {
        MusicTrendingDetailsActivity details = openChart(launch().get(), "Calm Evenings", 5 + 1 + 1);
        assertEquals("Calm Evenings", ((android.widget.TextView) details.findViewById(R.id.tvTrendingName)).getText().toString());
        tap(findText(details.getWindow().getDecorView(), "Blue Hour Walk"));
        // the player opens on that song, with the chart's songs as its list
        PlayList playList = (PlayList) started(details, MusicPlayActivity.class).getSerializableExtra("playList");
        assertEquals(5, playList.getMusics().size());
        assertEquals("Blue Hour Walk", playList.getCurrentMusic().getDisplayName());
        assertEquals("Kiri Sato", playList.getCurrentMusic().getArtist());
    }

    @Test
    public void homeChartsAndChartDetailsPageOnAtTheBottomUntilAnEmptyPage() throws Exception {
        MainActivity main = launch().get();
        final View home = main.getWindow().getDecorView();
        waitFor(() -> shows(home, "Popular Singers"));
        // the home tab's next page of charts is empty: its last row says so
        dragUp(home.findViewById(R.id.svRootView), 20000);
        waitFor(() -> shows(home, "No more data"));
        // back at the top, a pull refreshes the charts: they come anew and the spinner stops
        dragUp(home.findViewById(R.id.svRootView), -20000);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.svRootView).getParent();
        pullDown(refresh);
        waitFor(() -> !refresh.isRefreshing() && shows(home, "Calm Evenings"));
        MusicTrendingDetailsActivity details = openChart(main, "Top Songs This Week", 10 + 2 + 1);
        final View root = details.getWindow().getDecorView();
        final RecyclerView list = (RecyclerView) details.findViewById(R.id.rvSingers);
        // the user scrolls to the bottom: the second page follows (12 songs, two ad slots, the footer)
        waitFor(() -> {
            list.scrollBy(0, 20000);
            return list.getAdapter().getItemCount() == 15;
        });
        // and the third page is empty
        waitFor(() -> {
            list.scrollBy(0, 20000);
            return shows(root, "No more data");
        });
        // at the end it asks no more: a request would first turn the footer back to "Loading…"
        list.scrollBy(0, -300);
        list.scrollBy(0, 20000);
        assertTrue(shows(root, "No more data"));
        assertEquals(15, list.getAdapter().getItemCount());
    }

    @Test
    public void aSingerChartListsItsSingersAndOneOpensTheSingersPage() throws Exception {
        MainActivity main = launch().get();
        final View home = main.getWindow().getDecorView();
        waitFor(() -> shows(home, "Popular Singers"));
        ((View) findText(home, "Popular Singers").getParent()).findViewById(R.id.tvMore).performClick();
        SingerTrendingDetailsActivity chart = Robolectric.buildActivity(SingerTrendingDetailsActivity.class,
                started(main, SingerTrendingDetailsActivity.class)).setup().get();
        final View screen = chart.getWindow().getDecorView();
        // all six singers of the chart replace the four the home card carried
        waitFor(() -> shows(screen, "Ivy Chen"));
        tap(findText(screen, "Blue Orchard"));
        Singer singer = (Singer) started(chart, SingerActivity.class).getSerializableExtra("singer");
        assertEquals("Blue Orchard", singer.getName());
    }
}
