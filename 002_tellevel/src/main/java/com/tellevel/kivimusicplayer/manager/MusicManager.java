/*
 * Routes music operations to four data sources held by one eager singleton. musicRequest serves
 * the general list and the favorite flag, musicUrlRequest serves URL lookup, and the cached or
 * downloaded repository is picked by the music's format type, 0 or 1. A favorite change runs as a
 * chain: the flag is saved, the favorite playlist is loaded, then the music is added or removed
 * and an event is dispatched.
 */
package com.tellevel.kivimusicplayer.manager;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.kivimusicplayer.media.CachedMusicRepository;
import com.tellevel.kivimusicplayer.media.DownloadedMusicRepository;
import com.tellevel.kivimusicplayer.media.MusicDataCache;
import com.tellevel.kivimusicplayer.media.MusicDataStore;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.util.List;

/**
 * 服务管理器，管理所有服务的接口、类，给外部提供统一的服务访问接口
 */
public class MusicManager {

	private static MusicManager INSTANCE = new MusicManager();

	public static MusicManager getInstance() {
		return INSTANCE;
	}
	
	private MusicDataCache musicRequest = new MusicDataCache();
	private MusicDataStore musicUrlRequest = new MusicDataStore();
	private CachedMusicRepository localMusicRequest = new CachedMusicRepository();
	private DownloadedMusicRepository onlineMusicRequest = new DownloadedMusicRepository();

	private MusicManager() {
	}
	
	/**
	 * The flag is set on the object first so later steps see the new value; the update gets no
	 * callback, so its failure is not reported and is not checked before the playlist step.
	 */
	public void setFavorite(final Music music, boolean favorite){
		music.setFavorite(favorite);
		musicRequest.update(music, null);
		PlaylistManager.getInstance().loadFavoritePlaylist(new FavoriteCallback(this, favorite, music));
	}

	public void loadMusics(Callback<List<Music>> callback) {
		musicRequest.queryList(callback, null, Music.class);
	}

	public void fetchMusic(Music music, Callback<Music> callback) {
		musicRequest.delete(music, callback);
	}

	/**
	 * Looks up one record whose path and musicId both match the given music, which must be
	 * non-null.
	 */
	public void fetchMusicUrl(Music music, Callback<Music> callback) {
		QueryParams queryParams = new QueryParams();
		queryParams.addWhere("path", music.getPath());
		queryParams.addWhere("musicId", music.getMusicId());

		musicUrlRequest.queryOne(callback, queryParams, Music.class);

	}

	/**
	 * Format type 1 goes to the downloaded repository and 0 to the cached one. Any other value
	 * inserts nothing and leaves the callback uncalled, yet event 20005 is still dispatched with
	 * the format type as its first argument.
	 */
	public void fetchMusicByFormat(Music music, Callback<Music> callback) {
		if (music.getFormatType() == 1) {
			onlineMusicRequest.insert(music, callback);
		} else if (music.getFormatType() == 0) {
			localMusicRequest.insert(music, callback);
		}
		EventDispatcher.getInstance().dispatchEvent(20005, music.getFormatType(), 0, null);
	}

	/**
	 * Filters on formatType 0 and pathType 1; loadOnlineMusics uses the same filter with
	 * formatType 1 on the other repository.
	 */
	public void loadLocalMusics(Callback<List<Music>> callback) {
		QueryParams queryParams = new QueryParams();
		queryParams.addWhere("formatType", 0);
        queryParams.addWhere("pathType", 1);

		localMusicRequest.queryList(callback, queryParams, Music.class);
	}

	public void loadOnlineMusics(Callback<List<Music>> callback) {
		QueryParams queryParams = new QueryParams();
		queryParams.addWhere("formatType", 1);
        queryParams.addWhere("pathType", 1);
        onlineMusicRequest.queryList(callback, queryParams, Music.class);
	}

	/**
	 * Other format types update nothing, dispatch nothing and leave the callback uncalled.
	 */
	public void updateMusic(Music music, Callback<Music> callback) {
		if (music.getFormatType() == 0) {
			localMusicRequest.update(music, callback);
		} else if (music.getFormatType() == 1) {
			onlineMusicRequest.update(music, callback);
		}
	}

}
