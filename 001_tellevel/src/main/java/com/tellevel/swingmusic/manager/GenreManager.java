/*
 * Fetches the genre list through a single GenreCache data source and passes the result or the
 * failure on to the caller's callback. The cache is added to the items list inherited from
 * CallbackList when the one shared instance is created.
 */
package com.tellevel.swingmusic.manager;

import com.tellevel.heroescapelib.datasource.FileCacheDataSource;
import com.tellevel.heroescapelib.datasource.OrmDao;
import com.tellevel.heroescapelib.datasource.PojoCallbackAdapter;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.download.CallbackList;
import com.tellevel.kivi.pojo.Genre;
import com.tellevel.swingmusic.repository.GenreCache;

import java.util.List;

public class GenreManager extends CallbackList {
    private static GenreManager INSTANCE = new GenreManager();
    FileCacheDataSource<Genre> genreRepository;
    public static GenreManager getInstance() {
        return INSTANCE;
    }

    private GenreManager() {
        genreRepository = new GenreCache();
        items.add(genreRepository);
    }

    public void fetchGenres(final ResponseStatus<List<Genre>> callback, boolean forceRefresh, OrmDao pageListener){
        PojoCallbackAdapter handler = new PojoCallbackAdapter();
        // setForceRefresh returns the data source, which lets the fetch be chained. The request
        // uses a fresh, empty PojoCallbackAdapter and asks for Genre objects. Both outcomes are
        // dropped without notice when callback is null.
        genreRepository.setForceRefresh(forceRefresh).fetch(new ResponseStatus<List<Genre>>() {
            @Override
            public void onSuccess(List<Genre> m, String... args) {
                deliverGenres(m, args);
            }

            public void deliverGenres(List<Genre> genres, String... columns){
                if (callback != null) {
                    callback.onSuccess(genres, columns);
                }
            }

            @Override
            public void onFailure(String msg, int errCode) {
                if (callback != null) {
                    callback.onFailure(msg, errCode);
                }
            }
        }, handler, Genre.class);
    }
}
