package com.tellevel.kivimusicplayer.datasource;

import com.tellevel.heroescapelib.datasource.OrmDao;
import com.tellevel.kivimusicplayer.pojo.Music;

/**
 * Database source for Music, with no behaviour beyond OrmDao.
 */
public class MusicDataSource extends OrmDao<Music> {

}
