/*
 * Converts between Music objects and file names of the form id^~^name^~^artist^~^duration.
 * buildFileName joins a download task's fields into such a name under the album video or audio
 * directory, depending on the task's storage location. parseMusic splits a file name back into a
 * Music.
 */
package com.tellevel.kivimusicplayer.api;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.heroescapelib.device.FileUtils;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.io.File;

/**
 * 根据文件名解析音乐信息，以及根据下载任务生成文件路径
 * 文件名格式：musicId^~^名称^~^歌手^~^时长
 */
public class MusicFileNames {

	/**
	 * Escaped because String.split takes a regular expression, where ^ is an anchor. buildFileName
	 * writes the literal "^~^".
	 */
	public static final String SEPARATOR = "\\^~\\^";
	public static final String TAG = MusicFileNames.class.getSimpleName();

	/**
	 * Returns null for a null file or a name that does not split into exactly four parts. Example:
	 * "abc^~^Song^~^Band^~^215" gives id "abc", name "Song", artist "Band" and duration 215.
	 */
	public static Music parseMusic(File videoFile, int type) {
		Music bean = null;
		if (videoFile != null) {
			String musicFileName = videoFile.getName();
			if (musicFileName != null) {
				String[] infos = musicFileName.split(SEPARATOR);

				if (isValidParts(infos)) {
					String musicId = infos[0];
					String musicName = infos[1];
					String artist = infos[2];
					String musicDuration = infos[3];

					bean = new Music();
					bean.setMusicId(musicId);
					bean.setDisplayName(musicName);
					bean.setArtist(artist);// 保存歌手
					
					//文件不存在或为空时使用默认封面地址
					if (videoFile.exists() && videoFile.length() > 0) {
						String albumPath = videoFile.getPath();
						bean.setAlbum(albumPath);
					} else {
						String albumPath = "https://i.ytimg.com/vi/" + musicId
								+ "/mqdefault.jpg";
						bean.setAlbum(albumPath);
					}

					// An unparseable duration is logged, and the duration keeps its Music default.
					try {
						bean.setDuration(Integer.parseInt(musicDuration));
					} catch (Exception e) {
						Logger.error(TAG, "music duration invalid:" + musicDuration);
					}

					bean.setPathType(1);
					// Type 0 sets the public video directory as the path, type 1 the public audio
					// directory. Any other type leaves the path unset.
					switch (type) {
					case 0: // 视频
						bean.setPath(StorageDirs.getPublicVideoDir(AppContext
								.getInstance().context));
						break;
					case 1: // 音频
						bean.setPath(StorageDirs.getPublicAudioDir(AppContext
								.getInstance().context));
						break;
					default:

						break;
					}
				} else {
					Logger.debug(TAG, "infos invalid:" + infos);
				}
			}
		}
		return bean;
	}

	public static String buildFileName(DownloadTask2 task) {
		String fileName = task.getFileName();
		String musicName = task.getTitle();
		musicName = FileUtils.sanitizeFileName(musicName);

		// The extras values are cast to String, so a non-string value throws ClassCastException.
		String singerName = (String) task.getExtras().get("singerName");
		singerName = FileUtils.sanitizeFileName(singerName);

		String musicDuration = (String) task.getExtras().get("duration");

		StringBuffer buff = new StringBuffer();
		buff.append(fileName).append("^~^");
		buff.append(musicName).append("^~^");
		buff.append(singerName).append("^~^");
		buff.append(musicDuration);

		fileName = buff.toString();

		// Storage location 0 goes to the album video directory. Every other value goes to the
		// album audio directory.
		if (task.getStorageLocation() == 0) {
			fileName = StorageDirs.getAlbumVideoDir() + "/" + fileName;
		} else {
			fileName = StorageDirs.getAlbumAudioDir() + "/" + fileName;
		}
		return fileName;
	}

	/**
	 * Exactly four parts are required. split drops trailing empty strings, so "a^~^b^~^c^~^"
	 * yields three parts and is rejected. A name containing an extra separator yields more than
	 * four and is rejected too.
	 */
	private static boolean isValidParts(String[] infos) {
		if (infos == null || infos.length != 4) {
			return false;
		}
		return true;
	}

}
