package com.tellevel.kivimusicplayer.datasource;

import com.tellevel.heroescapelib.datasource.DatabaseDataSource;
import com.tellevel.kivimusicplayer.pojo.Music;

/**
 * Database source for Music, with no behaviour beyond DatabaseDataSource.
 */
public class MusicDataSource extends DatabaseDataSource<Music> {

}
