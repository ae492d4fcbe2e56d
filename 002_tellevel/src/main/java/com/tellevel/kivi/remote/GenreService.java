/*
 * Entry point for loading the genre list through GenreDataSource, which is a FileCacheDataSource.
 * The loader is added to the inherited items list when the instance is built. fetchGenres sets the
 * loader's force-refresh flag from its argument, then queries with a QueryParams that has no
 * filters, wrapping the callback in a GenreListCallback.
 */
package com.tellevel.kivi.remote;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.FileCacheDataSource;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.download.CallbackList;
import com.tellevel.kivi.datasource.GenreDataSource;
import com.tellevel.kivi.pojo.Genre;

import java.util.List;

public class GenreService extends CallbackList {

    private static GenreService instance = new GenreService();

    public static GenreService getInstance() {
        return instance;
    }

    FileCacheDataSource<Genre> genreLoader;
    private GenreService() {
        genreLoader = new GenreDataSource();
        items.add(genreLoader);
    }

    public void fetchGenres(Callback<List<Genre>> listener, boolean forceFetchFromServer, ResponseStatus pager) {
        QueryParams params = new QueryParams();
        genreLoader.setForceRefresh(forceFetchFromServer).queryList(new GenreListCallback(this, listener), params, Genre.class);
    }
}
