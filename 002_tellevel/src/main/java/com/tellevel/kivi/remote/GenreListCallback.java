/*
 * Passes a genre-list query result through to the caller's callback unchanged, parameters
 * included, and forwards failures the same way. Each call is skipped when no callback was given.
 */
package com.tellevel.kivi.remote;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.pojo.Genre;

import java.util.List;

class GenreListCallback implements Callback<List<Genre>> {

    final GenreService owner;
    final Callback<List<Genre>> listener;

    GenreListCallback(GenreService owner, Callback<List<Genre>> listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onSuccess(List<Genre> result, String... params) {
        onGenresLoaded(result, params);
    }

    /**
     * onSuccess delegates here, so this is the one place a success is handled.
     */
    public void onGenresLoaded(List<Genre> result, String... params) {
        if (listener != null) listener.onSuccess(result, params);
    }

    @Override
    public void onFailure(String message, int code) {
        if (listener != null) listener.onFailure(message, code);
    }
}
