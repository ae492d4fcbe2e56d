/*
 * Wraps a caller's Callback so that a successful result is first narrowed by
 * repository.filterByName with the stored keyword. The extra info strings pass through unchanged,
 * and failures are forwarded as they are.
 */
package com.tellevel.kivimusicplayer.media;

import com.tellevel.heroescapelib.datasource.Callback;

import java.util.List;

import com.tellevel.kivimusicplayer.pojo.Music;

class KeywordFilterCallback implements Callback {
    final BaseMusicRepository repository;
    final String keyword;
    final Callback callback;

    KeywordFilterCallback(BaseMusicRepository repository, String keywords, Callback callback) {
        this.repository = repository;
        this.keyword = keywords;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data,String... otherInfos) {
    	// Unchecked cast: the wrapped query must deliver a List of Music, or a ClassCastException
    	// is thrown here.
    	applyKeywordFilter((List<Music>) data, otherInfos);
    }

    public void applyKeywordFilter(List<Music> musicList, String... otherInfos) {
        // Filtering runs even when no callback is set.
        List<Music> filtered = repository.filterByName(musicList, keyword);
        if (callback != null) {
            callback.onSuccess(filtered,otherInfos);
        }
    }

    @Override
    public void onFailure(String errorMsg, int code) {
        if (callback != null) {
            callback.onFailure(errorMsg, code);
        }
    }
}
