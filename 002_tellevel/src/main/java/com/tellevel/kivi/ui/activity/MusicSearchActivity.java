/*
 * Searches music by keyword and shows paged results, recent search records and suggestions. search
 * resets the paging state for a new or forced keyword, starts searchYoutube with the shared
 * requestTag, saves the keyword as a record and hides the history. The scroll, editor, button,
 * record and suggestion listeners each receive this activity. The result callback gets the keyword
 * and the request's timestamp. If any search ran, onDestroy reports it as interrupted.
 */
package com.tellevel.kivi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.heroescapelib.ui.widget.HeroSearchView;
import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.SearchRecord;
import com.tellevel.kivi.remote.MusicSearchRepository;
import com.tellevel.kivi.stats.StatsEventBuilder;
import com.tellevel.kivi.ui.adapter.MusicSearchAdapter;
import com.tellevel.kivi.youtube.SearchSuggestionRequest;

import java.util.List;

public class MusicSearchActivity extends BaseActivity {

    private ListView resultList;

    HeroSearchView searchView;

    View historyView;

    List<SearchRecord> history;

    MusicSearchAdapter resultAdapter = null;

    boolean loading = false;

    boolean noMore = false;

    /**
     * Starts empty, so the first non-empty keyword always counts as new.
     */
    String lastKeyword = "";

    /**
     * search sets this shared paging tag to "-1" for a new or forced keyword. Otherwise it keeps
     * whatever value the last request left in it.
     */
    ResponseStatus requestTag = new ResponseStatus();

    private String keyword = null;

    View footerView;

    /**
     * Becomes true on the first non-empty search, and onDestroy sends the interrupt event only
     * when it is set.
     */
    boolean searched = false;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MusicSearchActivity.class));
    }

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_search);

        View searchBtn = findViewById(R.id.rlSearchConfirm);
        searchView = (HeroSearchView) findViewById(R.id.hsvSearchView);
        searchBtn.setOnClickListener(new SearchButtonClickListener(this));
        searchView.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchView.setSuggestionDataSource(new SearchSuggestionRequest());
        resultList = (ListView) findViewById(R.id.lvSearchResult);
        loadingView = findViewById(R.id.pbLoading);
        // ShowKeyboardRunnable is posted to run 500 ms after onCreate.
        AppExecutor.getInstance().getMainHandler().postDelayed(new ShowKeyboardRunnable(this), 500);
        resultList.setOnScrollListener(new SearchScrollListener(this));
        resultAdapter = new MusicSearchAdapter(this);
        resultList.setAdapter(resultAdapter);
        footerView = LayoutInflater.from(this).inflate(R.layout.item_load_more, null);
        resultList.addFooterView(footerView);
        // The footer is attached to the list but starts hidden.
        footerView.setVisibility(View.GONE);
        historyView = findViewById(R.id.viewSearchHistory);
        GridView historyGrid = (GridView) findViewById(R.id.gvRecentSearches);
        // presenter is an inherited field, set to the repository before the search records are
        // loaded.
        presenter = MusicSearchRepository.getInstance();
        MusicSearchRepository.getInstance().loadSearchRecords(new SearchRecordsCallback(this, historyGrid));
        historyGrid.setOnItemClickListener(new SearchRecordClickListener(this));

        searchView.setOnSuggestionItemClickListener(new SearchSuggestionClickListener(this));
    }

    View loadingView;


    /**
     * search music with the given keyword. If keyword not updated, append the result.
     *
     * @param keyword search keyword
     */
    final void search(String keyword, boolean forceNew) {
        // A null or empty keyword only shows a toast and changes no state.
        if(TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, getResources().getString(R.string.please_input_text), Toast.LENGTH_SHORT).show();
            return;
        }
        searched = true;
        this.keyword = keyword;
        // Taken before the request starts and passed to the callback together with the keyword.
        final long timeStamp = System.currentTimeMillis();
        // For a forced search or a new keyword the shared tag is reset to "-1" and the end of the
        // last keyword's pages is forgotten. Repeating the last keyword keeps its value, so results
        // append.
        if (forceNew || !lastKeyword.equals(keyword)) {
            requestTag.setValue("-1");
            // Only loading is reset here, and noMore keeps its value.
            loading = false;
        }
        loadingView.setVisibility(View.VISIBLE);
        MusicSearchRepository.getInstance().searchYoutube(keyword, new SearchResultCallback(this, keyword, timeStamp), requestTag);
        // Suggestions are fetched for the same keyword right after the search request starts.
        loadSuggestions(keyword);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                searchView.getWindowToken(), 0);
        lastKeyword = keyword;
        SearchRecord record = new SearchRecord();
        record.setContent(keyword);
        // Every search is saved as a record, including a repeat of the last keyword.
        MusicSearchRepository.getInstance().saveSearchRecord(record);
        historyView.setVisibility(View.GONE);
    }

    private void loadSuggestions(final String input) {
        MusicSearchRepository.getInstance().searchMusic(this, input,
                new SearchMusicCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(searched) {
            // keyword is set whenever searched is true. The event carries it with -1 and
            // "interrupt".
            EventTracker.send(StatsEventBuilder.getInstance().buildSearchEvent(keyword, -1L, "interrupt", true));
        }
    }
}
