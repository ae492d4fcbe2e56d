/*
 * Builds a music list from the files in the album audio directory, ordered by
 * FileUtils.listPathsByModified. Each existing file is parsed by MusicFileNames.parseMusicFile
 * with type 1 and tagged with format type 1; files that do not parse are dropped. The list is
 * delivered synchronously through onSuccess, even when empty.
 */
package com.tellevel.kivimusicplayer.media;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.device.FileUtils;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.kivimusicplayer.api.MusicFileNames;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadedMusicRepository extends BaseMusicRepository {

	@Override
	public void delete(Music data, Callback callback) {
		removeDownloadedMusic((Music) data, callback);
	}

    public void removeDownloadedMusic(Music item, Callback<Music> callback) {
    }


	@Override
	public void insert(Music data, Callback<Music> callback) {
		
	}


	
	@Override
	public void queryOne(Callback<Music> callback, QueryParams dataCondition,
			Class<Music> t) {
		
	}


	@Override
	public void cancel(String tableName) {
		
		
	}


	@Override
	public void queryList(Callback<List<Music>> callback, QueryParams dataCondition,
			Class<Music> t) {
		
		String path = StorageDirs.getAlbumAudioDir();
		
		
		List<String> paths = FileUtils.listPathsByModified(path);
		
		List<Music> list = new ArrayList<Music>();
		
		for(String filePath: paths){
			
			File file = new File(filePath);
			// Paths that vanished after listing are skipped rather than parsed.
			if (file.exists()) {
				Music fileMusic = MusicFileNames.parseMusicFile(file, 1);

				if (fileMusic != null) {
					fileMusic.setFormatType(1);
					list.add(fileMusic);
				}
			}
		}

		// A null callback means the list is built and discarded.
		if (callback != null) {
			callback.onSuccess(list);
		}
		
	}


	@Override
	public void cancelAll() {
		
		
	}


	/**
	 * Same directory as queryList, but through listPaths rather than the modified-time listing.
	 */
	@Override
	protected List<String> getFilePaths() {
		return FileUtils.listPaths(StorageDirs.getAlbumAudioDir());
	}


	@Override
	protected int getFormatType() {
		return 1;
	}

}
