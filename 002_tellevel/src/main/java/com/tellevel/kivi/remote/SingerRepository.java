package com.tellevel.kivi.remote;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.FileCacheDataSource;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.download.CallbackList;
import com.tellevel.kivi.datasource.SingerDataSource;
import com.tellevel.kivi.pojo.Singer;

import java.util.List;

public class SingerRepository extends CallbackList {
    private static final String TAG = SingerRepository.class.getSimpleName();
    private static SingerRepository INSTANCE = new SingerRepository();

    FileCacheDataSource<Singer> singerStore = new SingerDataSource();

    public static SingerRepository getInstance() {
        return INSTANCE;
    }

    private SingerRepository() {
        this.items.add(this.singerStore);
    }

    /**
     * Paging is keyed on the last item shown. lastSort carries the sort value of the previous
     * page's last singer, and pageIndex counts the pages loaded. A null params sends neither.
     */
    public void loadSingers(Callback<List<Singer>> callback,
                            boolean refresh,
                            ResponseStatus params) {
        QueryParams queryParams = new QueryParams();
        if (params != null) {
            queryParams.addWhere("lastSort", params.getValue());
            queryParams.addWhere("pageIndex", params.getCount());
        }
        // The refresh flag is applied to the shared store before each query.
        singerStore.setForceRefresh(refresh).queryList(
                new SingerPageCallback(this,params, callback),
                queryParams, Singer.class);
    }
}
