package com.tellevel.kivi.datasource;

import com.tellevel.heroescapelib.datasource.OrmDao;
import com.tellevel.kivi.pojo.RecentMusic;

/**
 * 用于存储最近播放的歌曲
 */
public class RecentMusicDataSource extends OrmDao<RecentMusic> {


}
