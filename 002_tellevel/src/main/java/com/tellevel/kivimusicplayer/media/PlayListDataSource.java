/*
 * An OrmDao for PlayList whose query methods wrap the caller's callback in PlaylistCallback or
 * PlaylistsCallback. Before results reach the caller, those wrappers call
 * attachPretreatmentHandles, so every Music in a loaded playlist gets a pretreatment handle from
 * the configured factory.
 */
package com.tellevel.kivimusicplayer.media;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.OrmDao;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.kivimusicplayer.MusicPlayerConfig;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;

import java.util.List;

public class PlayListDataSource extends OrmDao<PlayList> {



    @Override
    public void queryOne(Callback<PlayList> callback, QueryParams dataCondition, Class<PlayList> t) {
        super.queryOne(new PlaylistCallback(this, callback), dataCondition, t);
    }

    @Override
    public void queryList(Callback<List<PlayList>> callback, QueryParams dataCondition, Class<PlayList> t) {
        super.queryList(new PlaylistsCallback(this, callback), dataCondition, t);
    }



    /**
     * A null playlist and null Music entries are skipped. Every other track gets a new handle,
     * made per track from MusicPlayerConfig's factory.
     */
    void attachPretreatmentHandles(PlayList playlist) {
        if (playlist != null) {

            List<Music> musicList = playlist.getMusics();
            for (Music music : musicList) {
                if (music != null) {
                    music.setMusicPretreatmentHandle(MusicPlayerConfig.getPretreatHandle().createMusicPretreatmentHandle(music));
                }
            }

        }
    }
}
