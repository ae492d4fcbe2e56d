/*
 * Base repository over music files on disk. Subclasses supply the file paths and their format
 * type; the base deletes a music's file and cover, or filters queried music by name. update()
 * deletes the music. The parameter-based insert, update and delete do nothing and never call back.
 */
package com.tellevel.kivimusicplayer.media;

import android.text.TextUtils;

import com.tellevel.heroescapelib.datasource.AbstractDataRequest;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.api.MusicFileNames;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseMusicRepository extends AbstractDataRequest<Music> {

	private final static String TAG = BaseMusicRepository.class.getSimpleName();
	
	
	protected abstract List<String> getFilePaths();
	//返回文件的类型，为Music的formatType
	protected abstract int getFormatType();
	
	
	@Override
	public void update(Music data, Callback callback) {
		removeMusic((Music)data, callback);
	}
	
	/**
	 * Parses each path with the format type and deletes the first file whose parsed full path
	 * equals the music's. Success calls onSuccess and ends the scan; a failed delete calls
	 * onFailure and returns without the steps below.
	 */
	public void removeMusic(Music data, Callback<Music> callback) {
		
		
		List<String> paths = getFilePaths();//获取所有文件路径
		
		int formatType = getFormatType();
		
		for(String path:paths){
			
			Music fileMusic =  MusicFileNames.parseMusicFile(new File(path), formatType);
			if(fileMusic == null){
				continue;
			}
			
			if(data.getFullPath().equals(fileMusic.getFullPath())){
				File file = new File(path);
				
				if(file.delete()){
					if(callback != null){
						callback.onSuccess(data);
					}
				}else{
					if(callback != null){
						callback.onFailure("can not delete", -1);
					}
					return;
				}
				
				break;
			}
	}
		

		// 删除文件系统内的音乐文件
		String path = data.getFullPath();
		// This delete runs after the scan whatever the scan found. Its result is ignored for any
		// music type other than 1.
		File musicFile = new File(path);
		boolean musicDeleted = musicFile.delete();
		// 下载的音乐需回调删除结果
		if (data.getMusicType() == 1) {
			if (musicDeleted) {
				if (callback != null) {
					callback.onSuccess(data);
				}

			} else {
				if (callback != null) {
					callback.onFailure("can not delete", -1);
				}
			}
		}

		// 删除文件系统内的封面图片
		File imageFile = new File(data.getAlbum());
		// The album field is used as the path of the cover file; whether the delete succeeds is
		// ignored.
		imageFile.delete();
	}

	@Override
	public void insertByParams(QueryParams params, Callback callback) {
		
		
	}

	@Override
	public void updateByParams(QueryParams params, Callback callback) {
		
		
	}

	@Override
	public void deleteByParams(QueryParams params, Callback callback) {
		
		
	}

	public void queryLike(Callback<List<Music>> callback,
			QueryParams dataCondition, Class<Music> t) {
			// A null condition, or one without a "keywords" entry, only logs, and the callback is
			// never called.
			if(dataCondition == null){
				Logger.info(TAG, "dataCondition is null");
				return;
			}
			
			String fuzzySearch = "keywords";
			
			if(dataCondition.getWhereMap().get(fuzzySearch) == null){
				Logger.info(TAG, "fuzzySearch need keywords!");
				return;
			}
			
			String keywords = (String)dataCondition.getWhereMap().get(fuzzySearch);
			
			KeywordFilterCallback keywordFilterCallback = new KeywordFilterCallback(this, keywords, callback);
			
			
			queryList(keywordFilterCallback, dataCondition, t);
		
	}
	
	/**
	 * Keeps music whose display name contains the keywords, ignoring case, and skips null or
	 * nameless items. Example: "Love" keeps "Lovely Day" and drops "Hello". A null or empty list
	 * comes back as is; empty keywords give null.
	 */
	List<Music> filterByName(List<Music> musicList,String keywords){
		
		if(musicList == null || musicList.size() <=0){
			return musicList;
		}
		
		List<Music> filtedList = null;
		
		if(TextUtils.isEmpty(keywords)){
			return null;
		}else{
			filtedList = new ArrayList<Music>();
		}
		
		for (Music item:musicList) {
			if(item == null){
				continue;
			}
			
			String name = item.getDisplayName();
			
		if(TextUtils.isEmpty(name)){
			continue;
		}	

		name = name.toLowerCase();
		keywords = keywords.toLowerCase();
		
			if (name.contains(keywords)) {
				filtedList.add(item);
			}
		}
		
		return filtedList;
	}


}
