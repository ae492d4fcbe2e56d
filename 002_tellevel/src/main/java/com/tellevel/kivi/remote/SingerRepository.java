package com.tellevel.kivi.remote;

import android.text.TextUtils;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.FileCacheDataSource;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.download.CallbackList;
import com.tellevel.kivi.datasource.SingerDataSource;
import com.tellevel.kivi.pojo.Singer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingerRepository extends CallbackList {
    private static final String TAG = SingerRepository.class.getSimpleName();
    private static SingerRepository INSTANCE = new SingerRepository();

    FileCacheDataSource<Singer> singerStore = new SingerDataSource();

    /**
     * letterIndex maps a name's first character, with its case kept, to the list position where
     * that run starts. singersByName is keyed by the lowercased full name. Both cover every page
     * loaded since the first page of the current list.
     */
    private Map<String, Integer> letterIndex = new HashMap<String, Integer>();
    private Map<String, Singer> singersByName = new HashMap<String, Singer>();
    private List<Singer> singers = new ArrayList<Singer>();

    /**
     * Returns the live map, which buildSingerIndex fills.
     */
    public Map<String, Singer> getSingersByName() {
        return this.singersByName;
    }

    public static SingerRepository getInstance() {
        return INSTANCE;
    }

    private SingerRepository() {
        this.items.add(this.singerStore);
    }

    /**
     * Paging is keyed on the last item shown. lastSort carries the sort value of the previous
     * page's last singer, and pageIndex counts the pages loaded. A null params asks for the first
     * page without lastSort.
     */
    public void loadSingers(Callback<List<Singer>> callback,
                            boolean refresh,
                            ResponseStatus params) {
        QueryParams queryParams = new QueryParams();
        if (params != null) {
            queryParams.addWhere("lastSort", params.getValue());
            queryParams.addWhere("pageIndex", params.getCount());
        } else {
            queryParams.addWhere("pageIndex", 0);
        }
        // The refresh flag is applied to the shared store before each query.
        singerStore.setForceRefresh(refresh).queryList(
                new SingerPageCallback(this,params, callback),
                queryParams, Singer.class);
    }

    /**
     * Adds a loaded page to the singers shown; a first page starts the list again. The index is
     * then rebuilt over the whole list, so positions match the list shown.
     */
    final void addSingerPage(List<Singer> page, boolean firstPage) {
        if (firstPage) {
            singers = new ArrayList<Singer>();
            letterIndex.clear();
            singersByName.clear();
        }
        if (page != null) {
            singers.addAll(page);
        }
        buildSingerIndex(singers);
    }

    private void buildSingerIndex(List<Singer> singers) {
        if (singers == null || singers.size() <= 0) {
            Logger.info(TAG, "singers list is empty");
            return;
        }
        String letter = null;
        for (int i = 0; i < singers.size(); i++) {
            Singer singer = singers.get(i);
            if (singer == null) {
                Logger.info(TAG, "singer is null");
                continue;
            }
            String singerName = singer.getName();
            if (TextUtils.isEmpty(singerName)) {
                Logger.info(TAG, "singer name is empty");
                continue;
            }
            singersByName.put(singer.getName().toLowerCase(), singer);
            String firstLetter = singerName.substring(0, 1);
            // remember the position where a new first letter begins
            if (firstLetter != null && !firstLetter.equals(letter)) {
                letterIndex.put(firstLetter, i);
                letter = firstLetter;
            }
        }
    }

    /**
     * A letter not in the index returns 0, the top of the list.
     */
    public int getLetterPosition(String letter) {
        Integer position = letterIndex.get(letter);
        if (position != null) {
            return position.intValue();
        } else {
            return 0;
        }
    }
}
