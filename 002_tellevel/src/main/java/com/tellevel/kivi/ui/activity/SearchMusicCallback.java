/*
 * Hands a list of Music to the activity's result adapter as its local entries. Failures are
 * ignored and leave the adapter as it was.
 */
package com.tellevel.kivi.ui.activity;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.util.List;

class SearchMusicCallback implements Callback
{

    final MusicSearchActivity activity;

    SearchMusicCallback(MusicSearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result, String... params)
    {
        // The result must be a List; this unchecked cast does not check its element type.
        showMusic((List<Music>) result, params);
    }

    public void showMusic(List<Music> result, String... params)
    {
        activity.resultAdapter.setLocalMusics(result);
    }

    @Override
    public void onFailure(String errorMessage, int statusCode)
    {

    }
}
