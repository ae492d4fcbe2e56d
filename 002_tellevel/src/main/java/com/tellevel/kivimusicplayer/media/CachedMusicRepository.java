/*
 * Builds a music list from the files in the album video directory, ordered by
 * FileUtils.listPathsByModified. Each existing file is parsed by MusicFileNames.parseMusicFile
 * with type 0 and tagged with format type 0. Files that do not parse are skipped. The list is
 * returned synchronously through onSuccess, even when empty.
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

public class CachedMusicRepository extends BaseMusicRepository {

	@Override
	public void delete(Music data, Callback callback) {
		removeCachedMusic((Music) data, callback);
	}

    public void removeCachedMusic(Music item, Callback<Music> callback) {
    }

	@Override
	public void insert(Music data, Callback<Music> callback) {
	}

	@Override
	public void queryOne(Callback<Music> callback,
			QueryParams dataCondition, Class<Music> t) {

	}

	@Override
	public void cancel(String tableName) {
	}

	@Override
	public void queryList(Callback<List<Music>> callback,
			QueryParams dataCondition, Class<Music> t) {

		String path = StorageDirs.getAlbumVideoDir();
		List<String> paths = FileUtils.listPathsByModified(path);

		List<Music> list = new ArrayList<Music>();
		
		for(String filePath: paths){
			
			File file = new File(filePath);
			// A listed path may no longer exist when it is checked, so such paths are skipped.
			if (file.exists()) {
				Music fileMusic = MusicFileNames.parseMusicFile(file, 0);

				if (fileMusic != null) {
					fileMusic.setFormatType(0);
					list.add(fileMusic);
				}
			}
		}

		// Failure is never reported; an unreadable directory simply yields whatever list was
		// built.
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
		return FileUtils.listPaths(StorageDirs.getAlbumVideoDir());
	}
	@Override
	protected int getFormatType() {
		return 0;
	}
}
